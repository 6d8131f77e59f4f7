/*
 * Stand-in for GeckoX's common request fields (the library is not available here).
 */
package com.bytedance.geckox.model;

import java.util.HashMap;
import java.util.Map;

public class Common {

    public final Map<String, Object> fields = new HashMap<>();
}
