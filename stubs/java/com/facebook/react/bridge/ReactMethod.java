/*
 * Stand-in for React Native's @ReactMethod (the runtime cannot run here): it marks the methods of
 * a native module that JavaScript may call. It is kept at run time so that the engine finds the
 * marked methods by reflection.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
