/*
 * Stand-in for the React Native container's "React Native is not supported" error (the container
 * is not available here): the page could not start because the container is not set up.
 */
package com.bytedance.react.framework.core;

public class RNNotSupportException extends BaseRNErrorException {

    public RNNotSupportException() {
        super("-2002", "react native is not supported");
    }
}
