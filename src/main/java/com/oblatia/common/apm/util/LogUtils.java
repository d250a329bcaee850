package com.oblatia.common.apm.util;

public class LogUtils {
}
