/*
 * Stand-in for Twitter Kit (discontinued, not available here): the set-up that sign-in needs. Without a
 * key and secret the app's default configuration has none.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static void initialize(Context context) {
        initialize(new TwitterConfig.Builder(context).build());
    }
}
