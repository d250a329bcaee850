package com.oblatia.app.common.util;

public class PathUtil {
}
