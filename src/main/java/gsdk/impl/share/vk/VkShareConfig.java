/*
 * Fixed build constants for this share module: build type, debug flag, flavor, package name,
 * version and -1 as UNSET_ID. These values match the other share modules apart from the names.
 */
package gsdk.impl.share.vk;

public final class VkShareConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "i18n";
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.share.impl.vk";
  public static final int UNSET_ID = -1;
  public static final String VERSION = "4.1.26";
}
