package com.bytedance.sdk.account.platform.kakao;

import android.content.Context;

import com.kakao.auth.KakaoAdapter;

/**
 * Gives the Kakao SDK the application it runs in.
 */
public class KakaoSdkAdapter extends KakaoAdapter {

    private final Context context;

    public KakaoSdkAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
