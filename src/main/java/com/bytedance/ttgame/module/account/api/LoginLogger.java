/*
 * Sends account-module messages to Android's log at debug level, under the caller's tag.
 */
package com.bytedance.ttgame.module.account.api;

import android.util.Log;

/**
 * The account module's log.
 */
public final class LoginLogger {

    private LoginLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
