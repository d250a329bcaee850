/*
 * Runtime-retained method annotation carrying one string, so it can be read reflectively from the
 * annotated interface method.
 */
package com.oblatia.framework.requester.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 每一个注解方法必须加这个注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface API {

    String value() default "";

}
