/*
 * Stand-in for React Native's ActivityEventListener (the runtime cannot run here): a module
 * registered on a ReactContext hears the host activity's results and new intents.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
