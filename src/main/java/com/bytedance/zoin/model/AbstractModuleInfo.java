package com.bytedance.zoin.model;

/**
 * A module's build info, as its build_info.json gives it.
 */
public class AbstractModuleInfo {
}
