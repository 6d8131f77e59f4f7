/*
 * Launches MainActicity and checks the start, the lifecycle callbacks and the messages that
 * BlitzSDK sends through UnityPlayer. Messages to UnityPlayer gather in its static sent queue,
 * which is cleared before each test and read with poll. Other checks read logs, the lifecycle
 * service's top activity, the package manager's started intents, process state and WorkManager.
 */
package com.lorvonia.wargame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Process;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.lanbetec.sdk.BlitzSDK;
import com.unity3d.player.UnityPlayer;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clear() {
        // The queue is static, so messages from an earlier test would otherwise be polled first.
        UnityPlayer.sent.clear();
    }

    private static MainActicity launch() throws Exception {
        return (MainActicity) Device.launch(0).get();
    }

    @Test
    public void startCreatesTheSdkAndTheNotificationChannel() throws Exception {
        MainActicity activity = launch();
        assertNotNull(activity.blitzSDK);
        assertSame(activity.blitzSDK, BlitzSDK.getInstance());
        assertSame(activity, UnityPlayer.currentActivity);
        assertNotNull(activity.getSystemService(NotificationManager.class)
                .getNotificationChannel("default_notification_channel_id"));
    }

    @Test
    public void broughtToFrontFinishesAndLaterCallbacksDoNotCrash() throws Exception {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity finishes without building the SDK. A
        // later permission result and a stop/restart must still run without an exception.
        ActivityController<? extends Activity> controller = Device.launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        MainActicity activity = (MainActicity) controller.get();
        assertTrue(activity.isFinishing());
        assertNull(activity.blitzSDK);
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        controller.stop().restart();
    }

    @Test
    public void lifecycleReachesTheSdkWithRocketFirst() throws Exception {
        ActivityController<? extends Activity> controller = Device.launch(0);
        ILifecycleService lifecycle = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        // The lifecycle service tracks the launched activity as top, and drops it after destroy.
        assertSame(controller.get(), lifecycle.getTopActivity().get());

        // Cleared so only the logs written by onActivityResult are read.
        ShadowLog.clear();
        shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        List<String> tags = ShadowLog.getLogs().stream().map(item -> item.tag)
                .filter(tag -> tag.equals("Rocket") || tag.endsWith("BlitzBridge")).collect(Collectors.toList());
        // Keeping only the Rocket tag and tags ending in BlitzBridge, Rocket's entry comes first.
        assertEquals(List.of("Rocket", "**********BlitzBridge"), tags);

        controller.pause().stop().destroy();
        assertNull(lifecycle.getTopActivity().get());
    }

    @Test
    public void configurationChangeSendsTheScreenSizeInDp() throws Exception {
        ActivityController<? extends Activity> controller = Device.launch(0);
        // Cleared after launch so the next poll returns the configuration-change message.
        UnityPlayer.sent.clear();
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.screenWidthDp = 800;
        config.screenHeightDp = 400;
        controller.configurationChange(config);
        // An 800×400 dp configuration is sent as width 800 and height 400 under func
        // resolutionChanged.
        assertEquals("BlitzSDKListiner.AndroidMsg {\"func\":\"resolutionChanged\",\"width\":800,\"height\":400}",
                UnityPlayer.sent.poll());
    }

    @Test
    public void messagingTokenGoesToUnity() throws Exception {
        launch().GetMessagingToken();
        // The token is an empty string here.
        assertEquals("BlitzSDKListiner.AndroidMsg {\"token\":\"\",\"func\":\"FCMessagingToken\"}", UnityPlayer.sent.poll());
    }

    @Test
    public void joinQQGroupAnswersWhetherAnAppTookTheIntent() throws Exception {
        MainActicity activity = launch();
        // With no activity taking the intent, the call answers false.
        assertFalse(BlitzSDK.getInstance().joinQQGroup("key1"));

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        // An activity filtered for ACTION_VIEW, the default category and the mqqopensdkapi scheme
        // now takes the intent, so the call answers true.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertTrue(BlitzSDK.getInstance().joinQQGroup("key1"));
        // The started intent's data ends with the URL-encoded form of "&k=key1".
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dkey1"));
    }

    @Test
    public void exitGameFinishesAndEndsTheProcess() throws Exception {
        MainActicity activity = launch();
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed, but exit throws with its status, so a System.exit call
        // reaches the catch instead of stopping the test JVM; the previous manager is restored in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            BlitzSDK.getInstance().ExitGame();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // Robolectric's ShadowProcess records that the process was killed instead of killing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void myWorkerSucceedsUnderWorkManager() throws Exception {
        MainActicity activity = launch();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager.getInstance(activity).enqueue(request);
        WorkInfo info = null;
        // Polls up to 500 times, with Device.waitFor(10) between reads, and stops as soon as the
        // work reaches a finished state.
        for (int i = 0; i < 500 && (info == null || !info.getState().isFinished()); i++) {
            Device.waitFor(10);
            info = WorkManager.getInstance(activity).getWorkInfoById(request.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
    }
}
