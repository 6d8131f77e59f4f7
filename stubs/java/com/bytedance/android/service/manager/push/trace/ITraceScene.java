/*
 * Stand-in for the push SDK's trace types (not available here): a traced push scene.
 */
package com.bytedance.android.service.manager.push.trace;

public interface ITraceScene {
}
