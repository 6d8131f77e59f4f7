/*
 * A static logging facade: each level method forwards to a pluggable LogPrinter when one is set,
 * otherwise to android.util.Log. Tagged variants nest the caller's tag inside the fixed TAG, and
 * the one-argument variants use TAG alone.
 */
package com.bytedance.ttgame.audio;

import android.util.Log;

@Deprecated
public class AudioLog {
    public static final String TAG = "GameREC_Audio[Java]";

    /**
     * Implementations receive null for tr whenever the caller used a variant without a Throwable,
     * and the int they return is handed back to the caller unchanged.
     */
    public interface LogPrinter {
        int v(final String tag, final String msg, final Throwable tr);

        int d(final String tag, final String msg, final Throwable tr);

        int i(final String tag, final String msg, final Throwable tr);

        int w(final String tag, final String msg, final Throwable tr);

        int e(final String tag, final String msg, final Throwable tr);
    }

    /**
     * Levels run from 0 (verbose) to 4 (error) in rising severity, with NO_OUTPUT at
     * Integer.MAX_VALUE.
     */
    public static final int LOG_LEVEL_VERBOSE = 0;
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_WARN = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_NO_OUTPUT = Integer.MAX_VALUE;

    /**
     * Defaults to LOG_LEVEL_WARN; setLogLevel and getLogLevel only store and read it.
     */
    private static int logLevel = LOG_LEVEL_WARN;
    /**
     * Unset by default; setting it back to null restores android.util.Log output.
     */
    private static LogPrinter logger = null;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogger(LogPrinter logger) {
        AudioLog.logger = logger;
    }

    public static int v(String msg) {
        // The untagged form uses TAG as is and passes a null Throwable to a custom logger.
        return logger != null ? logger.v(TAG, msg, null) : Log.v(TAG, msg);
    }

    public static int v(String tag, String msg) {
        return logger != null ? logger.v(buildTag(tag), msg, null) : Log.v(buildTag(tag), msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return logger != null ? logger.v(buildTag(tag), msg, tr) : Log.v(buildTag(tag), msg, tr);
    }

    public static int d(String msg) {
        return logger != null ? logger.d(TAG, msg, null) : Log.d(TAG, msg);
    }

    public static int d(String tag, String msg) {
        return logger != null ? logger.d(buildTag(tag), msg, null) : Log.d(buildTag(tag), msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return logger != null ? logger.d(buildTag(tag), msg, tr) : Log.d(buildTag(tag), msg, tr);
    }

    public static int i(String msg) {
        return logger != null ? logger.i(TAG, msg, null) : Log.i(TAG, msg);
    }

    public static int i(String tag, String msg) {
        return logger != null ? logger.i(buildTag(tag), msg, null) : Log.i(buildTag(tag), msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return logger != null ? logger.i(buildTag(tag), msg, tr) : Log.i(buildTag(tag), msg, tr);
    }

    public static int w(String msg) {
        return logger != null ? logger.w(TAG, msg, null) : Log.w(TAG, msg);
    }

    public static int w(String tag, String msg) {
        return logger != null ? logger.w(buildTag(tag), msg, null) : Log.w(buildTag(tag), msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return logger != null ? logger.w(buildTag(tag), msg, tr) : Log.w(buildTag(tag), msg, tr);
    }

    public static int e(String msg) {
        return logger != null ? logger.e(TAG, msg, null) : Log.e(TAG, msg);
    }

    public static int e(String tag, String msg) {
        return logger != null ? logger.e(buildTag(tag), msg, null) : Log.e(buildTag(tag), msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return logger != null ? logger.e(buildTag(tag), msg, tr) : Log.e(buildTag(tag), msg, tr);
    }

    /**
     * Returns "" for null; otherwise it returns the full stack trace text cut to its first 2048
     * characters, so a 5000-character trace comes back as characters 0 through 2047.
     */
    public static String throwableToMsg(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuilder msg = new StringBuilder(Log.getStackTraceString(throwable));
        if (msg.length() < 2048) {
            return msg.toString();
        } else {
            return msg.substring(0, 2048);
        }
    }

    private static String buildTag(String tag) {
        // For tag "AudioHook" this yields "GameREC_Audio[Java][AudioHook]".
        return TAG + "[" + tag + "]";
    }
}
