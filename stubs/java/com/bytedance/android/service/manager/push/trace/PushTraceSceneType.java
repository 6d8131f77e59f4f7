/*
 * Stand-in for the push SDK's trace types (not available here): the kinds of push scenes.
 */
package com.bytedance.android.service.manager.push.trace;

public enum PushTraceSceneType {
}
