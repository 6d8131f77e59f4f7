/*
 * Stand-in for React Native's ReactApplicationContext (the runtime cannot run here): the
 * ReactContext made by ReactInstanceManager and handed to the packages' native modules; it wraps
 * the application context of the context it is given.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
