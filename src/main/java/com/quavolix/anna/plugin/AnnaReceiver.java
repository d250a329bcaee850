package com.quavolix.anna.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method-call receiver and the methods it follows ("class-pattern method-name", e.g.
 * "** run"), for the build step that weaves the calls in.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AnnaReceiver {
    String value();
}
