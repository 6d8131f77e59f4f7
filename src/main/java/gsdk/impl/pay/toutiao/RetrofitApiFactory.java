/*
 * Creates Retrofit API proxies for a given host through the SDK retrofit service, building a new
 * Retrofit instance on each call.
 */
package gsdk.impl.pay.toutiao;

import com.bytedance.pipo.game.e;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

public class RetrofitApiFactory implements e {

    /**
     * Resolved once at construction, so IRetrofitService must be registered before this factory is
     * created.
     */
    final IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);

    @Override
    public <T> T a(String host, Class<T> api) {
        return retrofitService.createNewRetrofit(host).create(api);
    }
}
