/*
 * Supplies the engine's thread pools by fetching them from the core internal service on every
 * call. Nothing is cached here, so each getter returns whatever the core service holds for that
 * slot at the time of the call.
 */
package gsdk.impl.rn.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Each accessor maps to a core executor by index, and the order isn't sequential:
 * getPriorityExecutor uses 3, getBackgroundExecutor uses 4, and getIoExecutor uses 2. The core
 * service must be registered.
 */
public class RnExecutorProvider implements com.bytedance.gumiho.GumihoManager.ExecutorProvider {
    @Override
    public ExecutorService getDefaultExecutor() {
        // Indices 0 and 1 map in order to the default and single executors, so only the other
        // three slots are reordered.
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(0);
    }

    @Override
    public ExecutorService getSingleExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(1);
    }

    @Override
    public ExecutorService getPriorityExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(3);
    }

    @Override
    public ExecutorService getBackgroundExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(4);
    }

    @Override
    public ExecutorService getIoExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(2);
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor2() {
        // Comes from the core service's separate scheduled-executor accessor rather than from an
        // index.
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getScheduledExecutor();
    }

}
