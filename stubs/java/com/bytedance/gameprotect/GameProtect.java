/*
 * Stand-in for the game-security SDK (not available here), which the code reaches by reflection:
 * it signs no request and says so.
 */
package com.bytedance.gameprotect;

import java.util.Map;

public class GameProtect {

    public static boolean signHttpPostRequest(String url, Map headers, byte[] body) {
        return false;
    }

    public static boolean signHttpGetRequest(String url, Map headers) {
        return false;
    }
}
