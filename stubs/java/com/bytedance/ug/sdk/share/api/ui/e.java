/*
 * Stand-in for the share SDK's progress view (the SDK is not available here): shown while a share
 * prepares.
 */
package com.bytedance.ug.sdk.share.api.ui;

public interface e {

    void show();

    void dismiss();
}
