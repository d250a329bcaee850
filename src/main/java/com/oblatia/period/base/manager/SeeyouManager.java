package com.oblatia.period.base.manager;

import android.content.Context;

/**
 * The community and message manager under the name the message module uses; the same as
 * com.oblatia.app.common.imanager.SeeyouManager.
 */
public class SeeyouManager extends com.oblatia.app.common.imanager.SeeyouManager {

    public SeeyouManager(Context context) {
        super(context);
    }
}
