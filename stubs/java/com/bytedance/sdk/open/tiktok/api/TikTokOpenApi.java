/*
 * Stand-in for the TikTok open SDK (not available here): the app's handle on the TikTok app.
 */
package com.bytedance.sdk.open.tiktok.api;

import android.content.Intent;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;

public interface TikTokOpenApi {

    boolean handleIntent(Intent intent, IApiEventHandler handler);

    boolean authorize(Authorization.Request request);

    boolean isAppInstalled();

    boolean isAppSupportAuthorization();

    String getSdkVersion();
}
