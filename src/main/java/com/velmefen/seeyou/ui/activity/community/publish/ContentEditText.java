/*
 * An EditText whose setText runs non-empty text through the emoji converter before display, and
 * which passes every selection change on to one optional listener.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.sdk.core.DeviceUtils;

@SuppressLint("AppCompatCustomView")
public class ContentEditText extends EditText {
    private OnSelectionChangedListener selectionListener;

    public ContentEditText(Context context) {
        super(context);
    }

    public ContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null and empty text skip conversion, so clearing the field never reaches the emoji
        // converter.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            // Emoji images are sized as a square whose side is the dip2px result for 22, used for
            // both width and height below.
            int size = DeviceUtils.dip2px(getContext(), 22);
            CharSequence textChar = EmojiConversionUtil.getInstance().convertText(getContext().getApplicationContext(), text.toString(), size, size);
            super.setText(textChar, type);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The superclass runs first, so the selection is already updated when the listener hears
        // of it; with no listener set, nothing else happens.
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged2(selStart, selEnd);
        }
    }

    public void setSelectionChangedListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    public interface OnSelectionChangedListener {
        /**
         * 选区位置发生变化
         *
         * @param selStart 选区开始
         * @param selEnd   选区结束
         */
        void onSelectionChanged2(int selStart, int selEnd);
    }
}
