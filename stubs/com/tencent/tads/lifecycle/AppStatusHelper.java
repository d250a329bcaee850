// Stand-in for AppStatusHelper of the Tencent ad SDK; tracks whether the app is in the foreground.
package com.tencent.tads.lifecycle;

import android.content.Context;

public class AppStatusHelper {

    private static volatile boolean sForeground;

    public static boolean isAppForeground(Context context) {
        return sForeground;
    }

    public static void onEnterForeground(Context context) {
        sForeground = true;
    }

    public static void onEnterBackground(Context context) {
        sForeground = false;
    }
}
