/*
 * Calling side of a bridge call, passed to host-typed parameters and sent callSync errors.
 */
package com.bytedance.ttgame.framework.gumiho.bridge;

import android.app.Activity;
import android.content.Context;

public interface BridgeHost {
    Context getContext();
    Activity getActivity();
    void onError(int code, String message);
}
