// Stand-in for Tencent Bugly's CrashReport: crash reports go to no server; a caught exception that
// would be reported is written to the device log instead.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception (not reported)", throwable);
    }
}
