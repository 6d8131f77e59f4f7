/*
 * Stand-in for the React Native container's error with a code (the container is not available
 * here).
 */
package com.bytedance.react.framework.core;

public class BaseRNErrorException extends Exception {

    private final String code;

    public BaseRNErrorException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
