package com.bytedance.android.xpack.decompressor;

/**
 * Container for global generated build configuration values.
 */
public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.android.xpack.decompressor";
  public static final String BUILD_TYPE = "release";
}
