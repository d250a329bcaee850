/*
 * Runtime-retained method annotation whose int selects the header map kind that RequesterProtocol
 * builds.
 */
package com.oblatia.framework.requester.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * header参数排序用<br/>
 * 0: HashMap 无序的<br/>
 * 1：LinkedHashMap 按照key的原来放入顺序排序<br/>
 * 2：TreeMap 按照key从小到大的字母表顺序，做字典排序<br/>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HeaderOrderBy {

    // Values outside 0–2 are not rejected here, and RequesterProtocol treats them like 0.
    int value() default 0;

}
