/*
 * Static fields, shared across the process, hold the matched invitation code, the regexp rule, and
 * the host and guest fields used by the invitation activity. Each rule is also written into
 * GumihoManager under one key, and getRegexpRule reads that copy when the field here is empty.
 */
package com.bytedance.ttgame.rn.market;

import android.text.TextUtils;

import com.bytedance.gumiho.GumihoManager;

public class InvitationState {
    private static String invitationCode;
    private static String regexpRule;

    private static final String REGEXP_KEY = "regexp_key";

    /* 邀请码->邀请活动需要的字段*/
    public static String PAGE_ID;
    public static String ACTIVITY_ID;
    public static String HOST_GSDK_OPEN_ID;
    public static String HOST_SERVER_ID;
    public static String HOST_ROLE_ID;
    /**
     * Guest fields start as empty strings; the fields above start as null.
     */
    public static String GUEST_SERVER_ID = "";
    public static String GUEST_SERVER_NAME = "";
    public static String GUEST_ROLE_ID = "";
    public static String GUEST_ROLE_NAME = "";

    public static String getInvitationCode() {
        return invitationCode;
    }

    public static void setInvitationCode(String code) {
        invitationCode = code;
    }

    public static boolean isRegexpEmpty() {
        // Checks only the field here, not the GumihoManager copy used as a fallback.
        return TextUtils.isEmpty(regexpRule);
    }

    public static String getRegexpRule() {
        if (!TextUtils.isEmpty(regexpRule)) {
            return regexpRule;
        }
        return GumihoManager.newInstance().getRegexpRule(REGEXP_KEY);
    }

    public static void setRegexpRule(String rule) {
        regexpRule = rule;
        GumihoManager.newInstance().setRegexpRule(REGEXP_KEY, rule);
    }
}
