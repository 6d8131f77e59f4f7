/*
 * Security checks: a payment-environment name, and an emulator check answered through a callback.
 */
package com.bytedance.ttgame.module.gameprotect.api;

public interface ISecureService {

    String getPayEnv();

    void isEmulatorBackUp(ISecureEmulatorCallback callback);
}
