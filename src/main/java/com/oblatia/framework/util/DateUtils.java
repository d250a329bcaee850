package com.oblatia.framework.util;

/**
 * Date helpers of the framework, kept by {@link com.oblatia.framework.biz.util.DateUtils}: day
 * arithmetic, formats and parsers. Day differences count calendar days; a null calendar stands
 * for now.
 */
public class DateUtils extends com.oblatia.framework.biz.util.DateUtils {
}
