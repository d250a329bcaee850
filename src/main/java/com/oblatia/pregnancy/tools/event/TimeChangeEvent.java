/*
 * Bundles a Context with an Intent, both stored as given and either possibly null.
 */
package com.oblatia.pregnancy.tools.event;

import android.content.Context;
import android.content.Intent;

public class TimeChangeEvent {

    public Context context;

    public Intent intent;

    public TimeChangeEvent(Context context, Intent intent) {
        super();
        this.context = context;
        this.intent = intent;
    }

    /**
     * Returns "" when no intent was given. Otherwise it returns getAction(), which is null if the
     * intent has no action.
     */
    public String getIntentAction() {
        if (null != intent) {
            return intent.getAction();
        }
        return "";
    }
}
