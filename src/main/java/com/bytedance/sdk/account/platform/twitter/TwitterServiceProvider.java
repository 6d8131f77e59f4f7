/*
 * Initializes the Twitter SDK and registers a TwitterPlatformService with ServiceManager, so init
 * must run before that service's authorize is used. Either the given key pair or the SDK's default
 * setup is used, never both.
 */
package com.bytedance.sdk.account.platform.twitter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.api.TwitterService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.ServiceInitializer;
import com.bytedance.sdk.account.platform.base.ServiceManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class TwitterServiceProvider implements ServiceInitializer<TwitterService> {

    private String consumerKey;
    private String consumerSecret;

    /**
     * 无参数构造，init时使用Twitter默认配置初始化
     */
    public TwitterServiceProvider() {

    }

    /**
     * 带参构造，init时使用传入的key和secret初始化Twitter
     *
     * @param consumerKey    twitter的consumer key
     * @param consumerSecret twitter的consumer secret
     */
    public TwitterServiceProvider(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    @Override
    public void init(Context context) {
        AuthMonitor.checkMonitorService();
        // Both key and secret must be non-empty for the explicit config; if either is missing, for
        // example a key with an empty secret, the default initialization runs instead and the
        // given value is ignored.
        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
            Twitter.initialize(
                    new TwitterConfig.Builder(context)
                            .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                            .build()
            );
        } else {
            Twitter.initialize(context);
        }
        // Registered after initialization, so the service becomes available only once the SDK is
        // set up.
        ServiceManager.registerService(TwitterService.class, new TwitterPlatformService());
    }
}
