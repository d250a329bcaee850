// Stand-in for com.facebook.react.bridge.ReactApplicationContext (React Native): the ReactContext of an
// application.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
