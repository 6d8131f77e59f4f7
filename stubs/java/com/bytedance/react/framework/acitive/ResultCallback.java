/*
 * Stand-in for the React Native container's bundle lookup answer (the container is not available
 * here).
 */
package com.bytedance.react.framework.acitive;

import java.util.List;

public interface ResultCallback {

    void onsucess(List<String> bundles);

    void onfail(String msg);
}
