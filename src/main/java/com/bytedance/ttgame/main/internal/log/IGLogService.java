package com.bytedance.ttgame.main.internal.log;

/**
 * The SDK's own log.
 */
public interface IGLogService {

    void i(String tag, String msg);

    void d(String tag, String msg);
}
