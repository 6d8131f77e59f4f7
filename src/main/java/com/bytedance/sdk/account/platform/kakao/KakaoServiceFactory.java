/*
 * Supplies Kakao authorizers to the account platform. createService builds a new KakaoAuthorizer
 * on each call, while init first checks the monitor service and then registers one instance under
 * AuthPlatform.
 */
package com.bytedance.sdk.account.platform.kakao;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.api.PlatformService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.ServiceFactory;
import com.bytedance.sdk.account.platform.base.ServiceInitializer;
import com.bytedance.sdk.account.platform.base.ServiceManager;

public class KakaoServiceFactory implements ServiceFactory, ServiceInitializer<AuthPlatform> {

    @Override
    public AuthPlatform createService(Context context) {
        return createAuthPlatform(context);
    }

    public AuthPlatform createAuthPlatform(Context context){
        return new KakaoAuthorizer(context);
    }

    @Override
    public void init(Context context) {
        AuthMonitor.checkMonitorService();
        // Each new authorizer also runs the SDK init check, which returns early once an adapter is
        // already set.
        ServiceManager.registerService(AuthPlatform.class, new KakaoAuthorizer(context));
    }
}
