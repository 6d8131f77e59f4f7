/*
 * Stand-in for one of the share SDK's token and video dialogs (the SDK is not available here); the
 * stand-in never shows it.
 */
package com.bytedance.ug.sdk.share.api.ui;

public interface h {
}
