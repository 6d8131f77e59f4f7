/*
 * Stand-in for GeckoX's zip patch steps (the library is not available here): the stand-in
 * downloads whole zips only, so these steps never run; listeners are registered by them.
 */
package com.bytedance.geckox.interceptors.zip;

public final class patch {
    public static final class a_2 { }
    public static final class b { }
    public static final class c { }
    public static final class d { }
    public static final class e { }
    public static final class g { }
}
