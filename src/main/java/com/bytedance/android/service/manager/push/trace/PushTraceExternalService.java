/*
 * Declares one lookup that returns the trace scene for a given scene type.
 */
package com.bytedance.android.service.manager.push.trace;

import com.bytedance.android.push.service.manager.annotation.a_2;

@a_2
public interface PushTraceExternalService {

    ITraceScene getTraceScene(PushTraceSceneType type);
}
