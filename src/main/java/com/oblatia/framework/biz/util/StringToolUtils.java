package com.oblatia.framework.biz.util;

public class StringToolUtils {
}
