package com.bytedance.ttgame.module.rn;

/**
 * The React Native settings of the "rn" section of assets/config.json.
 */
public class RnConfig {

    /** True for a game that still uses the old bundle update scheme. */
    public boolean old_version;
}
