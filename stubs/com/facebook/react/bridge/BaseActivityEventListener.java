// Stand-in for com.facebook.react.bridge.BaseActivityEventListener (React Native): an ActivityEventListener
// that does nothing, to override in part.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
