package com.bytedance.ttgame.sdk.module.bridge;

/**
 * A listener that the game registers beside its bridges.
 */
public interface ICommonBridgeListener {
}
