package com.oblatia.meetyoucostplugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标注方法的注解
 */
@Target( ElementType.METHOD)
public  @interface Cost {
}
