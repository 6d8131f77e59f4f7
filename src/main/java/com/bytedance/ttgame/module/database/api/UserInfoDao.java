package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

/**
 * The stored accounts, one for each user id.
 */
public interface UserInfoDao {

    /**
     * Stores the user's account, replacing the one of the same id.
     */
    void saveAccount(TTUserInfo user);

    /**
     * Deletes the user's stored account; the number of accounts deleted (0 for null).
     */
    int deleteAccount(TTUserInfo user);
}
