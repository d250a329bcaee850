package com.oblatia.framework.biz.http;

/**
 * The older name of {@link com.oblatia.framework.http.CompatParams}.
 */
public class CompatParams extends com.oblatia.framework.http.CompatParams {
}
