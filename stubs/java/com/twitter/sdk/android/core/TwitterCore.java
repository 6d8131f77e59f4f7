/*
 * Stand-in for Twitter Kit (discontinued, not available here): the set-up as the sign-in reads it.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    public static String consumerKey() {
        if (Twitter.config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return Twitter.config.authConfig == null ? "" : Twitter.config.authConfig.consumerKey;
    }
}
