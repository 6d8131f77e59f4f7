/*
 * Fixed build constants for this share module: build type, debug flag, flavor, package name,
 * version and -1 as UNSET_ID.
 */
package gsdk.impl.share.whatsapp;

public final class WhatsappShareConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "i18n";
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.share.impl.whatsapp";
  public static final int UNSET_ID = -1;
  public static final String VERSION = "4.1.26";
}
