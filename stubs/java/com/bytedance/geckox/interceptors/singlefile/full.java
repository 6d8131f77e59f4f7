/*
 * Stand-in for GeckoX's single-file download steps (the library is not available here): the
 * stand-in downloads whole zips only, so these steps never run; listeners are registered by them.
 */
package com.bytedance.geckox.interceptors.singlefile;

public final class full {
    public static final class a_2 { }
    public static final class b { }
    public static final class c { }
    public static final class d { }
}
