package com.bytedance.ttgame.module.gameprotect.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer to ISecureService.isEmulatorBackUp: whether the device is an emulator, and which.
 */
public interface ISecureEmulatorCallback {

    void OnSuccess(boolean isEmulator, String msg);

    void OnFailed(GSDKError error);
}
