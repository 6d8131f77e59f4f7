/*
 * Supplies TikTok PlatformService instances to the account framework with a fixed client key.
 * createService returns a new service on each call, while init checks the monitor service and
 * registers one instance with ServiceManager, which BaseTiktokEntryActivity requires before it
 * handles a result. Each new service passes the key to the TikTok SDK's init again.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.PlatformService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.ServiceFactory;
import com.bytedance.sdk.account.platform.base.ServiceInitializer;
import com.bytedance.sdk.account.platform.base.ServiceManager;

public class TiktokServiceProvider implements ServiceFactory<PlatformService>, ServiceInitializer<PlatformService> {

    private String clientKey;

    public TiktokServiceProvider(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public PlatformService createService(Context context) {
        return new TiktokPlatformService(clientKey);
    }

    @Override
    public void init(Context context) {
        AuthMonitor.checkMonitorService();
        ServiceManager.registerService(PlatformService.class, new TiktokPlatformService(clientKey));
    }
}
