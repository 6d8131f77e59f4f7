/*
 * Builds a platform service of type T from a context.
 */
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface ServiceFactory<T> {

    T createService(Context context);
}
