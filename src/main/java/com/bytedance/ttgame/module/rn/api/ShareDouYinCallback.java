/*
 * The result of a DouYin share: a map, or a failure code and message.
 */
package com.bytedance.ttgame.module.rn.api;

import java.util.HashMap;

public interface ShareDouYinCallback {

    void onSucc(HashMap map);

    void onFail(String code, String msg);
}
