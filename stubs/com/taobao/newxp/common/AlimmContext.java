// Stand-in for AlimmContext of the Taobao (newxp) ad SDK: holds the application context and a device id.
package com.taobao.newxp.common;

import android.content.Context;
import android.provider.Settings;

public class AlimmContext {

    private static final AlimmContext INSTANCE = new AlimmContext();
    private Context mAppContext;
    private final AppUtils mAppUtils = new AppUtils();

    public static AlimmContext getAliContext() {
        return INSTANCE;
    }

    public void init(Context context) {
        mAppContext = context == null ? null : context.getApplicationContext();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public AppUtils getAppUtils() {
        return mAppUtils;
    }

    public class AppUtils {
        /** The Android id of the device, or null before init. */
        public String getDeviceId() {
            if (mAppContext == null) {
                return null;
            }
            try {
                return Settings.Secure.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
