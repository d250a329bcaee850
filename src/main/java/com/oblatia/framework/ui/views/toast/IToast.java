package com.oblatia.framework.ui.views.toast;

import android.view.View;

/**
 * A toast: a view shown for a moment where its gravity puts it.
 */
public interface IToast {
    void setView(View view);

    void setGravity(int gravity, int xOffset, int yOffset);

    void show();

    void cancel();
}
