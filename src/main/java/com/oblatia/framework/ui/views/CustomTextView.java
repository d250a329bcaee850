package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view: a TextView whose text keeps its line breaks when it is set from a string
 * with escaped ones ("\\n" from the server).
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String && ((String) text).contains("\\n")) {
            text = ((String) text).replace("\\n", "\n");
        }
        super.setText(text, type);
    }
}
