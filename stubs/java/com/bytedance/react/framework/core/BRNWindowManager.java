/*
 * Stand-in for the React Native container's windows (the container is not available here): a
 * window is a page over the game, with its own React instance, known by its token; the last
 * opened is the top one. Show, hide and close take a token, "" for the top window, and answer
 * false for one that is not open.
 */
package com.bytedance.react.framework.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BRNWindowManager {

    public interface IOperationWindowListener {
        void onOperationResult(boolean success);
    }

    private static final List<Window> windows = new CopyOnWriteArrayList<>();

    private static final class Window implements IBRNWindow {
        final String token = UUID.randomUUID().toString();
        final String inGameId;
        final int type;
        final String url;
        final ReactInstanceManager instance;
        volatile boolean shown = true;

        Window(String inGameId, int type, String url, ReactInstanceManager instance) {
            this.inGameId = inGameId;
            this.type = type;
            this.url = url;
            this.instance = instance;
        }

        @Override
        public String getInGameId() {
            return inGameId;
        }

        @Override
        public boolean isShow() {
            return shown;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getWindowToken() {
            return token;
        }

        @Override
        public String getRNUrl() {
            return url;
        }
    }

    /**
     * Opens a window with the page of that bundle, shown and on top.
     */
    public static IBRNWindow open(Activity activity, String url, String bundle, String page, String inGameId, int type, Bundle params) {
        BRNLayoutInit layout = new BRNLayoutInit();
        layout.setupLayout(page, bundle, bundle, "", new Bundle(), 1, activity, params, page);
        layout.getReactInstanceManager().onHostResume(activity);
        Window window = new Window(inGameId, type, url, layout.getReactInstanceManager());
        windows.add(window);
        return window;
    }

    public static List<IBRNWindow> getWindows() {
        return new ArrayList<>(windows);
    }

    private static Window find(String token) {
        if (TextUtils.isEmpty(token)) {
            return windows.isEmpty() ? null : windows.get(windows.size() - 1);
        }
        for (Window window : windows) {
            if (window.token.equals(token)) {
                return window;
            }
        }
        return null;
    }

    public static void show(Activity activity, String token, IOperationWindowListener listener) {
        Window window = find(token);
        if (window != null) {
            window.shown = true;
            window.instance.onHostResume(activity);
        }
        listener.onOperationResult(window != null);
    }

    public static void hide(Activity activity, String token, IOperationWindowListener listener) {
        Window window = find(token);
        if (window != null && window.shown) {
            window.shown = false;
            window.instance.onHostPause(activity);
        }
        listener.onOperationResult(window != null);
    }

    public static void closeWindow(Activity activity, String token, IOperationWindowListener listener) {
        Window window = find(token);
        if (window != null) {
            windows.remove(window);
            if (window.shown) {
                window.instance.onHostPause(activity);
            }
            window.instance.onHostDestroy(activity);
            window.instance.destroy();
        }
        listener.onOperationResult(window != null);
    }
}
