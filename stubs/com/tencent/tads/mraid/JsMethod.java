// Stand-in for JsMethod of the Tencent ad SDK; marks the bridge methods the page may call.
package com.tencent.tads.mraid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
}
