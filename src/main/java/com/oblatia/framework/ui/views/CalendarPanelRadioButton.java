/*
 * A TextView that keeps a checked flag, changed only through setIsChecked. It notifies a listener
 * as soon as a touch goes down, before the TextView's own touch handling runs; touches never
 * change the flag.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CalendarPanelRadioButton extends TextView {

    final private String tag = "CalendarPanelLinearLayout";

    private OnButtonClickListener clickListener;
    private boolean checked = false;

    public CalendarPanelRadioButton(Context context) {
        super(context);
    }

    public CalendarPanelRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickListener != null) {
                    // Fires on press, not on release, so a touch that starts here and moves away
                    // still notifies.
                    clickListener.onClick(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnRadioButtonClickListener(OnButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnButtonClickListener {
        void onClick(View v);
    }

}
