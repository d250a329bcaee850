package com.oblatia.framework.biz.push.socket;

/**
 * The older name of {@link com.oblatia.framework.util.Base64Str}.
 */
public class Base64Str extends com.oblatia.framework.util.Base64Str {
}
