package com.quavolix.crsdk.util;

public class SPUtil {
}
