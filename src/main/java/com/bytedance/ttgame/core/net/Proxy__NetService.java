/*
 * Classifies the active network from its NetworkCapabilities as none, wifi (which includes
 * ethernet), mobile or other, and checks for a proxy or a VPN. addCommonParams turns that
 * classification into the "ac" request parameter.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.INetService;

import java.util.Map;

/**
 * The network service under the name that __GSDKServiceMap__ gives it, read from the device's
 * connectivity.
 */
public class Proxy__NetService implements INetService {

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Gives null when there is no active network, which the callers treat as none.
        return connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
    }

    @Override
    public int getNetEffectiveConnectionType() {
        NetworkCapabilities network = capabilities(ModuleManager.INSTANCE.getAppContext());
        if (network == null) {
            return NET_TYPE_NONE;
        }
        // Ethernet is reported as wifi, and wifi or ethernet wins even when a cellular transport
        // is also present.
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NET_TYPE_WIFI;
        }
        // A network with none of these transports, such as Bluetooth only, counts as other.
        return network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? NET_TYPE_MOBILE : NET_TYPE_OTHER;
    }

    @Override
    public boolean isUsingProxy(Context context) {
        return context.getSystemService(ConnectivityManager.class).getDefaultProxy() != null;
    }

    @Override
    public boolean isVpnOn(Context context) {
        NetworkCapabilities network = capabilities(context);
        // A VPN is detected only when it is a transport of the active network.
        return network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * The network in use ("ac": wifi, mobile, other or none).
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addCommonParams(String scene, boolean isApi, Map params) {
        int type = getNetEffectiveConnectionType();
        // Any type not matched, NET_TYPE_NONE included, is written as "none".
        params.put("ac", type == NET_TYPE_WIFI ? "wifi" : type == NET_TYPE_MOBILE ? "mobile" : type == NET_TYPE_OTHER ? "other" : "none");
    }
}
