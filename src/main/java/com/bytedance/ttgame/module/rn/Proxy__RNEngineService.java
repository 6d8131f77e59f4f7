package com.bytedance.ttgame.module.rn;

/**
 * The React Native engine service under the name that __GSDKServiceMap__ gives it; its calls
 * already report to its monitor.
 */
public class Proxy__RNEngineService extends RNEngineService {
}
