/*
 * Stores accounts in one SQLite table keyed by user id, which the helper's onCreate builds on the
 * first open. Each DAO call opens a writable database, writes to it, and closes it through
 * try-with-resources, so no connection is held between calls.
 */
package com.bytedance.ttgame.module.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

/**
 * The database service under the name that __GSDKServiceMap__ gives it: an SQLite database of
 * the app, "gsdk_database.db", whose table user_info keeps the stored accounts. Each call opens
 * the database and closes it again.
 */
public class Proxy__DatabaseService implements IDatabaseService {

    /**
     * Built when the service is constructed, so ModuleManager's app context must be available
     * then; the file itself is opened only on the first DAO call.
     */
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(ModuleManager.getAppContext(), "gsdk_database.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user_info (user_id TEXT PRIMARY KEY, token TEXT, user_type INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    private final UserInfoDao userInfoDao = new UserInfoDao() {
        @Override
        public void saveAccount(TTUserInfo user) {
            ContentValues values = new ContentValues();
            values.put("user_id", user.getUserId());
            values.put("token", user.getToken());
            values.put("user_type", user.getUserType());
            try (SQLiteDatabase db = helper.getWritableDatabase()) {
                // CONFLICT_REPLACE makes a second save with the same user_id overwrite the earlier
                // row instead of failing.
                db.insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        @Override
        public int deleteAccount(TTUserInfo user) {
            // A null user deletes nothing and returns 0 without opening the database.
            if (user == null) {
                return 0;
            }
            try (SQLiteDatabase db = helper.getWritableDatabase()) {
                return db.delete("user_info", "user_id = ?", new String[]{user.getUserId()});
            }
        }
    };

    @Override
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
