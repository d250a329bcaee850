package com.oblatia.period.base.util;

public class ViewUtils {
}
