/*
 * Supplies the React framework's executor hooks by handing each one off to the core internal
 * service, which is looked up through ModuleManager on every call. Each plain getter asks for a
 * fixed executor index, and the scheduled getter uses the service's own scheduled executor.
 * Nothing is cached here, so each call returns whatever the currently registered service gives
 * back.
 */
package gsdk.impl.rncore.DEFAULT;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorProvider implements BRNManager.ExecutorServiceInterface {
    @Override
    public ExecutorService getDefaultExecutor() {
        // Indices used here are default 0, background 1, serial 2, main 3 and idle 4. The serial
        // getter comes last in the file but takes index 2.
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(0);
    }

    @Override
    public ExecutorService getBackGroundExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(1);
    }

    @Override
    public ExecutorService getMainExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(3);
    }

    @Override
    public ExecutorService getIdleExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(4);
    }

    @Override
    public ExecutorService getSerialExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(2);
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getScheduledExecutor();
    }

}
