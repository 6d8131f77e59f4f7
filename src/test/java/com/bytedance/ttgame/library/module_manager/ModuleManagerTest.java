/*
 * Checks three things about ModuleManager.INSTANCE: it returns the same object for repeated
 * requests of one service interface and null for an interface it does not provide. It also checks
 * that the device id survives a new proxy instance and that the core service's executor types run
 * tasks on the expected threads. Device.launch runs before each test so the services can be looked
 * up.
 */
package com.bytedance.ttgame.library.module_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.Proxy__MainInternalService;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Before
    public void start() throws Exception {
        Device.launch(0);
    }

    @Test
    public void servicesComeFromTheMapOnceAndUnknownOnesAreNull() {
        assertSame(ModuleManager.INSTANCE.getService(IMainInternalService.class),
                ModuleManager.INSTANCE.getService(IMainInternalService.class));
        // Runnable is not a registered service, so the lookup answers null rather than throwing.
        assertNull(ModuleManager.INSTANCE.getService(Runnable.class));
        assertEquals("3070", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().appId);
    }

    @Test
    public void deviceIdIsKeptAcrossServiceInstances() {
        String id = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        // A proxy built directly, not taken from the manager, returns the same id, so the id is
        // kept outside any one instance.
        assertEquals(id, new Proxy__MainInternalService().getDeviceId());
    }

    @Test
    public void executorsKeepTheirMeanings() throws Exception {
        ICoreInternalService core = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        BlockingQueue<Thread> ran = new LinkedBlockingQueue<>();
        // Types 0 to 2 must run off the main thread; each poll waits up to five seconds for the
        // background task.
        for (int type = 0; type < 3; type++) {
            core.getExecutor(type).execute(() -> ran.add(Thread.currentThread()));
            assertNotEquals(Looper.getMainLooper().getThread(), ran.poll(5, TimeUnit.SECONDS));
        }
        // Type 3 posts to the main looper, so the task runs only once Device.settle drains it, and
        // the non-blocking poll then finds the main thread.
        core.getExecutor(3).execute(() -> ran.add(Thread.currentThread()));
        Device.settle();
        assertSame(Looper.getMainLooper().getThread(), ran.poll());
        // The scheduled executor runs its tasks on a thread whose name starts with GumihoDEFAULT.
        core.getScheduledExecutor().schedule(() -> ran.add(Thread.currentThread()), 1, TimeUnit.MILLISECONDS);
        assertTrue(ran.poll(5, TimeUnit.SECONDS).getName().startsWith("GumihoDEFAULT"));
    }
}
