/*
 * Stand-in for the push service manager's annotation (the push SDK is not available here): it
 * marks a service interface that the push SDK looks up.
 */
package com.bytedance.android.push.service.manager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface a_2 {
}
