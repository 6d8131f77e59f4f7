/*
 * Stand-in for React Native's Promise (the runtime cannot run here): the promise returned to
 * JavaScript by a native module method whose last parameter is a Promise. Whoever plays JavaScript
 * implements it; a module settles it once, with a value or with a rejection.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String message);

    void reject(String code, WritableMap userInfo);
}
