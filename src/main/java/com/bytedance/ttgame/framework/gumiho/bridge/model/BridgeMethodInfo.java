/*
 * Mutable record of one callable bridge method: the reflected Method, the object it runs on, its
 * parameter descriptions, name and async flag. GumihoBridgeManager reads isAsync to pick the call
 * path and invokes getMethod on getTarget with arguments built in getParams order.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.model;

import java.lang.reflect.Method;
import java.util.List;

public class BridgeMethodInfo {

    private boolean async;
    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    private Object target;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    private Method method;

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    private List<BridgeParamInfo> params;

    public List<BridgeParamInfo> getParams() {
        return params;
    }

    public void setParams(List<BridgeParamInfo> params) {
        this.params = params;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
