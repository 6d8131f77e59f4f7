package com.bytedance.ttgame.module.rn;

/**
 * The rn module's service under the name that __GSDKServiceMap__ gives it.
 */
public class Proxy__RNService extends RNService {
}
