package com.bytedance.ttgame.main.internal;

import android.content.Context;

import java.util.Map;

public interface INetService {

    int NET_TYPE_NONE = 0;
    int NET_TYPE_WIFI = 1;
    int NET_TYPE_MOBILE = 2;
    int NET_TYPE_OTHER = 3;

    /**
     * One of the NET_TYPE_ values, for the network in use.
     */
    int getNetEffectiveConnectionType();

    boolean isUsingProxy(Context context);

    boolean isVpnOn(Context context);

    /**
     * Adds the parameters that the SDK's requests of that kind carry.
     */
    void addCommonParams(String scene, boolean isApi, Map params);
}
