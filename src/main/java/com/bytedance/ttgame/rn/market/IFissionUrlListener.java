package com.bytedance.ttgame.rn.market;

/**
 * The invitation page's URL, or why there is none.
 */
public interface IFissionUrlListener {

    void onSuccess(String url);

    void onFailed(String message);
}
