// Stand-in for the Bugtags SDK (in-app bug reporting for test builds): no reporter is shown and
// nothing is sent; the activity callbacks only hand the events on to nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public final class Bugtags {
    private Bugtags() {
    }

    public static void onResume(Activity activity) {
        // no reporter overlay to show
    }

    public static void onPause(Activity activity) {
        // no reporter overlay to hide
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
        // no shake/gesture capture
    }
}
