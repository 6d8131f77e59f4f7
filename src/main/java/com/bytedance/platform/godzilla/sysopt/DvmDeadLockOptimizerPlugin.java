/*
 * Plugin built on XHookPlugin that stores the Application from init and passes it to
 * DvmDeadLockOptimizer.optimize on start. Its XHook refresh callback calls
 * SysOptimizer.hookOptimizerEnable.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.XHookPlugin;
import com.bytedance.sysoptimizer.DvmDeadLockOptimizer;
import com.bytedance.sysoptimizer.SysOptimizer;

public class DvmDeadLockOptimizerPlugin extends XHookPlugin {
  private Application application;

  @Override
  public void init(Application app) {
    super.init(app);
    application = app;
  }

  @Override
  public String getName() {
    return "DvmDeadLockOptimizerPlugin";
  }

  @Override
  public void start() {
    // No null check here, so application is still null if start runs before init.
    DvmDeadLockOptimizer.optimize(application);
  }

  @Override
  public void invokeXHookRefresh() {
    SysOptimizer.hookOptimizerEnable();
  }

  @Override
  public void stop() {

  }

  @Override
  public void destroy() {

  }
}
