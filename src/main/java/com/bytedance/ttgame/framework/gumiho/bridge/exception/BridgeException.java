/*
 * Checked exception with only a no-argument and a message constructor.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.exception;

public class BridgeException extends Exception {
    public BridgeException() {
        super();
    }

    public BridgeException(String message) {
        super(message);
    }
}
