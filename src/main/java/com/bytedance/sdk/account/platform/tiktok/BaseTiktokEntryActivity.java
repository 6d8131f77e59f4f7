/*
 * Receives the result of a TikTok authorization when the TikTok app returns to this host app, and
 * routes it to TiktokAuthHelper, which delivers it to the callback saved when authorize was
 * called. The activity never stays open: every path through onCreate and the SDK callbacks ends in
 * finish().
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.PlatformService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.ServiceManager;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.common.model.BaseReq;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

/**
 * Tiktok回调的baseActivity
 *
 */

public class BaseTiktokEntryActivity extends Activity implements IApiEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformService service = ServiceManager.getService(PlatformService.class);
        // Without a registered PlatformService the intent is not parsed at all; only a failure
        // event is logged before closing.
        if (service == null) {
            AuthMonitor.onPlatformAuthEvent(TiktokAuthHelper.PLATFORM, 0, "not init", "not init", false, null);
            finish();
        } else {
            TikTokOpenApi api = TikTokOpenApiFactory.create(this);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped without reaching the saved callback.
        if (resp instanceof Authorization.Response) {
            TiktokAuthHelper.authorizeCallback((Authorization.Response) resp);
        }
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // A null response makes the helper report "response null" with error code
        // Integer.MAX_VALUE.
        TiktokAuthHelper.authorizeCallback(null);
        finish();
    }
}
