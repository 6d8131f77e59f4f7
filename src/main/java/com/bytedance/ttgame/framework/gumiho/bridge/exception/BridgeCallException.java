/*
 * Checked exception that only adds no-argument and message constructors to Exception.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.exception;

public class BridgeCallException extends Exception {
    public BridgeCallException() {
        super();
    }

    public BridgeCallException(String message) {
        super(message);
    }
}
