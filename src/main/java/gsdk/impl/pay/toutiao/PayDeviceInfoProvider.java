/*
 * Answers device, app, network and logging queries for the pay interface it implements by looking
 * up SDK services from ModuleManager at call time. No state is kept between calls, so a service
 * registered later is used on the next call. When a service is missing, string queries return an
 * empty string, numeric ones return 0, the logging hooks do nothing, and the country lookup falls
 * back to the device locale.
 */
package gsdk.impl.pay.toutiao;

import android.content.Context;

import com.bytedance.pipo.game.api.f;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.Locale;

import org.json.JSONObject;

public class PayDeviceInfoProvider implements f {


    @Override
    public String c() {
        // The empty default stays when IGameSdkConfigService is not registered; otherwise
        // getUniqueId's result is passed through unchanged.
        String code = "";
        IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (gameSdkConfigService != null) {
            code = gameSdkConfigService.getUniqueId();
        }
        return code;
    }

    @Override
    public String a() {
        String appId = "";
        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Needs both the service and a loaded SDK config; if either is missing, the app id stays
        // empty.
        if (internalService != null && internalService.getSdkConfig() != null) {
            appId = internalService.getSdkConfig().appId;
        }
        return appId;
    }

    @Override
    public String b() {
        String deviceId = "";
        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (internalService != null) {
            deviceId = internalService.getDeviceId();
        }
        return deviceId;
    }

    @Override
    public String d() {
        String env = "";
        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (secureService != null) {
            env = secureService.getPayEnv();
        }
        return env;
    }

    @Override
    public String a(Context context) {
        String countryCode = "";
        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        Location location = null;
        if (locationCommonService != null) {
            location = locationCommonService.getLocationInfo(context);
        }
        // The locale fallback applies only when no location was obtained, and a location with an
        // empty country code is returned as is. Example: with no location service on a device set
        // to en_US, the result is "US".
        if (location == null ) {
            countryCode = java.util.Locale.getDefault().getCountry();
        } else {
            countryCode = location.getCountryCode();
        }
        return countryCode;
    }

    @Override
    public int e() {
        int netType = 0;
        INetService mNetService = ModuleManager.INSTANCE.getService(INetService.class);
        if (mNetService != null) {
            netType = mNetService.getNetEffectiveConnectionType();
        }
        return netType;
    }

    @Override
    public int b(Context context) {
        // Flag encoded as an int: 1 only when the net service reports a proxy, 0 when it does not
        // or the service is missing.
        int result = 0;
        INetService mNetService = ModuleManager.INSTANCE.getService(INetService.class);
        if (mNetService != null) {
            boolean isProxy = mNetService.isUsingProxy(context);
            if (isProxy) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public int c(Context context) {
        // Same 1/0 encoding as the proxy check, here for an active VPN.
        int result = 0;
        INetService mNetService = ModuleManager.INSTANCE.getService(INetService.class);
        if (mNetService != null) {
            boolean isVpn = mNetService.isVpnOn(context);
            if (isVpn) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public void a(String s, String s1) {
        IGLogService mLogService = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (mLogService != null) {
            // Logged at debug level under a fixed tag, with the two arguments joined by a comma
            // and space, so "order" and "paid" become "order, paid".
            mLogService.d("gsdk_pay_service",   s + ", " + s1);
        }
    }

    @Override
    public void a(String s, JSONObject jsonObject) {
        // Forwards the event name and payload unchanged, and drops them when the internal service
        // is missing.
        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (internalService != null) {
            internalService.sendLog(s, jsonObject);
        }
    }

    @Override
    public void a(String s, JSONObject jsonObject, JSONObject jsonObject1, JSONObject jsonObject2) {

    }
}
