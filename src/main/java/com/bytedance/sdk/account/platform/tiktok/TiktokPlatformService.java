/*
 * Exposes TikTok login to the host app as a PlatformService: each call builds a fresh SDK API
 * object from the given activity, and authorization is handed to TiktokAuthHelper, whose static
 * state carries the callback until the result returns. onActivityResult and onDestroy let the host
 * end a pending authorization.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.api.PlatformService;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthRequest;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;

public class TiktokPlatformService implements PlatformService {

    /**
     * 初始化Tiktok
     *
     * @param clientKey 在分配的Tiktok申请的client key
     */
    public TiktokPlatformService(String clientKey) {
        // With an empty client key no SDK init call is made.
        if (!TextUtils.isEmpty(clientKey)) {
            TikTokOpenApiFactory.init(new TikTokOpenConfig(clientKey));
        }
    }

    public boolean isAppInstalled(Activity activity) {
        TikTokOpenApi api = createApi(activity);
        return api != null && api.isAppInstalled();
    }

    @Override
    public boolean isAppSupportAuthorization(Activity activity) {
        TikTokOpenApi api = createApi(activity);
        return api != null && api.isAppSupportAuthorization();
    }

    @Override
    public boolean authorize(Activity activity, AuthRequest request, AuthCallback callback) {
        try {
            TikTokOpenApi api = createApi(activity);
            if (api != null) {
                return TiktokAuthHelper.authorize(api, request, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Dropping the saved callback means a later result is not delivered to the destroyed
        // caller.
        TiktokAuthHelper.resetCallBack();
    }

    public String getSdkVersion(Activity activity) {
        TikTokOpenApi api = createApi(activity);
        return api != null ? api.getSdkVersion() : "";
    }

    private TikTokOpenApi createApi(Activity activity) {
        // A null activity gives null, which makes the query methods return false or "" and
        // authorize return false.
        return activity != null ? TikTokOpenApiFactory.create(activity) : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no callback arrived: report as cancelled
        if (!TiktokAuthHelper.didCallback) {
            Authorization.Response response = new Authorization.Response();
            response.errorCode = -2;
            TiktokAuthHelper.authorizeCallback(response);
        }
    }
}
