package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 能知道内容是否来自粘贴的输入框：粘贴时通知监听者，isPasted 一直为真，直到内容被清空。
 */
public class PasteObserveEditText extends EditText {

    public interface OnPasteListener {
        void onPaste();
    }

    private OnPasteListener onPasteListener;
    private boolean pasted;

    public PasteObserveEditText(Context context) {
        super(context);
    }

    public PasteObserveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteObserveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteListener(OnPasteListener listener) {
        this.onPasteListener = listener;
    }

    public boolean isPasted() {
        return pasted;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            pasted = true;
            if (onPasteListener != null) {
                onPasteListener.onPaste();
            }
        }
        return handled;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text == null || text.length() == 0) {
            pasted = false;
        }
    }
}
