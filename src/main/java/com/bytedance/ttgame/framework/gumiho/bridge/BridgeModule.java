/*
 * Object whose methods are exposed to bridge calls, registered under getName().
 */
package com.bytedance.ttgame.framework.gumiho.bridge;

public interface BridgeModule {
    //getter函数规范
    String getName();
}
