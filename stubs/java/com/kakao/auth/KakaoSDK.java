/*
 * Stand-in for the Kakao SDK v1 (not available here): its set-up; the session exists once it is
 * initialised.
 */
package com.kakao.auth;

public class KakaoSDK {

    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
        Session.current = new Session();
    }

    public static KakaoAdapter getAdapter() {
        return adapter;
    }
}
