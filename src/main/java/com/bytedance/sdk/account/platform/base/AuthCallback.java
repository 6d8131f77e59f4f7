package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

/**
 * The answer of a platform sign-in: the platform's credentials, or the error.
 */
public interface AuthCallback {

    void onSuccess(Bundle result);

    void onError(AuthError error);
}
