/*
 * Stand-in for the share SDK's download dialog (the SDK is not available here): shown while a
 * shared file downloads, with its progress in percent.
 */
package com.bytedance.ug.sdk.share.api.ui;

public interface b {

    void show();

    void setProgress(int percent);

    void dismiss();
}
