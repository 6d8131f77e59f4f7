/*
 * Bridges a React Native payment request to the pay service that ModuleManager provides.
 * buildPayInfo copies string and numeric fields from the request map into a RocketPayInfo, and
 * pay2 forwards that object, the activity and the callback to IPayService. toResultMap turns the
 * returned RocketPayResult into a map of plain fields plus a nested WritableMap under payResult.
 * When no pay service is registered, isPayAvailable returns false and pay2 does nothing at all.
 * Callers therefore need to check availability first if they want to report an error.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.rn.modules.RNSafeMapUtils;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

public class PaymentHelper {
    /**
     * The service is looked up on every call rather than cached, so a service registered later is
     * picked up.
     */
    private static IPayService getPayService() {
        return ModuleManager.INSTANCE.getService(IPayService.class);
    }

    public static void pay2(Activity activity, RocketPayInfo request, IPayCallback<RocketPayResult> callback) {
        // Without a registered pay service the callback is never called.
        if (getPayService() != null) {
            getPayService().pay(activity, request, callback);
        }
    }

    public static boolean isPayAvailable() {
        return getPayService() != null;
    }

    /**
     * Returns null for a null map. Otherwise each field is read by its key, and missing keys get
     * whatever RNSafeMapUtils returns for them.
     */
    public static RocketPayInfo buildPayInfo(HashMap request) {
        if (request == null) {
            return null;
        }
        RocketPayInfo payRequest = new RocketPayInfo();
        payRequest.setSdkOpenId(RNSafeMapUtils.getString(request, "sdkOpenId"));
        payRequest.setProductId(RNSafeMapUtils.getString(request, "productId"));
        payRequest.setServerId(RNSafeMapUtils.getString(request, "serverId"));
        payRequest.setRoleId(RNSafeMapUtils.getString(request, "roleId"));
        payRequest.setCurrency(RNSafeMapUtils.getString(request, "currency"));
        payRequest.setRoleName(RNSafeMapUtils.getString(request, "roleName"));
        payRequest.setRoleLevel(RNSafeMapUtils.getString(request, "roleLevel"));
        // Numeric fields are read as double and cast to int, which truncates toward zero: 3.0
        // gives 3 and 2.9 gives 2.
        payRequest.setRoleVipLevel((int) RNSafeMapUtils.getDouble(request, "roleVipLevel"));
        payRequest.setExtraInfo(RNSafeMapUtils.getString(request, "extraInfo"));
        payRequest.setActivity(RNSafeMapUtils.getString(request, "activity"));
        // The map key is goodsType while the setter is setGoodType, so the request must use the
        // key goodsType.
        payRequest.setGoodType((int) RNSafeMapUtils.getDouble(request, "goodsType"));
        return payRequest;
    }

    /**
     * Never returns null. Every path puts sdkCode and payResult, so the caller can always read
     * both.
     */
    public static HashMap toResultMap(RocketPayResult res) {
        HashMap ret = new HashMap();
        WritableMap map = Arguments.createMap();
        if (res != null) {
            // sdkCode and sdkMessage hold the extra error code and message. The main code and
            // message go only into payResult.
            if (res.gsdkError != null) {
                ret.put("sdkCode", res.gsdkError.getExtraErrorCode());
                ret.put("sdkMessage", res.gsdkError.getExtraErrorMessage());
            } else {
                // Without gsdkError no sdkMessage key is put, only the fixed code -999999.
                ret.put("sdkCode", -999999);
            }
            ret.put("gameOrderId", res.getGameOrderId());
            ret.put("gameProductId", res.getGameProductId());
            if (res.gsdkError != null) {
                map.putInt("code", res.gsdkError.getCode());
                map.putString("message", res.gsdkError.getMessage());
                map.putInt("extraErrorCode", res.gsdkError.getExtraErrorCode());
                map.putString("extraErrorMessage", res.gsdkError.getExtraErrorMessage());
                map.putString("additionalInfo", res.gsdkError.getAdditionalInfo());
            } else {
                map.putInt("code", -999999);
                map.putString("message", "支付返回结果为空");
            }
        } else {
            // A null result yields only sdkCode and payResult; the gameOrderId and gameProductId
            // keys are absent rather than null.
            ret.put("sdkCode", -999999);
            map.putInt("code", -999999);
            map.putString("message", "支付返回结果为空");
        }
        ret.put("payResult", map);
        return ret;
    }
}
