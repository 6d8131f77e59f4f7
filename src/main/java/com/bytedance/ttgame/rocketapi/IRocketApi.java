package com.bytedance.ttgame.rocketapi;

/**
 * The SDK's public API: which version each of its components has.
 */
public interface IRocketApi {

    String getComponentVersion(String component);
}
