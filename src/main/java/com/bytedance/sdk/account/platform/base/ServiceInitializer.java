package com.bytedance.sdk.account.platform.base;

import android.content.Context;

/**
 * Sets a platform up and registers its service with ServiceManager.
 */
public interface ServiceInitializer<T> {

    void init(Context context);
}
