/*
 * Process-wide registry that holds named bridge interfaces and bridge listeners. Callers get the
 * single instance through getInstance, register entries, and later read the live collections back
 * through the getters. Interfaces are keyed by the name they report, while listeners are kept in a
 * synchronized list in the order they were added.
 */
package gsdk.impl.rncore.DEFAULT;

import android.text.TextUtils;

import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BridgeRegistry {
    private static BridgeRegistry instance;
    private HashMap<String,ICommonBridgeInterface> bridgeInterfaces;
    private List<ICommonBridgeListener> listeners;


    private BridgeRegistry() {
        bridgeInterfaces = new HashMap<>();
        listeners = Collections.synchronizedList(new ArrayList<ICommonBridgeListener>());
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static BridgeRegistry getInstance() {
        if (instance == null) {
            instance = new BridgeRegistry();
        }
        return instance;
    }

    public void registerInterface(ICommonBridgeInterface icbi) {
        // An interface with a null or empty name is dropped. A second interface with the same name
        // replaces the first one in the map.
        if (icbi != null && !TextUtils.isEmpty(icbi.getName())) {
            this.bridgeInterfaces.put(icbi.getName(), icbi);
        }
    }

    public void addListener(ICommonBridgeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Returns the backing map itself, so any change a caller makes is seen by the registry.
     */
    public HashMap<String, ICommonBridgeInterface> getInterfaces() {
        return this.bridgeInterfaces;
    }

    public List<ICommonBridgeListener> getListeners() {
        return listeners;
    }


}
