package com.oblatia.sdk.common.http.mountain.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface method of a {@link com.oblatia.sdk.common.http.mountain.Mountain} API as an
 * HTTP GET to the path given, relative to the host.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String value() default "";
}
