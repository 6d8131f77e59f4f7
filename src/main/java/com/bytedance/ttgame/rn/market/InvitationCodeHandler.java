/*
 * Reads the invitation-code regular expression from the key-value config, stores it in
 * InvitationState and can apply it to the clipboard to pull out a code. getRegexp asks
 * RnActivityManager for the config and, in the callback, reads the clipboardConfig entry whether
 * or not isSucceed is true. The rule is saved before matchClipboardCode runs, because matching
 * reads it back through InvitationState. Results reach the InvitationCallback as a code string or
 * as a failure code of 0, -1, -2 or -3.
 */
package com.bytedance.ttgame.rn.market;

import android.text.TextUtils;

import com.bytedance.gumiho.GumihoLog;
import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.rn.model.InvitationCallback;
import com.bytedance.ttgame.rn.window.KvConfigCallback;
import com.bytedance.ttgame.rn.api.RnActivityManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvitationCodeHandler {
    private static final String LOG_TAG = "gsdk_InvitationCodeHandler";

    public static void init() {
    }

    /**
     * 从 kv_config 的 clipboardConfig 获取邀请码正则；isMatch 为 true 时再用其匹配剪贴板
     */
    public static void getRegexp(final InvitationCallback callback, final boolean isMatch) {
        RnActivityManager.getKVConfigWithCallback(new KvConfigCallback() {
            @Override
            public void onResult(boolean isSucceed) {


                try {
                    Object clipboard = RnActivityManager.getConfigByKey("clipboardConfig");
                    // Only a HashMap value passes; another Map type or a missing key ends in
                    // onFailed(-1).
                    if (clipboard != null && clipboard instanceof HashMap) {
                        HashMap<String, Object> clipboardMap = (HashMap<String, Object>) clipboard;
                        if (clipboardMap.containsKey("regexp")) {
                            // A non-String value throws ClassCastException, which the catch below
                            // reports as -1.
                            String regexp = (String) clipboardMap.get("regexp");
                            if (TextUtils.isEmpty(regexp)) {
                                if (callback != null) {
                                    callback.onFailed(-1);
                                }
                            } else {
                                // This must come first, since matchClipboardCode reads the rule
                                // from InvitationState, not from this local.
                                InvitationState.setRegexpRule(regexp);
                                if (isMatch) {
                                    matchClipboardCode(callback);
                                } else {
                                    if (callback != null) {
                                        // With isMatch false, the empty string only signals that
                                        // the rule was stored.
                                        callback.onSuccess("");
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(-1);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(-1);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(-1);
                    }
                }


            }
        });
    }

    private static void matchClipboardCode(InvitationCallback callback) {
        String text = GumihoManager.newInstance().getClipboardText();
        // Null or empty clipboard text fails with -2 before any pattern is compiled.
        if (TextUtils.isEmpty(text)) {
            callback.onFailed(-2);
            return;
        }
        // This is compiled outside the try below, so a bad rule propagates to the caller.
        Pattern pattern = Pattern.compile(InvitationState.getRegexpRule());
        Matcher matcher = pattern.matcher(text);
        try {
            // find takes the first match anywhere, so "code AB12 ok" with rule [A-Z]{2}\d{2} gives
            // "AB12".
            if (matcher.find()) {
                String code = matcher.group();
                // Stored before the callback runs, so a listener can read it from InvitationState.
                InvitationState.setInvitationCode(code);
                if (callback != null) {
                    callback.onSuccess(code);
                }
                GumihoLog.d("gsdk_invitation", "code:" + code);
            } else {
                callback.onFailed(0);
            }
        } catch (Exception e) {
            // -3 covers exceptions from matching, from the success callback or from logging.
            if (callback != null) {
                callback.onFailed(-3);
            }
        }
    }
}
