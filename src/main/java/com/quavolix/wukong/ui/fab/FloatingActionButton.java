package com.quavolix.wukong.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round button of the floating menu, with a label that says what it does.
 */
public class FloatingActionButton extends ImageButton {
    private String labelText;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabelText(String text) {
        labelText = text;
        setContentDescription(text);
    }

    public String getLabelText() {
        return labelText;
    }
}
