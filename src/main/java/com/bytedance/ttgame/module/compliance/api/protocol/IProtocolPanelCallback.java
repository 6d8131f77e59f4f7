package com.bytedance.ttgame.module.compliance.api.protocol;

/**
 * Hears that a panel of the protocol service closed.
 */
public interface IProtocolPanelCallback {

    void onPanelClosed();
}
