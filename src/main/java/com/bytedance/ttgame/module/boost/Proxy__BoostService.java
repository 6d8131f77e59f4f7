/*
 * Wraps a private BoostService and forwards each IBoostService call to it, reporting
 * onProxyApiEnter before and onProxyApiExit after on the wrapped service's monitor. A call through
 * the wrapper therefore records proxy enter, then the service's own enter and exit, then proxy
 * exit. Each wrapper creates its own BoostService, so init state and the class-verify flag belong
 * to that wrapper.
 */
package com.bytedance.ttgame.module.boost;

import android.content.Context;

import com.bytedance.ttgame.module.boost.api.IBoostService;

public class Proxy__BoostService implements IBoostService {

    private BoostService proxy = new BoostService();

    /**
     * Returns the wrapped service itself; calls made on it directly skip the proxy events.
     */
    public IBoostService getProxy() {
        return proxy;
    }

    @Override
    public void disableClassVerify(Context context) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
        // If the delegate throws, the exception propagates and onProxyApiExit is not reported; the
        // same holds for the other two methods.
        this.proxy.disableClassVerify(context);
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public void enableClassVerify(Context context) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "enableClassVerify", new String[]{"android.content.Context"}, "void");
        this.proxy.enableClassVerify(context);
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "enableClassVerify", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public void shrinkVM(Context context) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "shrinkVM", new String[]{"android.content.Context"}, "void");
        // shrinkVM adds no checks of its own; process and switch checks happen inside
        // BoostService.
        this.proxy.shrinkVM(context);
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "shrinkVM", new String[]{"android.content.Context"}, "void");
    }

}
