/*
 * Integer result codes for bridge calls; callSync reports ERROR_NO_METHOD and ERROR_NOT_ASYNC to
 * the caller through BridgeHost.onError.
 */
package com.bytedance.ttgame.framework.gumiho.bridge;

public class BridgeErrorCode {
    public static int SUCCESS = 0;
    public static int ERROR_NO_METHOD = -1;

    public static int ERROR_PARAM = -1000;

    public static int ERROR_EXECUTE = -2000;

    public static int ERROR_NOT_ASYNC = -9000;

    public static int ERROR_NO_PERMISSION = -9100;

    public static int ERROR_UNKNOWN = -9999;
}
