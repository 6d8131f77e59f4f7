package com.bytedance.platform.godzilla.sysopt;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.platform.godzilla.sysopt";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "noasan";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.platform.godzilla.sysopt";
}
