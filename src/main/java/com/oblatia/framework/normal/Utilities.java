/*
 * Two static helpers. One reads an Android system property through reflection on
 * android.os.SystemProperties. The other tells whether a package is installed by asking
 * PackageManager for its installer.
 */
package com.oblatia.framework.normal;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class Utilities {
	public static String getSystemProperty(Context context, String propName) {
	    String result = null;
	    try {
	        // The class is loaded by name through the caller's class loader, because it is not
	        // part of the public SDK.
	        ClassLoader cl = context.getClassLoader();   

	        @SuppressWarnings("rawtypes")
		Class SystemProperties = cl.loadClass("android.os.SystemProperties");   

	        //Parameters Types   

	        @SuppressWarnings("rawtypes")
		Class paramTypes[] = new Class[1];  
	        paramTypes[0] = String.class;   

	        @SuppressWarnings("unchecked")
	        Method get = SystemProperties.getMethod("get",paramTypes);    

	        //Parameters   

	        Object[] params = new Object[1];  
	        params[0] = new String(propName);   

	        // get is static, so the first argument to invoke is ignored; the result is what
	        // SystemProperties.get returns for the name.
	        result = (String) get.invoke(SystemProperties,params);   
	    } catch (IllegalArgumentException iAE) {
	        throw iAE;
	    }
	    catch (Exception e) {
	        // Every other failure reaches the caller as an NPE that carries the original
	        // exception as its cause.
	        throw (NullPointerException) new NullPointerException(e.toString()).initCause(e);
	    }

	    return(result);
	}
	//判断一个APK应用程序是否安装在手机上
	public static boolean isPackageInstalled(Context context, String pkgname){
		PackageManager pkgManager = context.getPackageManager(); 
		boolean status = false;
		try {
			// The installer name is not used; the call is only a probe. PackageManager throws
			// IllegalArgumentException for a package that is not installed, and that leaves status
			// false.
			pkgManager.getInstallerPackageName(pkgname);
			status = true;
		} catch (IllegalArgumentException e) {
		}
		return status;
	}
}
