/*
 * Runs one TikTok authorization at a time through static state. authorize saves the caller's
 * callback, turns the AuthRequest into an SDK request and starts it. When the result comes back,
 * authorizeCallback turns it into a success Bundle or an AuthError, logs the outcome through
 * AuthMonitor and calls the saved callback. Every reported result clears the saved callback, so
 * each authorize call gets at most one answer, and a result arriving with no saved callback is not
 * delivered.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthError;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.AuthRequest;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;

import java.lang.ref.SoftReference;
import java.util.Set;

import org.json.JSONObject;

public class TiktokAuthHelper {

    static final String PLATFORM = "tiktok";

    public static final String ERROR_RESPONSE_NULL = "response null";
    public static final String ERROR_INVALID_RESPONSE = "invalid_response";

    /**
     * Held softly, so the garbage collector may reclaim the callback under memory pressure; the
     * result is then silently dropped, since every delivery checks get() for null.
     */
    private static SoftReference<AuthCallback> callbackRef;

    /**
     * Cleared at the start of each authorize; TiktokPlatformService.onActivityResult reads it to
     * decide whether to report a cancel.
     */
    public static boolean didCallback = true;

    public static boolean authorize(TikTokOpenApi api, AuthRequest authRequest, AuthCallback callback) {
        didCallback = false;
        try {
            if (api != null) {
                // Saved before the SDK call so that a result coming back through the entry
                // activity can find it.
                callbackRef = new SoftReference<AuthCallback>(callback);
                return api.authorize(buildRequest(authRequest));
            }
        } catch (Exception e) {
            callbackRef = null;
            e.printStackTrace();
        }
        callbackRef = null;
        return false;
    }


    private static Authorization.Request buildRequest(AuthRequest request) {
        Authorization.Request req = new Authorization.Request();
        String scope = joinScopes(request.scopes);
        String scope0 = joinScopes(request.optionalScopes0);
        String scope1 = joinScopes(request.optionalScopes1);
        String callerLocalEntry = request.callerLocalEntry;
        String state = request.state;
        // Each field is copied only when non-empty, so an empty or missing value leaves the
        // request's own default in place.
        if (!TextUtils.isEmpty(scope)) {
            req.scope = scope;
        }
        if (!TextUtils.isEmpty(scope0)) {
            req.optionalScope0 = scope0;
        }
        if (!TextUtils.isEmpty(scope1)) {
            req.optionalScope1 = scope1;
        }
        if (!TextUtils.isEmpty(state)) {
            req.state = state;
        }
        if (!TextUtils.isEmpty(callerLocalEntry)) {
            req.callerLocalEntry = callerLocalEntry;
        }
        if (request.extra != null) {
            req.extras = request.extra;
        }
        return req;
    }

    private static String joinScopes(Set<String> scopes) {
        if (scopes == null || scopes.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String scope : scopes) {
            if (!TextUtils.isEmpty(scope)) {
                builder.append(scope).append(",");
            }
        }
        // Drops the trailing comma: a set {"a", "b"} gives "a,b" in the set's iteration order,
        // while a set holding only empty strings gives "", which buildRequest then skips.
        return builder.length() > 0
                ? builder.substring(0, builder.length() - 1)
                : "";
    }


    public static void authorizeCallback(Authorization.Response response) {
        if (response == null) {
            // Integer.MAX_VALUE marks failures detected locally rather than codes sent by TikTok.
            notifyError(Integer.MAX_VALUE, ERROR_RESPONSE_NULL, null);
            return;
        }
        int errorCode = response.errorCode;
        if (errorCode == 0) {
            String authorizationCode = response.authCode;
            String state = response.state;
            String grantedPermissions = response.grantedPermissions;
            try {
                if (authorizationCode != null && !TextUtils.isEmpty(authorizationCode)) {
                    Bundle result = new Bundle();
                    result.putString("auth_code", authorizationCode);
                    result.putString("state", state);
                    result.putString("granted_permission", grantedPermissions);
                    result.putBundle("extras", response.extras);
                    // The monitor event and onSuccess happen only while the callback is still
                    // alive; the reference is cleared either way.
                    if (callbackRef != null && callbackRef.get() != null) {
                        AuthMonitor.onPlatformAuthEvent(PLATFORM, 1, null, null, false, null);
                        callbackRef.get().onSuccess(result);
                    }
                    callbackRef = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the auth code is null or empty, or when building the Bundle threw.
            notifyError(Integer.MAX_VALUE, ERROR_INVALID_RESPONSE, response.extras);
        } else {
            notifyError(errorCode, response.errorMsg, response.extras);
        }
    }

    private static void notifyError(int platformErrorCode, String errMsg, Bundle extras) {
        if (callbackRef != null && callbackRef.get() != null) {
            AuthError error = new AuthError(platformErrorCode, errMsg);
            // -2 means the user cancelled
            if (platformErrorCode == -2) {
                error.isCancel = true;
            }
            // The extras are copied into JSON for the monitor event; if a put throws, the keys
            // copied so far are still sent.
            JSONObject extra = new JSONObject();
            if (extras != null) {
                error.extras = extras;
                try {
                    for (String key : extras.keySet()) {
                        extra.put(key, extras.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AuthMonitor.onPlatformAuthEvent(PLATFORM, 0, error.platformErrorCode, error.platformErrorMsg, error.isCancel, extra);
            callbackRef.get().onError(error);
        }
        // Cleared even when no callback was present, so no later result for the same request is
        // delivered.
        callbackRef = null;
    }

    public static void resetCallBack() {
        callbackRef = null;
    }
}
