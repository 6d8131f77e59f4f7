/*
 * Negative integer error codes shared across the package: missing parameters, unsupported platform
 * and network failure.
 */
package com.bytedance.ttgame;

public class RNErrorCodeConstants {

    //参数缺少 -3200001
    public static final int ERROR_MISSING_PARAMS = -3200001;

    //不支持的平台 -3200002
    public static final int ERROR_UNSUPPORT_PLATFORM = -3200002;

    //网络异常 -3210001
    public static final int ERROR_NETWORK = -3210001;
}
