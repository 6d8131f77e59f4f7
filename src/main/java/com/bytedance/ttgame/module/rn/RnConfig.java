package com.bytedance.ttgame.module.rn;

/**
 * The React Native settings of the "rn" section of assets/config.json.
 */
public class RnConfig {

    /** True for a game that still uses the old bundle update scheme. */
    public boolean old_version;

    /** True when the invitation code may be read from the clipboard. */
    public boolean invite_on;
}
