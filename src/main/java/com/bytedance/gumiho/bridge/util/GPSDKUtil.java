/*
 * Signs outgoing HTTP requests through the GameProtect class, which is loaded by reflection. Both
 * sign methods first append the IRUService common parameters to the URL with addCommonParams. They
 * then invoke the static method of the same name on that class and return its boolean result. Any
 * failure on the way, including a missing class or an InvocationTargetException, is rethrown
 * unchanged to the caller rather than mapped to false.
 */
package com.bytedance.gumiho.bridge.util;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.UrlFormatUtils;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.IRUService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPSDKUtil {
    /**
     * Appends the map as encoded query pairs. "page" becomes "page?" plus the pairs, while
     * "page?a=1" becomes "page?a=1&" plus the pairs. A null or empty map returns the URL
     * untouched.
     */
    public static String addCommonParams(String url, Map<String, String> commonParamsMap) {
        if (commonParamsMap == null || commonParamsMap.size() == 0) {
            return url;
        }
        StringBuilder uriBuilder = new StringBuilder(url);
        if (uriBuilder.toString().indexOf('?') < 0) {
            uriBuilder.append("?");
        } else {
            uriBuilder.append("&");
        }
        List<Pair<String, String>> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : commonParamsMap.entrySet()) {
            // String.valueOf turns a null value into the text "null" rather than dropping the
            // pair.
            params.add(new Pair<>(entry.getKey(), String.valueOf(entry.getValue())));
        }
        uriBuilder.append(UrlFormatUtils.format(params, "UTF-8"));
        return uriBuilder.toString();
    }

    public static boolean signHttpPostRequest(String url, Map<String, String> headerMap,
                                              String postData) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (TextUtils.isEmpty(postData)) {
                return false;
            }
            // A missing header map is replaced here with an empty one, whereas the GET variant
            // returns false in that case.
            if (headerMap == null) {
                headerMap = new HashMap<>();
            }

            IRUService ruService = ModuleManager.INSTANCE.getService(IRUService.class);
            url = GPSDKUtil.addCommonParams(url, ruService.getCommonParams());
            // The body goes to the signer as UTF-8 bytes, matching the byte[] parameter looked up
            // below.
            byte[] postDataBytes = postData.getBytes("utf-8");

            Class<?> claz = Class.forName("com.bytedance.gameprotect.GameProtect");
            Method method = claz.getMethod("signHttpPostRequest", String.class, Map.class, byte[].class);
            Object response = method.invoke(null, url, headerMap, postDataBytes);
            return (boolean)response;
        } catch (Throwable th) {
            // Writing throw at the call site tells the compiler the method ends here. rethrow
            // itself never returns.
            throw rethrow(th);
        }
    }

    public static boolean signHttpGetRequest(String url, Map<String, String> headerMap) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (headerMap == null) {
                return false;
            }

            IRUService ruService = ModuleManager.INSTANCE.getService(IRUService.class);
            url = GPSDKUtil.addCommonParams(url, ruService.getCommonParams());

            Class<?> claz = Class.forName("com.bytedance.gameprotect.GameProtect");
            Method method = claz.getMethod("signHttpGetRequest", String.class, Map.class);
            Object response = method.invoke(null, url, headerMap);
            return (boolean)response;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 不声明受检异常直接抛出原异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
