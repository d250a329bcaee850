/*
 * Holds the content-provider authority, taken from the app's package name when the class loads,
 * plus a database version.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.util.PackageUtil;

public class MiddleWareContant {
	
	public static String authority = PackageUtil.getPackageInfo(FrameworkApplication.getApplication()).packageName;
	public static int dbVersion=18;
}
