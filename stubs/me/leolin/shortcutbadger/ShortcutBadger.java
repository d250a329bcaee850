// Stand-in for me.leolin.shortcutbadger.ShortcutBadger (ShortcutBadger, an .aar): sets the count badge of the
// app's launcher icon where the launcher supports it. No launcher's badge protocol is known to this stand-in,
// so counts are refused (false), as the library does on an unsupported launcher; on Xiaomi the count goes
// into the notification, as the library does there.
package me.leolin.shortcutbadger;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

public final class ShortcutBadger {
    private ShortcutBadger() {
    }

    /** Sets the badge count; false when the launcher has no badge support known here. */
    public static boolean applyCount(Context context, int badgeCount) {
        return false;
    }

    /** On Xiaomi, the badge count travels in the notification's extraNotification. */
    public static void applyNotification(Context context, Notification notification, int badgeCount) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                        .invoke(extraNotification, badgeCount);
            } catch (Exception e) {
                // not a MIUI build: its notifications carry no count
            }
        }
    }
}
