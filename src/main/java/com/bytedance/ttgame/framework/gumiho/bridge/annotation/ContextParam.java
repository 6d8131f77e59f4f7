/*
 * Runtime-retained parameter marker whose string value defaults to "context", readable by
 * reflection.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContextParam {
    String value() default "context";
}
