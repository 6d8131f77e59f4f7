/*
 * Plugin that starts PthreadCreateHook with a stack size given at construction and ends it on
 * stop; init ignores the Application.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;
import android.os.Build;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class PthreadCreateHookPlugin extends BasePlugin {
  /**
   * The default of 1024 * 1024 is always replaced by the only constructor.
   */
  private int stackSize = 1024 * 1024;
  public PthreadCreateHookPlugin(int stackSize){
    this.stackSize = stackSize;
  }

  @Override
  public void init(Application app){}

  @Override
  public String getName() {
    return "PthreadCreateHookPlugin";
  }

  @Override
  public void start() {
    // SDK 20 and lower return without starting the hook.
    if (Build.VERSION.SDK_INT <= 20){
      return;
    }
    PthreadCreateHook.start(stackSize);
  }

  @Override
  public void stop() {
     PthreadCreateHook.end();
  }

  @Override
  public void destroy() {

  }

}
