package com.oblatia.framework.biz.control;

import android.content.Context;
import android.view.View;

/**
 * An action a screen runs, such as opening the login screen.
 */
public interface UIAction {
    void fire(Context context, View view);
}
