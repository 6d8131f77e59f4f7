/*
 * Runtime-retained method marker carrying an async flag, false by default, and a name, empty by
 * default, for reading by reflection.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeMethod {
    boolean isAsync() default false;
    String name() default "";
}
