/*
 * Exercises the share service as the program starts it: its panel, direct content shares, the
 * Gumiho helper's share and share-behind calls, and ImageSaver. Each test launches the game, takes
 * the share service from ModuleManager and turns the Gumiho user panel off. A share starts a
 * channel app's activity. answer takes that started intent and feeds a result code back through
 * handleShareResultOnActivityResult with the share SDK's request code, and the test then compares
 * the opened package and the results gathered in seen or answers. Image saving goes through a
 * runtime permission request that answerPermissions answers for every permission it names.
 */
package gsdk.impl.rn.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.ISaveImageListener;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.ITTPanelItem;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.UgShare;

import console.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing from the program's start: the share service over the share SDK stand-in, as the React
 * Native bridges and Gumiho's share call it, and saving an image from the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Base of the SDK server whose banner image the download and share-behind tests fetch.
     */
    private static final String SERVER = "http://127.0.0.1:18640/";

    private ActivityController<? extends Activity> host;
    private Activity game;
    private Application app;
    private IShareService share;
    /**
     * seen collects share results, panel callbacks and image save outcomes as short lines, in
     * arrival order.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        host = Device.launch(0);
        game = host.get();
        app = RuntimeEnvironment.getApplication();
        share = ModuleManager.INSTANCE.getService(IShareService.class);
        GumihoShareHelper.setUserPanel(false);
    }

    private void result(TTShareResult result) {
        // Each result becomes the channel, the error code and the extra error code, for example
        // "WX -1 2002" for a failed share to that channel.
        seen.add(result.shareType + " " + result.error.getCode() + " " + result.error.getExtraErrorCode());
    }

    /** The channel app that the share opened, which then answers. */
    private String answer(int resultCode) {
        // Settling first lets the share start its activity. The result is then delivered as if the
        // opened app had returned, and the second settle lets the callbacks run.
        Device.settle();
        Intent sent = shadowOf(app).getNextStartedActivity();
        share.handleShareResultOnActivityResult(UgShare.REQUEST_CODE, resultCode, null);
        Device.settle();
        return sent.getPackage();
    }

    private AlertDialog panel() {
        Device.settle();
        // The panel is expected to be an AlertDialog whose items are the channel labels.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private int item(AlertDialog panel, String label) {
        // Finds the position of a channel's label among the dialog's items, so the click targets
        // that channel whatever the panel's order.
        return Arrays.asList(shadowOf(panel).getItems()).indexOf(label);
    }

    @Test
    public void panelShareTellsThePickAndTheDismissal() {
        OnTTPanelActionCallback actions = new OnTTPanelActionCallback.EmptyPanelActionCallback() {
            @Override
            public void onPanelClick(ITTPanelItem item) {
                seen.add("click " + item.getItemType());
            }

            @Override
            public void onPanelDismiss(boolean isShare) {
                seen.add("dismiss " + isShare);
            }
        };
        TTShareModel model = new TTShareModel.Builder().setTitle("Siege").setText("Join").setLinkUrl("https://lorvonia.com")
                .setEventCallBack(new com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult result) {
                        result(result);
                    }
                }).build();
        share.showPanel(game, new TTPanelContentBuilder(game).withShareContent(model).withPanelId("p1")
                .withPanelActionCallback(actions).build());
        AlertDialog panel = panel();
        shadowOf(panel).clickOnItem(item(panel, "WHATSAPP"));
        assertEquals("com.whatsapp", answer(Activity.RESULT_OK));
        assertEquals(Arrays.asList("click WHATSAPP", "WHATSAPP 0 0", "dismiss true"), seen);

        seen.clear();
        share.showPanel(game, new TTPanelContentBuilder(game).withShareContent(model).withPanelActionCallback(actions).build());
        panel().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertEquals(Arrays.asList("dismiss false"), seen);
    }

    /**
     * Sends a content model for one channel straight to the service with no panel, recording its
     * result as result does.
     */
    private void shareContent(TTShareItemType channel) {
        share.shareContent(new TTShareData.Builder().setActivity(game)
                .setShareContentModel(new TTShareContentModel.Builder().setTitle("Siege").setDesc("Join").setShareType(channel).build())
                .setEventCallback(new com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult result) {
                        result(result);
                    }
                }).build(), false);
    }

    @Test
    public void contentShareGoesToTheChannelOrFailsWithoutItsApp() {
        shareContent(TTShareItemType.WHATSAPP);
        assertEquals("com.whatsapp", answer(Activity.RESULT_OK));
        shareContent(TTShareItemType.FACEBOOK);
        answer(Activity.RESULT_CANCELED);
        shareContent(TTShareItemType.WX);
        Device.settle();
        assertEquals(Arrays.asList("WHATSAPP 0 0", "FACEBOOK -1 2001", "WX -1 2002"), seen);
        assertTrue(share.shareBehindEnable());
    }

    private final List<JSONObject> answers = new ArrayList<>();

    private void gumiho(String request) throws Exception {
        // Results arrive as JSON objects through the callback and are collected in answers.
        GumihoShareHelper.shareToFragment(game, new JSONObject(request), answers::add);
        Device.settle();
    }

    @Test
    public void gumihoShareAnswersByContentTypeAndChannel() throws Exception {
        gumiho("{\"contentType\":2,\"shareSource\":10,\"title\":\"Siege\",\"webPageUrl\":\"https://lorvonia.com\"}");
        assertEquals("com.whatsapp", answer(Activity.RESULT_OK));
        assertEquals(0, answers.get(0).getInt("code"));
        assertEquals("WHATSAPP", answers.get(0).get("channel").toString());
        assertNull(game.getFragmentManager().findFragmentByTag("GumihoShareFragment"));

        gumiho("{\"contentType\":0,\"shareSource\":0,\"title\":\"Siege\"}");
        gumiho("{\"contentType\":9,\"shareSource\":10,\"title\":\"Siege\"}");
        assertEquals(-1, answers.get(1).getInt("code"));
        assertEquals(1003, answers.get(2).getInt("code"));
        assertNull(game.getFragmentManager().findFragmentByTag("GumihoShareFragment"));
    }

    @Test
    public void aRecreatedHostForwardsTheStartedShareWithoutSharingAgain() throws Exception {
        gumiho("{\"contentType\":2,\"shareSource\":10,\"title\":\"Siege\",\"webPageUrl\":\"https://lorvonia.com\"}");
        host.recreate();
        assertEquals("com.whatsapp", answer(Activity.RESULT_OK));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getInt("code"));
    }

    @Test
    public void gumihoShareBehindSendsTheVideoToDouyin() throws Exception {
        assertTrue(GumihoShareHelper.isShareServiceAvailable());
        assertTrue(GumihoShareHelper.isShareBehindEnabled());
        GumihoShareHelper.shareBehind(game, new JSONObject("{\"title\":\"Siege\",\"videoUrl\":\"" + SERVER + "images/banner.png\"}"),
                answers::add);
        assertEquals("com.ss.android.ugc.aweme", answer(Activity.RESULT_OK));
        assertEquals(0, answers.get(0).getInt("code"));
        assertEquals("DOUYIN", answers.get(0).get("channel").toString());
    }

    private final ISaveImageListener saved = new ISaveImageListener() {
        @Override
        public void onSuccess(int code, File file) {
            // Digits in the saved file name are replaced by N, so a name like 12345.png reads
            // N.png, followed by the file's byte length.
            seen.add(code + " " + file.getName().replaceAll("\\d+", "N") + " " + file.length());
        }

        @Override
        public void onFail(int code, String message) {
            seen.add(code + " " + message);
        }
    };

    /** The system's permission dialog, answered for all that it asks. */
    private void answerPermissions(int answer) {
        Device.settle();
        Intent ask = shadowOf(app).getNextStartedActivity();
        // The started intent lists the permissions asked for, and every one gets the same answer.
        // Granting also marks them granted on the app, so later checks agree with the result.
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(names);
        }
        // The answer reaches the game as an activity result carrying the names and results extras.
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        Device.settle();
    }

    @Test
    public void saveImageAsksForStorageThenSavesTheDownload() {
        ImageSaver.saveImage(game, SERVER + "images/banner.png", saved);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("0 N.png 86"), seen);
    }

    @Test
    public void saveImageFailsOnceWhenDeniedOrUnreadable() {
        ImageSaver.saveImage(game, SERVER + "images/banner.png", saved);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageSaver.saveImage(game, SERVER + "images/missing.png", saved);
        Device.settle();
        assertEquals(Arrays.asList("-1 permissions are not all granted", "-1 file is null"), seen);
    }
}
