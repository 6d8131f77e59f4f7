/*
 * Stand-in for the TikTok app's part in a sign-in (the app is not here): the device user answers
 * the waiting request, and the answer goes to the request's entry activity, or to the account
 * module's BaseTiktokEntryActivity.
 */
package com.bytedance.sdk.open.tiktok;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;

public class TikTokApp {

    static Authorization.Request pending;

    /**
     * errorCode 0 grants the sign-in with the auth code, -2 cancels it, another code refuses it.
     */
    public static void answer(Context context, int errorCode, String errorMsg, String authCode, String grantedPermissions) {
        if (pending == null) {
            throw new IllegalStateException("no TikTok sign-in is waiting");
        }
        Intent intent = entry(context)
                .putExtra(TikTokOpenApiFactory.EXTRA_ERROR_CODE, errorCode)
                .putExtra("tiktok.error_msg", errorMsg)
                .putExtra("tiktok.auth_code", authCode)
                .putExtra("tiktok.state", pending.state)
                .putExtra("tiktok.granted_permissions", grantedPermissions)
                .putExtra("tiktok.extras", pending.extras);
        pending = null;
        context.startActivity(intent);
    }

    /**
     * Returns to the app with an intent that carries no answer.
     */
    public static void answerWithoutResponse(Context context) {
        Intent intent = entry(context);
        pending = null;
        context.startActivity(intent);
    }

    private static Intent entry(Context context) {
        String entry = pending != null && pending.callerLocalEntry != null ? pending.callerLocalEntry
                : "com.bytedance.sdk.account.platform.tiktok.BaseTiktokEntryActivity";
        return new Intent().setClassName(context.getPackageName(), entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
