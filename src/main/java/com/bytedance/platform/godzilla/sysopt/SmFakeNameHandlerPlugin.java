/*
 * Plugin that keeps the Application from init and, on start, hands it to SmFakeNameHandler.start
 * if it is non-null; stop and destroy are empty.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.sysoptimizer.fake.name.SmFakeNameHandler;

public class SmFakeNameHandlerPlugin extends BasePlugin {
  private Application application;

  @Override
  public void init(Application app) {
    super.init(app);
    application = app;
  }

  @Override
  public String getName() {
    return "SmFakeNameHandlerPlugin";
  }

  @Override
  public void start() {
    // Null when start runs before init.
    if (application != null) {
      SmFakeNameHandler.start(application);
    }
  }

  @Override
  public void stop() {

  }

  @Override
  public void destroy() {

  }

}
