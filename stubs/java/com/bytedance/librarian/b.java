/*
 * Stand-in for the library loader of the vendor's module system (not available here): it loads
 * the library through the system loader.
 */
package com.bytedance.librarian;

import android.content.Context;

public class b {

    public static void loadLibraryForModule(String libraryName, Context context) {
        System.loadLibrary(libraryName);
    }
}
