/*
 * Composite plugin whose createPlugins returns a new list of seven optimizer plugins in a fixed
 * order.
 */
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.CompositePlugin;

import java.util.ArrayList;
import java.util.List;

public class SysOptPlugin extends CompositePlugin {
  @Override
  public String getName() {
    return "SysOptPlugin";
  }

  @Override
  protected List<BasePlugin> createPlugins() {
    // PthreadCreateHookPlugin and StackCheckPlugin are not part of this list.
    List<BasePlugin> list = new ArrayList<>();
    list.add(new DvmOptimizerPlugin());
    list.add(new ArtOptimizerPlugin());
    list.add(new SmFakeNameHandlerPlugin());
    list.add(new UbsanOptPlugin());
    // false means MTK_PVR_Optimizer is not told to always catch SIGSEGV.
    list.add(new MtkPvrOptimizerPlugin(false));
    list.add(new HighLevelTrimMemoryPlugin());
    list.add(new DvmDeadLockOptimizerPlugin());
    return list;
  }
}
