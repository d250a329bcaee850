/*
 * Takes the NativeError passed in the launching Intent under the key "error" and throws it from
 * onCreate.
 */
package com.aliyun.nativecrash;

import android.app.Activity;
import android.os.Bundle;

public class NativeCrashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeError e = (NativeError) getIntent().getSerializableExtra("error");
        throw e;
    }
}
