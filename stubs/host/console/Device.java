/*
 * The device side of the start, for the host and the tests: launches the app as Android's
 * launcher does and runs the program's due work to the end.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import com.bytedance.common.jato.Jato;
import com.bytedance.geckox.utils.p;
import com.bytedance.gumiho.concurrent.ThreadManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ug.sdk.share.UgShare;
import com.ss.bduploader.BDUploader;
import com.ss.bytertc.engine.RTCEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class Device {

    private Device() {
    }

    /**
     * Starts the activity that the manifest names as launcher, with the given intent flags. An
     * intent that no installed activity takes fails, as on a device.
     */
    public static ActivityController<? extends Activity> launch(int flags) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        started.clear();
        permissionRequests.clear();
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
        install("com.android.chrome", "com.google.android.apps.chrome.Main", "http", "https");
        install("com.android.vending", "com.google.android.finsky.activities.MainActivity", "market");
        // The system's permission dialog, which the permission requests of fragments start, and its chooser.
        String permissions = app.getPackageManager().buildRequestPermissionsIntent(new String[]{"any"}).getPackage();
        installSystem(permissions, permissions + ".GrantPermissionsActivity", PackageManager.ACTION_REQUEST_PERMISSIONS);
        installSystem("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER);
        installSharer("com.whatsapp", "com.whatsapp.ContactPicker");
        installSharer("com.facebook.katana", "com.facebook.composer.ComposerActivity");
        installSharer("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity");
        SdkServer.start(SdkConfig.load(app).rawConfig.getString("gsdk_server_url"), Path.of("stubs/server"));
        SdkServer.serve(Path.of("stubs/server"));
        // The app's own providers start with its process, before any activity.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        shadowOf(app).checkActivities(true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.addFlags(flags);
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, launcher).setup();
        settle();
        return controller;
    }

    /** The app's own activities that it started and that are open. */
    public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The permission dialogs that wait for the user's answer. */
    public static final Queue<Intent> permissionRequests = new ConcurrentLinkedQueue<>();

    /**
     * Starts the activities that the app asked for: its own are created, as Android does, and
     * the others, which belong to other apps, are named as "opened <link or component>".
     */
    public static List<String> openStarted() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> shown = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                permissionRequests.add(intent);
                shown.add("permission dialog " + String.join(" ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else if (component != null && component.getPackageName().equals(app.getPackageName())) {
                started.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
                shown.add("started " + component.getClassName());
            } else {
                shown.add("opened " + (intent.getData() != null ? intent.getData() : component != null ? component
                        : intent.getPackage() != null ? intent.getPackage() + " " + intent.getAction() : intent.getAction()));
            }
        }
        settle();
        // The activities that finished are destroyed, as Android does.
        for (Iterator<ActivityController<? extends Activity>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> page = it.next();
            if (page.get().isFinishing()) {
                page.pause().stop().destroy();
                it.remove();
                shown.add("finished " + page.get().getClass().getName());
            }
        }
        settle();
        return shown;
    }

    /**
     * The back button on the newest activity that the app started, if one is open.
     */
    public static void back() {
        if (!started.isEmpty()) {
            started.get(started.size() - 1).get().onBackPressed();
        }
    }

    /**
     * An app of the device that views links of the given schemes.
     */
    private static void install(String packageName, String activity, String... schemes) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        installActivity(packageName, activity, filter);
    }

    /**
     * A system activity of the device that takes the action.
     */
    private static void installSystem(String packageName, String activity, String action) {
        installActivity(packageName, activity, new IntentFilter(action));
    }

    /**
     * An app of the device that takes shares.
     */
    private static void installSharer(String packageName, String activity) {
        try {
            installActivity(packageName, activity, new IntentFilter(Intent.ACTION_SEND, "*/*"));
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An activity of the device that takes the filter's intents, as a default.
     */
    private static void installActivity(String packageName, String activity, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, activity);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * Runs the main looper and the SDK's pools until no due work is left, for ten seconds at most.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            main.idle();
            // A pool's new thread shows as busy only once it runs its task, so quiet is checked
            // three times a few milliseconds apart.
            quiet = busy() ? 0 : quiet + 1;
            sleep(5);
        }
    }

    private static boolean busy() {
        Executor[] pools = {ThreadManager.getInstance().getExecutor(0), ThreadManager.getInstance().getExecutor(1),
                ThreadManager.getInstance().getExecutor(2), AsyncTask.THREAD_POOL_EXECUTOR, RTCEngine.EVENTS, Jato.OWN_EXECUTOR,
                p.CHECK_UPDATE, p.UPDATE, UgShare.DOWNLOADS, BDUploader.RUNS};
        for (Executor pool : pools) {
            ThreadPoolExecutor threads = (ThreadPoolExecutor) pool;
            if (threads.getActiveCount() > 0 || !threads.getQueue().isEmpty()) {
                return true;
            }
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Real time passes while the main looper runs what falls due.
     */
    public static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        settle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
