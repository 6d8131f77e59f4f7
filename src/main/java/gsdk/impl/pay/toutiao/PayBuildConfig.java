/*
 * Compile-time build constants for the pay module: a non-debug release build of the i18n flavor,
 * with fixed package and version name.
 */
package gsdk.impl.pay.toutiao;

public final class PayBuildConfig {
  public static final boolean isDebug = false;
  public static final String packageName = "com.bytedance.ttgame.module.pay.toutiao";
  public static final String buildType = "release";
  public static final String flavor = "i18n";
  public static final int versionCode = -1;
  public static final String versionName = "3.12.44";
}
