/*
 * Stand-in for the TikTok open SDK (not available here). authorize keeps the request and opens the
 * sign-in page in the browser; the TikTok app's part (TikTokApp) answers it into the app's entry
 * activity, whose handleIntent reads the answer back. The app counts as installed when the
 * device's package manager knows it.
 */
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;

public class TikTokOpenApiFactory {

    static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    static final String EXTRA_ERROR_CODE = "tiktok.error_code";

    private static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(EXTRA_ERROR_CODE)) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = extras.getInt(EXTRA_ERROR_CODE);
                response.errorMsg = extras.getString("tiktok.error_msg");
                response.authCode = extras.getString("tiktok.auth_code");
                response.state = extras.getString("tiktok.state");
                response.grantedPermissions = extras.getString("tiktok.granted_permissions");
                response.extras = extras.getBundle("tiktok.extras");
                handler.onResp(response);
                return true;
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                // The SDK hands the request to the installed TikTok app, but this stub never
                // checks isAppInstalled, always opens the web sign-in page in a browser and
                // returns true.
                TikTokApp.pending = request;
                Uri.Builder page = Uri.parse("https://www.tiktok.com/auth/authorize/").buildUpon()
                        .appendQueryParameter("client_key", config == null ? "" : config.clientKey);
                if (request.scope != null) {
                    page.appendQueryParameter("scope", request.scope);
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, page.appendQueryParameter("state", request.state).build()));
                return true;
            }

            @Override
            public boolean isAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(TIKTOK_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isAppSupportAuthorization() {
                return isAppInstalled();
            }

            @Override
            public String getSdkVersion() {
                return "1.0.0";
            }
        };
    }
}
