/*
 * Stand-in for the Kakao SDK v1 (not available here): what the app gives the SDK.
 */
package com.kakao.auth;

import android.content.Context;

public abstract class KakaoAdapter {

    public abstract Context getApplicationContext();
}
