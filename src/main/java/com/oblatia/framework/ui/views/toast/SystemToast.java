package com.oblatia.framework.ui.views.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The platform's toast, shown with the given view.
 */
public class SystemToast implements IToast {
    private final Toast toast;

    public SystemToast(Context context) {
        toast = new Toast(context.getApplicationContext() == null ? context : context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
