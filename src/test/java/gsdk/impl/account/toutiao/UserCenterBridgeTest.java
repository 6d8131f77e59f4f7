/*
 * Tests the user center native module that JavaScript reaches on an open React page. Before each
 * test the game activity is launched, the test registers on the default EventBus, and the lobby
 * page is opened through the RN engine service and built from the intent it started. After each
 * test the page is torn down, the subscriber unregistered and the stored user id reset. The js
 * helper invokes a named method on the module of the last live layout, with an empty map and a
 * promise that writes its answers into seen. The subscriber also writes every login status event's
 * operation type into seen, so each test asserts the combined order of answers and events.
 */
package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.react.framework.core.BRNLayoutInit;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.webview.WebPageActivity;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.facebook.react.BaseReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.lorvonia.wargame.MainActicity;

import console.Device;
import console.LinePromise;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user center's bridge as the SDK's start registers it, called by JavaScript on an open page
 * as dynamic_gsdk_account_usercenter; what it posts is heard on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterBridgeTest {

    private MainActicity game;
    private Application app;
    private ActivityController<BaseReactActivity> page;
    /**
     * seen is shared by the promise and the EventBus subscriber, so its order is the order in
     * which answers and events arrived.
     */
    private final List<String> seen = new ArrayList<>();

    private final Promise promise = new LinePromise(seen::add);

    /**
     * EventBus reaches this method only while the registration made in openPage is in place.
     */
    @Subscribe
    public void onLoginStatus(LoginStatusEvent event) {
        seen.add("event op " + event.getResult().getOperationType());
    }

    @Before
    public void openPage() throws Exception {
        game = (MainActicity) Device.launch(0).get();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        Bundle lobby = new Bundle();
        lobby.putString("rctModule", "Lobby");
        lobby.putString("bundleName", "rn_lobby");
        ModuleManager.INSTANCE.getService(IRNEngineService.class).openPage(game, lobby);
        // openPage only starts an intent. Building the activity from the app's next started intent
        // and running setup is what creates the page and its native modules.
        page = Robolectric.buildActivity(BaseReactActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @After
    public void closePage() {
        page.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        // Resetting the stored user id keeps one test's session from carrying into the next.
        UserSessionStore.instance.setUserId(null);
    }

    /** Signs in as the game does; the signed-in user. */
    private TTUserInfo signIn() {
        // Code 0 is the game's login message. Settling lets the login finish before the account
        // service is asked for the user.
        game.UnityMsg("{\"funcType\":0}");
        Device.settle();
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
    }

    private void js(String method) throws Exception {
        // Taking the last element of LIVE picks the most recently added layout, the page opened in
        // setup.
        NativeModule module = BRNLayoutInit.LIVE.get(BRNLayoutInit.LIVE.size() - 1).getNativeModule("dynamic_gsdk_account_usercenter");
        // call is looked up by its signature on the module's runtime class and invoked
        // reflectively, then settled so posted work completes.
        module.getClass().getMethod("call", String.class, ReadableMap.class, Promise.class)
                .invoke(module, method, Arguments.makeNativeMap(Map.of()), promise);
        Device.settle();
    }

    private long storedAccounts(String userId) {
        // Opens the SDK database read-only and counts user_info rows for the id.
        // try-with-resources closes the database after the count.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("gsdk_database.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "user_info", "user_id = ?", new String[]{userId});
        }
    }

    @Test
    public void accountLogoutDeletesTheStoredAccountAndSignsOut() throws Exception {
        TTUserInfo user = signIn();
        assertEquals(1, storedAccounts(user.getUserId()));
        js("accountLogout");
        assertEquals(0, storedAccounts(user.getUserId()));
        assertNull(UserSessionStore.instance.getUserId());
        assertNull(ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo());
        assertFalse(app.getSharedPreferences("gsdk_sp", Context.MODE_PRIVATE).getBoolean("is_auto_login", true));
        assertTrue((Boolean) ReflectionHelpers.getField(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class), "switchLogout"));
        assertEquals(List.of("event op 8"), seen);
    }

    @Test
    public void switchAccountClosesThePanelThenPostsTheLogout() throws Exception {
        signIn();
        js("switchAccount");
        assertEquals(List.of("resolve {\"errorGCode\":0,\"closePanel\":true}", "event op 8"), seen);
        assertNull(UserSessionStore.instance.getUserId());
        assertTrue((Boolean) ReflectionHelpers.getField(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class), "switchLogout"));
    }

    @Test
    public void policyAndProtocolPanelsAnswerWhenClosed() throws Exception {
        signIn();
        for (String[] panel : new String[][]{{"openPolicy", "Privacy Policy"}, {"openProtocol", "User Agreement"}}) {
            js(panel[0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(panel[1], shadowOf(dialog).getTitle().toString());
            assertEquals(List.of(), seen);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Device.settle();
            assertEquals(List.of("resolve {\"errorGCode\":0,\"closePanel\":false}"), seen);
            seen.clear();
        }
        assertTrue(page.get().getIntent().getBooleanExtra("is_need_back", false));
        assertEquals(1, page.get().getIntent().getIntExtra("opt_type", 0));
    }

    @Test
    public void accountLogoffPageCarriesTheSessionAndAnswersWhenClosed() throws Exception {
        TTUserInfo user = signIn();
        js("openAccountLogoff");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Delete account", started.getStringExtra("title"));
        Uri url = Uri.parse(started.getStringExtra("url"));
        // Clearing the query compares the base address apart from the parameters, which are then
        // checked one by one.
        assertEquals("http://127.0.0.1:18640/h5/account_cancellation", url.buildUpon().clearQuery().toString());
        assertEquals(user.getToken(), url.getQueryParameter("token"));
        assertEquals("wargame", url.getQueryParameter("app_name"));
        assertEquals("3070", url.getQueryParameter("version_code"));
        ActivityController<WebPageActivity> web = Robolectric.buildActivity(WebPageActivity.class, started).setup();
        assertEquals(List.of(), seen);
        web.pause().stop().destroy();
        assertEquals(List.of("resolve {\"errorGCode\":0,\"closePanel\":false}"), seen);
    }

    @Test
    public void accountManagerBindsTheVisitor() throws Exception {
        TTUserInfo user = signIn();
        js("openAccountManager");
        assertEquals(List.of("event op 31"), seen);
        assertTrue(user.getBoundPlatforms().contains(ITTAccountService.PLATFORM_GOOGLE));
        assertTrue(page.get().getIntent().getBooleanExtra("is_from_user_center", false));
    }

    @Test
    public void bindWithNobodySignedInAnswersAsAClosedPanel() throws Exception {
        js("openAccountManager");
        assertEquals(List.of("resolve {\"errorGCode\":0,\"closePanel\":true}", "event op 30"), seen);
    }

    @Test
    public void closePanelPostsOp19AndAnUnknownMethodDoesNothing() throws Exception {
        signIn();
        js("userCenterClosePanel");
        js("noSuchMethod");
        assertEquals(List.of("event op 19"), seen);
    }
}
