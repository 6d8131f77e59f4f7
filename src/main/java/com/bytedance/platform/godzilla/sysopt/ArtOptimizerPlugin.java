/*
 * Plugin that keeps the Application passed to init and, on start, hands it to
 * ArtOptimizer.optSuspendTimeout; stop and destroy do nothing.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.sysoptimizer.ArtOptimizer;

public class ArtOptimizerPlugin extends BasePlugin {
  private Application application;

  @Override
  public void init(Application app) {
    super.init(app);
    application = app;
  }

  @Override
  public String getName() {
    return "ArtOptimizerPlugin";
  }

  @Override
  public void start() {
    // Skips the call when init has not run yet or was given null.
    if (application != null) {
      ArtOptimizer.optSuspendTimeout(application);
    }
  }

  @Override
  public void stop() {

  }

  @Override
  public void destroy() {

  }
}
