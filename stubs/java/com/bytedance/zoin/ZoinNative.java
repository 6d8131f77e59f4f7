/*
 * Stand-in for zoin's native linker (its library is not available here): linking a module's
 * folder into the class loader's namespace answers 0 for an existing folder and -1 otherwise; the
 * libraries named for the dlopen hook and as loaded are kept; nothing is linked or hooked.
 */
package com.bytedance.zoin;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class ZoinNative {

    static final Set<String> hooked = new LinkedHashSet<>();
    static final Set<String> loaded = new LinkedHashSet<>();

    public static int nLinkNamespace(ClassLoader classLoader, String dir, String sonames) {
        return new File(dir).isDirectory() ? 0 : -1;
    }

    public static synchronized void nHookDlopen(String[] names) {
        hooked.addAll(Arrays.asList(names));
    }

    public static synchronized void nSetLibsLoaded(String[] names) {
        loaded.addAll(Arrays.asList(names));
    }

    public static void nClearNamespace() {
    }
}
