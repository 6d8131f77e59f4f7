/*
 * Plugin on XHookPlugin that sets MTK_PVR_Optimizer's SIGSEGV-catching flag from a value chosen at
 * construction, then enables it with the Application kept from init. Its XHook refresh calls
 * SysOptimizer.hookOptimizerEnable.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.XHookPlugin;
import com.bytedance.sysoptimizer.MTK_PVR_Optimizer;
import com.bytedance.sysoptimizer.SysOptimizer;

public class MtkPvrOptimizerPlugin extends XHookPlugin {
  private Application application;
  /**
   * The constructor always overwrites this default; SysOptPlugin passes false.
   */
  private boolean alwaysCatchSigsegv = false;
  public MtkPvrOptimizerPlugin(boolean alwaysCatchSigsegv){
    this.alwaysCatchSigsegv = alwaysCatchSigsegv;
  }
  @Override
  public void init(Application app) {
    super.init(app);
    application = app;
  }

  @Override
  public String getName() {
    return "MTK_PVR_OptimizerPlugin";
  }

  @Override
  public void start() {
    // Applied again on every start, always before enable is called.
    MTK_PVR_Optimizer.setAlwaysCatchSIGSEGV(alwaysCatchSigsegv);
    MTK_PVR_Optimizer.enable(application);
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
