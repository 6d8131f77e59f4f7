/*
 * Stand-in for the native thread-stack leak checker (not available here): it samples nothing,
 * keeps the listener, sampling and keywords that it was given and logs each call.
 */
package com.bytedance.sysoptimizer;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StackLeakChecker {

    public interface StackLeakListener {
    }

    static StackLeakListener listener;
    static int sampleCount;
    static long intervalNanos;
    static String[] keywords;
    static boolean enabled;

    public static void registerStackLeakListener(StackLeakListener leakListener) {
        listener = leakListener;
        Log.i("SysOptimizer", "StackLeakChecker.registerStackLeakListener " + leakListener);
    }

    public static void setInterval(int samples, long nanos) {
        sampleCount = samples;
        intervalNanos = nanos;
        Log.i("SysOptimizer", "StackLeakChecker.setInterval " + samples + " " + nanos);
    }

    public static void enableChecker(Context context, String[] words) {
        keywords = words;
        enabled = true;
        Log.i("SysOptimizer", "StackLeakChecker.enableChecker " + Arrays.toString(words));
    }

    public static void disableChecker() {
        enabled = false;
        Log.i("SysOptimizer", "StackLeakChecker.disableChecker");
    }
}
