/*
 * Device checks: whether the CPU is a real ARM architecture, and whether this app is granted a
 * given app-op. The app-op check calls AppOpsManager.checkOp(int, int, String) by reflection with
 * op code 24, the calling uid and the package name, and compares the result with MODE_ALLOWED.
 */
package com.quavolix.crsdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

import tv.cjump.jni.DeviceUtils;

public class CPUUtil {

    public static boolean isArmCPUSystem(){
        return DeviceUtils.isRealARMArch();
    }

    /**
     * 判断用户是否允许Alert Windows
     * @param context
     * @return
     */
    public static boolean getAppAlertWidonsOps(Context context) {
        // Starts as false, so a missing service, missing method or any exception during the
        // reflective call reports the operation as not allowed.
        boolean isAllowed = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                Method method = localClass.getMethod("checkOp", arrayOfClass);
                if (method != null) {
                    Object[] arrayOfObject = new Object[3];
                    arrayOfObject[0] = Integer.valueOf(24);
                    arrayOfObject[1] = Integer.valueOf(Binder.getCallingUid());
                    arrayOfObject[2] = context.getPackageName();
                    int isAlloweMode = (Integer) method.invoke(object, arrayOfObject);
                    isAllowed = isAlloweMode == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception ex) {
        }
        return isAllowed;
    }
}
