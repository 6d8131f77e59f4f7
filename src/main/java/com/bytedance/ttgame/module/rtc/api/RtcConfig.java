package com.bytedance.ttgame.module.rtc.api;

import org.json.JSONObject;

/**
 * The voice settings of the "rtc" section of assets/config.json.
 */
public class RtcConfig {

    private final JSONObject config;

    public RtcConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * 1 speaks, 2 listens with the microphone off, 3 listens without being seen.
     */
    public int getClientRole() {
        return config.optInt("client_role", 1);
    }

    /**
     * How often the volumes are reported, in milliseconds; 0 or less reports none.
     */
    public int getVolumeIndicationInternal() {
        return config.optInt("volume_indication_interval", 0);
    }

    public boolean isDefaultMuteAllRemote() {
        return config.optBoolean("default_mute_all_remote");
    }
}
