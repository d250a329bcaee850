// Stand-in for android.support.v4.app.NotificationManagerCompat (Android support library v4): hands on
// to the platform's NotificationManager.
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return mManager.areNotificationsEnabled();
    }
}
