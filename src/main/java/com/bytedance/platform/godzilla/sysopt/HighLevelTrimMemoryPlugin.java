/*
 * Plugin on XHookPlugin: init keeps the Application, start passes it to
 * HighLevelTrimMemory.optimize, and the XHook refresh callback calls
 * SysOptimizer.hookOptimizerEnable; stop and destroy do nothing.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.XHookPlugin;
import com.bytedance.sysoptimizer.HighLevelTrimMemory;
import com.bytedance.sysoptimizer.SysOptimizer;

public class HighLevelTrimMemoryPlugin extends XHookPlugin {
  private Application application;

  @Override
  public void init(Application app) {
    super.init(app);
    application = app;
  }

  @Override
  public String getName() {
    return "HighLevelTrimMemoryPlugin";
  }

  @Override
  public void start() {
    HighLevelTrimMemory.optimize(application);
  }

  /**
   * Same refresh action as the other XHookPlugin subclasses in this package.
   */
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
