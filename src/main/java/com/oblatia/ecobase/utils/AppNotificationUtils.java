/*
 * Reports whether the app may post notifications, and opens the system settings screen. Above
 * Android M, NotificationManagerCompat answers directly. On older versions, AppOpsManager's
 * checkOpNoThrow method and OP_POST_NOTIFICATION constant are looked up by name through
 * reflection, and the mode returned for this app's uid and package is compared with MODE_ALLOWED.
 */
package com.oblatia.ecobase.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * APP 通知管理
 */
public class AppNotificationUtils {
    public static final String FLASH_SALE_NOTIFY_KEY = "flash_sale_show_enable_notify_reminder";

    /**
     * The names are resolved at run time instead of being referenced directly, so a device that
     * lacks them raises a caught exception rather than a linkage failure.
     */
    private final static String CHECK_OP_METHOD = "checkOpNoThrow";
    private final static String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";
    /**
     * 检查是否打开了通知开关
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(@NonNull Context context) {
        // This starts as false, and every reflection exception is only printed, so a failed lookup
        // reports notifications as off.
        boolean isOpened =  false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD,
                        int.class, int.class, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);

                // OP_POST_NOTIFICATION is read as a static field, so the object passed to get() is
                // ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Any mode other than MODE_ALLOWED, for example ignored or errored, gives false.
                isOpened =  ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return isOpened;
    }

    /**
     * 打开系统设置
     */
    public static void openNotificationSettings(@NonNull Context context) {
        // BASE is API level 1, so this first branch matches every device and opens the general
        // Settings screen rather than an app-specific notification page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }
}
