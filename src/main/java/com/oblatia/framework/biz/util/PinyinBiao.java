package com.oblatia.framework.biz.util;

/**
 * The older name of {@link com.oblatia.framework.util.PinyinBiao}.
 */
public class PinyinBiao extends com.oblatia.framework.util.PinyinBiao {
}
