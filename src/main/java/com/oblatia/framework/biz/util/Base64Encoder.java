package com.oblatia.framework.biz.util;

/**
 * The older name of {@link com.oblatia.framework.util.Base64Encoder}.
 */
public class Base64Encoder extends com.oblatia.framework.util.Base64Encoder {
}
