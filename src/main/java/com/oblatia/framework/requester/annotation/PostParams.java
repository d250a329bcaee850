/*
 * Runtime-retained method or parameter annotation holding strings for POST request parameters.
 */
package com.oblatia.framework.requester.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法拼接Post参数注解。必须为object
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface PostParams {

    // The default "" is shorthand for a one-element array, not an empty one.
    String[] value() default "";
}
