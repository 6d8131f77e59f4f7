/*
 * The account module's third-party sign-in, as the console plays it: it sets a platform up with
 * the tree's provider, signs in through the service that ServiceManager gives, with a callback
 * that prints each answer, and forwards activity results to the handlers that it got.
 */
package console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.api.PlatformService;
import com.bytedance.sdk.account.platform.api.TwitterService;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthRequest;
import com.bytedance.sdk.account.platform.base.ServiceManager;
import com.bytedance.sdk.account.platform.kakao.KakaoServiceFactory;
import com.bytedance.sdk.account.platform.tiktok.TiktokServiceProvider;
import com.bytedance.sdk.account.platform.twitter.TwitterServiceProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountCaller {

    /** The handler of each platform's latest sign-in. */
    private static final Map<String, Object> handlers = new HashMap<>();

    private AccountCaller() {
    }

    /**
     * "tiktok <clientKey>", "twitter [<key> <secret>]" or "kakao"; the console keeps the service.
     */
    static void platform(Context app, List<String> words) {
        switch (words.get(0)) {
            case "tiktok":
                new TiktokServiceProvider(words.get(1)).init(app);
                Host.got.add(0, ServiceManager.getService(PlatformService.class));
                break;
            case "twitter":
                (words.size() == 3 ? new TwitterServiceProvider(words.get(1), words.get(2)) : new TwitterServiceProvider()).init(app);
                Host.got.add(0, ServiceManager.getService(TwitterService.class));
                break;
            case "kakao":
                new KakaoServiceFactory().init(app);
                Host.got.add(0, ServiceManager.getService(AuthPlatform.class));
                break;
            default:
                throw new IllegalArgumentException("no platform " + words.get(0));
        }
    }

    /**
     * "tiktok [<scope>,...]", "twitter" or "kakao". TikTok answers whether the sign-in started.
     */
    static Object authorize(Activity activity, List<String> words) {
        AuthCallback callback = (AuthCallback) Host.printer(AuthCallback.class);
        switch (words.get(0)) {
            case "tiktok":
                AuthRequest request = new AuthRequest();
                request.scopes = words.size() > 1 ? new LinkedHashSet<>(Arrays.asList(words.get(1).split(","))) : null;
                request.state = UUID.randomUUID().toString().substring(0, 8);
                return ServiceManager.getService(PlatformService.class).authorize(activity, request, callback);
            case "twitter":
                handlers.put("twitter", ServiceManager.getService(TwitterService.class).authorize(activity, callback));
                return Host.VOID;
            case "kakao":
                handlers.put("kakao", ServiceManager.getService(AuthPlatform.class).authorize(activity, callback));
                return Host.VOID;
            default:
                throw new IllegalArgumentException("no platform " + words.get(0));
        }
    }

    static void forward(int requestCode, int resultCode, Intent data) {
        for (Object handler : handlers.values()) {
            if (handler instanceof TwitterService.ActivityResultHandler) {
                ((TwitterService.ActivityResultHandler) handler).onActivityResult(requestCode, resultCode, data);
            } else {
                ((AuthPlatform.ActivityResultListener) handler).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
