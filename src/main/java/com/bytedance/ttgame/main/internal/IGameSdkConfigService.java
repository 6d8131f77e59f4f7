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

    /**
     * The signed-in user's access token, the same as getTtToken.
     */
    String getAccessToken();

    /**
     * The version of the SDK's international build.
     */
    String getGlobalSdkVersion();

    /**
     * The game's role, its name, and its server, as the game reported them; "" before it did.
     */
    String getRoleId();

    String getRoleName();

    String getServerId();

    /**
     * The user's store country, as the account reported it; "" before it did.
     */
    String getStoreRegion();

    /**
     * Marks that the user left through the user center (a logout or an account switch).
     */
    void setIsSwitchLogout(boolean switchLogout);
}
