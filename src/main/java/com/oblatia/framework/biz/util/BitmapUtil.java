package com.oblatia.framework.biz.util;

/**
 * The older name of {@link com.oblatia.framework.util.BitmapUtil}.
 */
public class BitmapUtil extends com.oblatia.framework.util.BitmapUtil {
}
