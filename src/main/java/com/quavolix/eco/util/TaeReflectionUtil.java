/*
 * Reads the field named taeWebView declared on the activity's direct superclass by reflection and
 * returns it as a TaeWebView.
 */
package com.quavolix.eco.util;

import android.app.Activity;

import com.alibaba.sdk.android.webview.TaeWebView;

import java.lang.reflect.Field;

public class TaeReflectionUtil {

    public static TaeWebView getTaeWebView(Activity activity) {

        Object targetObj = null;
        String fieldName = "taeWebView";
        try {
            // Only one level up is searched, so a field declared on the activity's own class or on
            // a deeper ancestor raises NoSuchFieldException.
            Field field = activity.getClass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            targetObj = field.get(activity);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The result is null when the field is missing, inaccessible or unset, or when it holds
        // another type.
        if (targetObj instanceof TaeWebView) {
            return (TaeWebView) targetObj;
        }
        return null;
    }

}
