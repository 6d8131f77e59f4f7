/*
 * Stand-in for the React Native container's share listener type (the container is not available
 * here); the host answers share starts through it.
 */
package com.bytedance.react.framework.model;

public interface ShareEventCallback {
}
