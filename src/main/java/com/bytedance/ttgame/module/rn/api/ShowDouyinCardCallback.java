/*
 * The result of showing a DouYin card: success, or a failure code and message.
 */
package com.bytedance.ttgame.module.rn.api;

public interface ShowDouyinCardCallback {

    void onSucc();

    void onFail(String code, String msg);
}
