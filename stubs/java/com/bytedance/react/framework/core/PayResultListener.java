/*
 * Stand-in for the React Native container's pay listener type (the container is not available
 * here); the host answers pay requests through it.
 */
package com.bytedance.react.framework.core;

public interface PayResultListener {
}
