/*
 * Tests third-party sign-in through ServiceManager. A provider's init registers a service, and
 * authorize opens the platform's page or app. The answer returns to the AuthCallback through an
 * entry activity or through an onActivityResult that the caller forwards. The recorder turns each
 * answer into one line: ok with the sorted bundle pairs, or error with code, message and a cancel
 * mark. Applog events record sign-in outcomes, including an entry activity opened before init.
 */
package com.bytedance.sdk.account.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.api.PlatformService;
import com.bytedance.sdk.account.platform.api.TwitterService;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthError;
import com.bytedance.sdk.account.platform.base.AuthRequest;
import com.bytedance.sdk.account.platform.base.ServiceManager;
import com.bytedance.sdk.account.platform.kakao.KakaoServiceFactory;
import com.bytedance.sdk.account.platform.tiktok.BaseTiktokEntryActivity;
import com.bytedance.sdk.account.platform.tiktok.TiktokPlatformService;
import com.bytedance.sdk.account.platform.tiktok.TiktokServiceProvider;
import com.bytedance.sdk.account.platform.twitter.TwitterServiceProvider;
import com.bytedance.sdk.open.tiktok.TikTokApp;
import com.bytedance.ttgame.core.applog.Proxy__ApplogService;
import com.kakao.auth.Session;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformSignInTest {

    private Activity activity;
    private final List<String> answers = new ArrayList<>();

    /**
     * Keys are sorted because a Bundle's key order is not defined. For example, a TikTok success
     * prints auth_code, extras, granted_permission, then state.
     */
    private final AuthCallback recorder = new AuthCallback() {
        @Override
        public void onSuccess(Bundle result) {
            List<String> keys = new ArrayList<>(result.keySet());
            keys.sort(null);
            StringBuilder shown = new StringBuilder("ok");
            for (String key : keys) {
                shown.append(' ').append(key).append('=').append(result.get(key));
            }
            answers.add(shown.toString());
        }

        @Override
        public void onError(AuthError error) {
            answers.add("error " + error.platformErrorCode + " " + error.platformErrorMsg + (error.isCancel ? " cancel" : ""));
        }
    };

    @Before
    public void start() throws Exception {
        activity = Device.launch(0).get();
        // Cleared so the applog checks see only this test's events.
        Proxy__ApplogService.sent.clear();
    }

    /**
     * Runs one authorization with state s1, lets answer respond, then calls Device.openStarted.
     * The callback lines are joined with "; ", so no callback at all gives an empty string.
     */
    private String tiktok(Runnable answer) throws Exception {
        answers.clear();
        AuthRequest request = new AuthRequest();
        request.state = "s1";
        assertTrue(ServiceManager.getService(PlatformService.class).authorize(activity, request, recorder));
        answer.run();
        Device.openStarted();
        return String.join("; ", answers);
    }

    @Test
    public void tiktokSignInAnswersEveryCaseThroughTheEntryActivity() throws Exception {
        new TiktokServiceProvider("ck_1").init(activity);
        AuthRequest request = new AuthRequest();
        // The empty scope is dropped and the other two are joined by a comma, which appears as %2C
        // in the URL.
        request.scopes = new LinkedHashSet<>(List.of("user.info.basic", "", "video.list"));
        request.state = "s0";
        ServiceManager.getService(PlatformService.class).authorize(activity, request, recorder);
        assertEquals("https://www.tiktok.com/auth/authorize/?client_key=ck_1&scope=user.info.basic%2Cvideo.list&state=s0",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A success bundle holds auth_code, the null extras, granted_permission and the request's
        // state s1.
        assertEquals("ok auth_code=CODE extras=null granted_permission=user.info.basic state=s1",
                tiktok(() -> TikTokApp.answer(activity, 0, null, "CODE", "user.info.basic")));
        // Code -2 is the cancel case and sets isCancel.
        assertEquals("error -2 cancelled cancel", tiktok(() -> TikTokApp.answer(activity, -2, "cancelled", null, null)));
        assertEquals("error 10006 access denied", tiktok(() -> TikTokApp.answer(activity, 10006, "access denied", null, null)));
        // Code 0 with an empty auth code fails as invalid_response with code 2147483647
        // (Integer.MAX_VALUE). A missing response fails with the same code and the message
        // response null.
        assertEquals("error 2147483647 invalid_response", tiktok(() -> TikTokApp.answer(activity, 0, null, "", null)));
        assertEquals("error 2147483647 response null", tiktok(() -> TikTokApp.answerWithoutResponse(activity)));
        assertTrue(Proxy__ApplogService.sent.peek().startsWith("account_platform_auth {\"platform\":\"tiktok\",\"status\":1"));
    }

    @Test
    public void tiktokEntryBeforeInitReportsAndFinishes() throws Exception {
        // Empties the static service map through reflection so the entry activity finds no
        // registered service.
        Field services = ServiceManager.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        Activity entry = Robolectric.buildActivity(BaseTiktokEntryActivity.class).setup().get();
        // With no service, the entry activity finishes itself and logs error_msg not init.
        assertTrue(entry.isFinishing());
        assertTrue(Proxy__ApplogService.sent.poll().contains("\"error_msg\":\"not init\""));
    }

    @Test
    public void tiktokQueriesAndLifecycleGlue() throws Exception {
        TiktokPlatformService service = new TiktokPlatformService("ck_1");
        // With that package not installed, or with a null context, isAppInstalled answers false;
        // getSdkVersion(null) answers an empty string.
        assertFalse(service.isAppInstalled(activity));
        assertFalse(service.isAppInstalled(null));
        assertEquals("", service.getSdkVersion(null));
        PackageInfo tiktokApp = new PackageInfo();
        // Installing a package under this name turns both the install check and the authorization
        // check true.
        tiktokApp.packageName = "com.zhiliaoapp.musically";
        shadowOf(activity.getPackageManager()).installPackage(tiktokApp);
        assertTrue(service.isAppInstalled(activity));
        assertTrue(service.isAppSupportAuthorization(activity));

        new TiktokServiceProvider("ck_1").init(activity);
        // A canceled activity result reports -2 with a null message, marked as a cancel.
        assertEquals("error -2 null cancel", tiktok(() -> service.onActivityResult(1, Activity.RESULT_CANCELED, null)));
        assertEquals("", tiktok(() -> {
            // After onDestroy, a later answer reaches no callback, so the joined result is empty.
            service.onDestroy();
            TikTokApp.answer(activity, 0, null, "CODE", "p");
        }));
    }

    @Test
    public void twitterSignInAnswersThroughTheForwardedResult() {
        new TwitterServiceProvider("key_1", "secret_1").init(activity);
        // authorize returns the handler that the host activity has to forward its results to.
        TwitterService.ActivityResultHandler handler = ServiceManager.getService(TwitterService.class).authorize(activity, recorder);
        assertEquals("https://api.twitter.com/oauth/authorize?oauth_consumer_key=key_1",
                shadowOf(activity).getNextStartedActivity().getDataString());
        Intent session = new Intent().putExtra("token", "tt").putExtra("secret", "ss")
                .putExtra("user_id", "42").putExtra("user_name", "general");
        // Request code 7 is ignored; only 140 is handled.
        handler.onActivityResult(7, Activity.RESULT_OK, session);
        assertTrue(answers.isEmpty());
        handler.onActivityResult(140, Activity.RESULT_OK, session);
        // The extras map token to auth_token and user_id to id, while secret and user_name keep
        // their names.
        assertEquals(List.of("ok auth_token=tt id=42 secret=ss user_name=general"), answers);

        answers.clear();
        // A canceled result reports a null code with the cancel message.
        ServiceManager.getService(TwitterService.class).authorize(activity, recorder).onActivityResult(140, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error null Authorization failed, request was canceled."), answers);
    }

    @Test
    public void kakaoSignInAnswersThroughTheForwardedResult() {
        new KakaoServiceFactory().init(activity);
        AuthPlatform kakao = ServiceManager.getService(AuthPlatform.class);
        Intent token = new Intent().putExtra("access_token", "kk").putExtra("expires_in", "3600000");
        // Request code 1001 with the token extras succeeds and opens the current Kakao session.
        kakao.authorize(activity, recorder).onActivityResult(1001, Activity.RESULT_OK, token);
        assertEquals(List.of("ok access_token=kk expires_in=3600000"), answers);
        assertTrue(Session.getCurrentSession().isOpened());

        answers.clear();
        // signed_up false fails with -1, and a canceled result fails with a null code.
        kakao.authorize(activity, recorder).onActivityResult(1001, Activity.RESULT_OK, new Intent(token).putExtra("signed_up", "false"));
        kakao.authorize(activity, recorder).onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error -1 not sigin up", "error null user canceled the sign-in"), answers);

        kakao.authorize(activity, recorder).onActivityResult(1001, Activity.RESULT_OK, token);
        // onDestroy closes the session that the last successful sign-in opened.
        kakao.onDestroy();
        assertFalse(Session.getCurrentSession().isOpened());
    }
}
