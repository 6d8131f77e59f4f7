package com.bytedance.ttgame.module.database.api;

/**
 * The SDK's database on the device.
 */
public interface IDatabaseService {

    /**
     * The accounts that signed in on this device.
     */
    UserInfoDao getUserInfoDao();
}
