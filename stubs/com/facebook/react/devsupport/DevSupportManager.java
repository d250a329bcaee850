// Stand-in for com.facebook.react.devsupport.DevSupportManager (React Native): the developer support of a
// React instance; here only where a downloaded development bundle would be kept.
package com.facebook.react.devsupport;

import android.content.Context;

import java.io.File;

public class DevSupportManager {
    private final Context mContext;

    public DevSupportManager(Context context) {
        mContext = context;
    }

    public String getDownloadedJSBundleFile() {
        return new File(mContext.getFilesDir(), "ReactNativeDevBundle.js").getAbsolutePath();
    }
}
