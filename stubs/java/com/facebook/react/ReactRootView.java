/*
 * Stand-in for React Native's ReactRootView (the runtime cannot run here): the FrameLayout into
 * which a React application's views go; it can be declared in an XML layout. Nothing renders React
 * views here, so the views it holds are those that other code adds, and unmounting the application
 * removes them all.
 */
package com.facebook.react;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void unmountReactApplication() {
        removeAllViews();
    }
}
