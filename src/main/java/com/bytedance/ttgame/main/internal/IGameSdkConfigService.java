package com.bytedance.ttgame.main.internal;

public interface IGameSdkConfigService {

    String getSdkVersion();

    /**
     * The id that tells this install apart.
     */
    String getUniqueId();

    /**
     * The signed-in user's token, or "" before sign-in.
     */
    String getTtToken();
}
