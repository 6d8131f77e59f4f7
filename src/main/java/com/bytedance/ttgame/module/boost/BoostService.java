/*
 * Calls into Jato to shrink the VM, turn class verification off and back on, and request a CPU
 * boost. Each tweak is gated by a main-process check, a lazy one-time init and feature switches
 * read from the cached "gsdk_boost" settings. Public entry points call checkValid, which runs init
 * on first use, so Jato is set up and the switches are loaded before any tweak runs.
 * disableClassVerify also consults cached emulator data, turns verification off once and schedules
 * enableClassVerify to turn it back on 15 seconds later. The flags initialized and
 * classVerifyDisabled are changed by compare-and-set, so repeated or concurrent calls take effect
 * once.
 */
package com.bytedance.ttgame.module.boost;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.jato.Jato;
import com.bytedance.common.jato.c;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.boost.api.IBoostService;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import timber.log.Timber;

public class BoostService implements IBoostService {

    /**
     * Public so the proxy wrapper can report its own events on the same monitor. Every public
     * method pairs onApiEnter with onApiExit, and each early return reports onApiExit first.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    private static final String TAG = "boost";

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Both switches default to on until init overwrites them from settings. They are volatile
     * because the class-verify methods and doShrinkVm read them after checkValid has released its
     * lock.
     */
    private volatile boolean shrinkVmOpen = true;
    private volatile boolean classVerifyOpen = true;
    /**
     * True from the moment disableClassVerify turns verification off until enableClassVerify turns
     * it back on, so the Jato disable and enable calls strictly alternate.
     */
    private final AtomicBoolean classVerifyDisabled = new AtomicBoolean(false);
    /**
     * Delay in milliseconds (15 s) before the scheduled re-enable of class verification.
     */
    private static final int TIME_DELAY_OPEN_CLASS_VERIFY = 15000;
    /**
     * Applies only until init reads the settings; once they are read, a missing key yields 2048
     * instead.
     */
    private int shrinkSizePostO = 256; // default
    /**
     * Emulator types that keep class verification on, matched by substring with String.contains.
     * Until init reads the settings it stays empty.
     */
    private String disableEmulatorType = "";

    /**
     * Key of the cached JSON object that holds the four settings below.
     */
    private static final String BOOST_SWITCH_KEY = "gsdk_boost";
    private static final String SETTING_KEY_FUN_SHRINK_VM = "fun_boost_shrink";
    private static final String SETTING_KEY_FUN_CLASS_VERIFY = "fun_class_verify";
    private static final String SETTING_KEY_VALUE_SHRINK_SIZE_POST_O = "value_shrink_size_post_o";
    private static final String SETTING_KEY_VALUE_EMULATOR_DISABLE = "value_emulator_disable";

    @Override
    public void shrinkVM(Context context) {
        moduleApiMonitor.onApiEnter("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "shrinkVM", new String[]{"android.content.Context"}, "void");
        Log.d(TAG, "shrinkVM");
        // checkValid is false outside the main process, so shrinking is skipped there; otherwise
        // init has already run and shrinkVmOpen and shrinkSizePostO are loaded.
        if (checkValid(context)) {
            doShrinkVm();
        }
        moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "shrinkVM", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public void disableClassVerify(Context context) {
        moduleApiMonitor.onApiEnter("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
        Log.d(TAG, "disableClassVerify");
        // "-1", which is also the default when the key is absent, is treated as not yet
        // determined. "1" takes the emulator checks, and any other value goes straight to the
        // disable step.
        String isEm = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "is_emulator", "-1");
        if ("-1".equals(isEm)) {
            Log.w(TAG, "skip before emulator type return");
            moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
            return;
        }

        // init reads the settings first, so the setting is known on the first call too. An empty
        // setting stops only an emulator, whose type it cannot judge.
        checkValid(context);
        if ("1".equals(isEm) && TextUtils.isEmpty(disableEmulatorType)) {
            Log.w(TAG, "config empty, cannot judge and return");
            moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
            return;
        }
        if ("1".equals(isEm)) {
            String emulatorType = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo",
                    "emulator_type", "");
            Log.d(TAG, "emulator type " + emulatorType);
            // An empty cached type also returns, because it cannot be compared against the
            // setting.
            if (emulatorType == null || TextUtils.isEmpty(emulatorType)) {
                Log.w(TAG, "type empty and return");
                moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
                return;
            }
            // Worked case: with the setting "typeA,typeB" and cached type "typeA", contains is
            // true and verification is left on. Cached type "typeC" falls through to disabling,
            // while cached type "type" also matches as a substring and is skipped.
            if (!TextUtils.isEmpty(emulatorType) && disableEmulatorType.contains(emulatorType)) {
                Log.w(TAG, "skip on " + emulatorType);
                moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
                return;
            }

        }

        // Captured so the delayed task keeps the application context rather than the caller's
        // context.
        final Context appContext = context.getApplicationContext();

        // compareAndSet lets only the first caller disable and schedule; later calls do nothing
        // until the re-enable has run.
        if (checkValid(context) && classVerifyOpen && classVerifyDisabled.compareAndSet(false, true)) {
            Jato.disableClassVerify();
            // The re-enable goes through enableClassVerify, whose compareAndSet(true, false) makes
            // it do nothing if a direct call has already re-enabled verification.
            ModuleManager.INSTANCE.getService(IMainInternalService.class).getScheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    enableClassVerify(appContext);
                }
            }, TIME_DELAY_OPEN_CLASS_VERIFY, TimeUnit.MILLISECONDS);
            Log.d(TAG, "class verify disabled");
            // Only the call that actually disabled verification requests the CPU boost; its result
            // is logged and not otherwise used.
            Log.d(TAG, "cpu boost result " + Jato.tryCpuBoostWithResult(10000L));
        }
        moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "disableClassVerify", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public void enableClassVerify(Context context) {
        moduleApiMonitor.onApiEnter("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "enableClassVerify", new String[]{"android.content.Context"}, "void");
        Log.d(TAG, "enableClassVerify");
        // Acts only if this instance disabled verification earlier; with nothing disabled, or on a
        // second call, nothing changes.
        if (checkValid(context) && classVerifyOpen && classVerifyDisabled.compareAndSet(true, false)) {
            Jato.enableClassVerify();
            Log.d(TAG, "class verify enabled");
        }
        moduleApiMonitor.onApiExit("quality:impl:boost", "com.bytedance.ttgame.module.boost.api.IBoostService", "com.bytedance.ttgame.module.boost.BoostService", "enableClassVerify", new String[]{"android.content.Context"}, "void");
    }

    private void doShrinkVm() {
        if (shrinkVmOpen) {
            // The second argument comes from settings, so it is 2048 when the key is missing and
            // 256 only if settings were never read.
            Jato.shrinkVM(128, shrinkSizePostO);
            Log.d(TAG, "VM shrink started, post o size " + shrinkSizePostO);
        } else {
            Log.d(TAG, "can not start shrink because switch closed");
        }
    }

    /**
     * Returns true in the main process even when init failed, since init's outcome is not checked.
     * The next call then sees initialized false and tries init again. Calls from other processes
     * return false and never trigger init.
     */
    private synchronized boolean checkValid(Context context) {
        if (!ProcessUtils.isInMainProcess(context)) {
            // only allowed in the main process
            return false;
        }

        if (!initialized.get()) {
            init(context);
        }
        return true;
    }

    public synchronized void init(Context context) {
        // Claimed before the work; checkValid takes the same lock, so a concurrent caller waits
        // until the settings are read. Reset to false on a null context or an init failure so a
        // later call retries.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        if (context == null) {
            Log.e(TAG, "context is null when init, abort");
            initialized.set(false);
            return;
        }
        try {
            // The callback forwards Jato's debug and error messages to Timber under the boost tag,
            // appending the throwable's message when one is given.
            c callback = new c() {
                @Override
                public void onDebugInfo(String s) {
                    Timber.tag(TAG).d(s);
                }

                @Override
                public void onErrorInfo(String s, Throwable throwable) {
                    Timber.tag(TAG).e(s + (throwable == null ? "" : throwable.getMessage()));
                }
            };
            // preloadBoostInfo runs only if Jato.init did not throw, because both calls share the
            // try block.
            Jato.init(context.getApplicationContext(), false, callback, ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(0));
            Jato.preloadBoostInfo();
            Log.d(TAG, "initialized!");
        } catch (Throwable e) {
            Log.e(TAG, "Something wrong when init, " + e.getMessage());
            // The settings below are still read after a failure, so the switches are loaded even
            // while initialized is false.
            initialized.set(false);
        }
        // read feature switches from the cached settings
        ICacheService service = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (service != null) {
            try {
                // If optJsonObject yields null, the resulting exception is caught. Fields assigned
                // before a failure keep their new values, and the rest keep their current ones.
                JSONObject boostSettings = service.optJsonObject(BOOST_SWITCH_KEY);
                shrinkVmOpen = boostSettings.optBoolean(SETTING_KEY_FUN_SHRINK_VM, true);
                classVerifyOpen = boostSettings.optBoolean(SETTING_KEY_FUN_CLASS_VERIFY, true);
                shrinkSizePostO = boostSettings.optInt(SETTING_KEY_VALUE_SHRINK_SIZE_POST_O, 2048);
                disableEmulatorType = boostSettings.optString(SETTING_KEY_VALUE_EMULATOR_DISABLE, "");
            } catch (Throwable e) {
                Log.e(TAG, "get boost settings failed" + e);
            }
        }
    }
}
