package com.bytedance.ttgame.module.rn.api;

import com.bytedance.retrofit2.SsResponse;

/**
 * The answer to a native request that a Gumiho page sent: the response, or why it failed.
 */
public interface IGumihoRequestListener {

    void onSuccess(SsResponse response);

    void onFail(String message);

    void onError(Exception e);
}
