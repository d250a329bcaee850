package com.oblatia.framework.biz.common;

/**
 * The older name of {@link com.oblatia.framework.common.BizResult}.
 */
public class BizResult<T> extends com.oblatia.framework.common.BizResult<T> {
}
