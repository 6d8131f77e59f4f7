/*
 * The result of a DouYin authorization or link query: a map, or a code and message.
 */
package com.bytedance.ttgame.module.rn.api;

import java.util.HashMap;

public interface LinkDouYinAuthCallback {

    void onSucc(HashMap map);

    void onFail(String code, String msg);
}
