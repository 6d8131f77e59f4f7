package com.bytedance.ttgame.sdk.module.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The device's clipboard.
 */
public class ClipboardUtils {

    public static final ClipboardUtils INSTANCE = new ClipboardUtils();

    /**
     * The text of the clipboard's first item, or "" when it holds none.
     */
    public String getText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
