package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

import java.util.Set;

/**
 * What a sign-in asks of the platform: the permissions, the state to get back, the activity to
 * answer to, and extras.
 */
public class AuthRequest {

    public Set<String> scopes;
    public Set<String> optionalScopes0;
    public Set<String> optionalScopes1;
    public String callerLocalEntry;
    public String state;
    public Bundle extra;
}
