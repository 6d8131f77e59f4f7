package com.facebook.react;

import java.lang.ref.WeakReference;

/**
 * What a page does when its script cannot load.
 */
public class ScriptLoadUtil {

    /**
     * Clears the page, if it is still there.
     */
    public static void showLoadErrorClearPage(WeakReference<ReactRootView> rootView) {
        ReactRootView view = rootView.get();
        if (view != null) {
            view.unmountReactApplication();
        }
    }
}
