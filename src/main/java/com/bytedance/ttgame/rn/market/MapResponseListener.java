/*
 * Callbacks for a map result, an error message or a network failure.
 */
package com.bytedance.ttgame.rn.market;

import java.util.Map;

public interface MapResponseListener {
    void onSuccess(Map data);
    void onFailed(String errorMsg);
    void onNetworkError();
}
