/*
 * Forwards both calls of ITTCloudGamePayService to a delegate created with the proxy. The exit
 * hook runs only when the delegate returns normally, so an exception thrown by the delegate skips
 * it.
 */
package zennorio;

/**
 * Wraps TTZennoRioPayService and brackets each call with the monitor's proxy enter and exit
 * hooks. Each hook gets the module tag, the interface name, the target class, the method name, the
 * parameter type names and the return type as strings.
 */
public class Proxy__TTZennoRioPayService implements com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService {
    /**
     * The delegate's public moduleApiMonitor is the one it uses for its own onApiEnter and
     * onApiExit. Each call therefore reports four hooks in order: proxy enter, api enter, api exit
     * and proxy exit.
     */
    private zennorio.TTZennoRioPayService proxy = new zennorio.TTZennoRioPayService();

    /**
     * This returns the wrapped delegate, not this proxy, so calls made through it skip the proxy
     * hooks.
     */
    public com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService getProxy() {
        return proxy;
    }
    @Override
    public void zennoRioPay(android.app.Activity activity,com.bytedance.ttgame.module.pay.api.OrderResponse response,com.bytedance.ttgame.rocketapi.pay.RocketPayInfo info,com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener listener ) {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","zennorio.TTZennoRioPayService","zennoRioPay",new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"},"void");
        proxy.zennoRioPay(activity,response,info,listener);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","zennorio.TTZennoRioPayService","zennoRioPay",new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"},"void");
    }

    @Override
    public boolean isCloudRuntime() {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","zennorio.TTZennoRioPayService","isCloudRuntime",new String[]{},"boolean");
        // The result is held so that the exit hook is reported before the value is returned.
        boolean returnValue = proxy.isCloudRuntime();
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","zennorio.TTZennoRioPayService","isCloudRuntime",new String[]{},"boolean");
        return returnValue;
    }

}
