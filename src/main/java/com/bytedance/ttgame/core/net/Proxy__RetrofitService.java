package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The HTTP service under the name that __GSDKServiceMap__ gives it: its clients send on the SDK's
 * background pool, and add the app and device as the common parameters.
 */
public class Proxy__RetrofitService implements IRetrofitService {

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public Retrofit createNewRetrofit(String host) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        SdkConfig config = main.getSdkConfig();
        Map<String, String> commonParams = new LinkedHashMap<>();
        commonParams.put("aid", config.appId);
        commonParams.put("app_name", config.appName);
        commonParams.put("channel", config.channel);
        commonParams.put("device_id", main.getDeviceId());
        commonParams.put("os", "android");
        return new Retrofit(host, client, main.getExecutor(1), commonParams);
    }

    /**
     * The account's pages are on the SDK server.
     */
    @Override
    public String getAccountGsdkUrl() {
        return ChannelConstants.GSDK_SERVER_URL;
    }
}
