package com.bytedance.sdk.account.platform.kakao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bytedance.sdk.account.platform.kakao";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10150;
}
