/*
 * A lazily created singleton that asks the server whether an upgrade exists. requestUpgrade posts
 * a JSON body; requestForceUpdate sends query parameters. Each method turns the asynchronous reply
 * into exactly one callback: onUpgrade, onNoUpgrade or onError. Timeouts instead trigger onRetry
 * and a fresh request. Both methods share retryCount and httpConfig. Only requestUpgrade reads
 * retryDisabled, which a server reply can set.
 */
package gsdk.impl.upgrade.DEFAULT;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.upgrade.http.IUpgradeAPI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UpgradeChecker {

    /**
     * Built once in the constructor against GSDK_SERVER_URL and reused by both request methods.
     */
    private IUpgradeAPI upgradeApi;
    /**
     * Holds only the latest call; each request or retry overwrites it.
     */
    private com.bytedance.retrofit2.Call<UpgradeResponse> upgradeCall;
    private com.bytedance.retrofit2.Call<UpgradeCheckResponse> forceUpdateCall;
    /**
     * 错误重试次数
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Set only when the server answers noRetryErrorCode, and nothing here clears it. Once true,
     * requestUpgrade retries no failure.
     */
    private boolean retryDisabled = false;
    /**
     * A server code equal to this value sets retryDisabled in requestUpgrade's response handler.
     */
    private int noRetryErrorCode = -10;
    /**
     * One config object carries the timeouts for every request this instance sends.
     */
    private com.bytedance.ttnet.http.e httpConfig = new com.bytedance.ttnet.http.e();

    public static UpgradeChecker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the constructor runs once,
     * and class loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final UpgradeChecker instance = new UpgradeChecker();
    }

    private UpgradeChecker() {
        httpConfig.socket_connect_timeout = 5000;
        httpConfig.socket_read_timeout = 5000;
        httpConfig.socket_write_timeout = 5000;
        httpConfig.protect_timeout = 15000;
        // IRetrofitService must already be registered with ModuleManager before the first
        // getInstance call, or service is null here.
        IRetrofitService service = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        upgradeApi = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).
                create(IUpgradeAPI.class);

    }

    private String getPayChannel(){
        // Reads the pay channel from the SDK config held by IMainInternalService on every call.
        String channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().payChannel;
        return channel;
    }

    public void requestUpgrade(final Context context,
                               String channel,
                               String aid,
                               int versionCode,
                               int baseVersionCode,
                               String versionName,
                               String baseVersionName,
                               String apkIdentity,
                               String baseApkIdentity,
                               final UpgradeRequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // aid must be a decimal integer string; otherwise Integer.valueOf throws before any
        // request is sent.
        params.put("aid", Integer.valueOf(aid));

        // channel must be non-null. This one fixed value is sent unchanged; any other channel is
        // replaced by the pay channel from the SDK config.
        if(channel.equals("GooglePlay")){
            params.put("channel",channel);
        } else {
            String realChannel = getPayChannel();
            Log.i("gsdk_upgrade","realChannel is "+realChannel);
            params.put("channel",realChannel);
        }

        params.put("version_code", versionCode);
        params.put("version_name", versionName);

        params.put("base_version_code", baseVersionCode);
        params.put("base_version_name", baseVersionName);

        params.put("apk_identity", apkIdentity);
        params.put("base_apk_identity", baseApkIdentity);

        // JSONObject turns the map into the JSON body, so numbers stay numbers and strings stay
        // strings.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"),
                        new JSONObject(params).toString());

        upgradeCall = upgradeApi.fetchUpgradeInfoV2(true, "gsdk/update_platform/valid", requestBody, httpConfig);

        upgradeCall.enqueue(new com.bytedance.retrofit2.Callback<UpgradeResponse>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.Call<UpgradeResponse> call, com.bytedance.retrofit2.SsResponse<UpgradeResponse> response) {
                // An HTTP failure or an empty body reports the HTTP status code with an empty
                // message.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(response.code(), "");
                    return;
                }

                UpgradeResponse upgradeResponse = response.body();
                // Any non-zero server code other than 1 ends in onError with the server's code and
                // message.
                if (upgradeResponse.code != 0) {
                    if (upgradeResponse.code == 1) {
                        callback.onNoUpgrade();
                        return;
                    }
                    if (upgradeResponse.code == noRetryErrorCode) {
                        retryDisabled = true;
                    }
                    callback.onError(upgradeResponse.code, upgradeResponse.message);
                    return;
                }

                //data为null, 代表没有版本，无需升级
                if (upgradeResponse.data == null) {
                    callback.onNoUpgrade();
                    return;
                }

                //data中的url和backup_url
                if (upgradeResponse.data != null && TextUtils.isEmpty(upgradeResponse.data.url) && TextUtils.isEmpty(upgradeResponse.data.backupUrl)) {
                    callback.onError(-3, "error url");
                    return;
                }

                callback.onUpgrade(upgradeResponse.data);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.Call<UpgradeResponse> call, Throwable throwable) {
                // A timeout is either a SocketTimeoutException or a message containing the network
                // layer's timed-out marker.
                boolean isTimeoutException = !TextUtils.isEmpty(throwable.getMessage())
                        && throwable.getMessage().contains("ERR_TTNET_APP_TIMED_OUT");
                //超时错误，重试
                if ((throwable instanceof SocketTimeoutException || isTimeoutException) && !retryDisabled
                        && retryCount.getAndIncrement() < 5) {
                    callback.onRetry(-1, throwable.toString(), retryCount.get());
                    // A retry resends the same parameters through a new call. The pay channel is
                    // read again, and the same callback receives the final outcome.
                    requestUpgrade(context, channel, aid, versionCode, baseVersionCode, versionName, baseVersionName,
                            apkIdentity, baseApkIdentity, callback);
                } else {
                    callback.onError(-1, throwable.toString());
                }
            }
        });
    }

    public void requestForceUpdate(String channel, String versionName, String os, final UpgradeCallback callback) {
        // Unlike requestUpgrade, this request sends channel, versionName and os as separate
        // arguments rather than a JSON body.
        forceUpdateCall = upgradeApi.fetchUpgradeInfo(true, "gsdk/forceupdate/valid", channel, versionName, os, httpConfig);

        forceUpdateCall.enqueue(new com.bytedance.retrofit2.Callback<UpgradeCheckResponse>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.Call<UpgradeCheckResponse> call, com.bytedance.retrofit2.SsResponse<UpgradeCheckResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(response.code(), "");
                    return;
                }

                UpgradeCheckResponse upgradeResponse = response.body();
                if (upgradeResponse.code != 0) {
                    callback.onError(upgradeResponse.code, upgradeResponse.message);
                    return;
                }
                //data为null代表无需更新
                if (upgradeResponse.data == null || TextUtils.isEmpty(upgradeResponse.data.text) ||
                        ((TextUtils.isEmpty(upgradeResponse.data.url)) && !channel.equals("bsdkintl"))) {
                    callback.onNoUpgrade();
                    return;
                }
                callback.onUpgrade(upgradeResponse.data);
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.Call<UpgradeCheckResponse> call, Throwable throwable) {
                boolean isTimeoutException = !TextUtils.isEmpty(throwable.getMessage())
                        && throwable.getMessage().contains("ERR_TTNET_APP_TIMED_OUT");
                //超时错误，重试
                if ((throwable instanceof SocketTimeoutException || isTimeoutException) &&
                        retryCount.getAndIncrement() < 5) {
                    callback.onRetry(-1, throwable.toString(), retryCount.get());
                    requestForceUpdate(channel, versionName, os, callback);
                } else {
                    callback.onError(-1, throwable.toString());
                }
            }
        });

    }
}
