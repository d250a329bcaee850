package com.oblatia.framework.biz.util;

public class HelperUtils {
}
