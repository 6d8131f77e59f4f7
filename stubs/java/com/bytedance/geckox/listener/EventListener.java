/*
 * Stand-in for GeckoX's interceptor event listener (the library is not available here): each
 * step of a pipeline tells its listeners when it starts, ends or fails.
 */
package com.bytedance.geckox.listener;

import java.util.Map;

public interface EventListener {

    void onEvent(String phase, Map<String, Object> values);
}
