package com.oblatia.framework.share.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A platform's saved authorization, in a preference file of its own.
 */
public abstract class BasePreferences {
    protected SharedPreferences sharedPreferences;

    public BasePreferences(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
