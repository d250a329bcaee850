/*
 * Caps an EditText's contents at maxLength as measured by Helper.getTextLength. On every change it
 * re-reads the whole field. When the text is over the cap it can show a toast, then trims the
 * text, drops a trailing unclosed bracket marker, writes the result back and moves the cursor to
 * the end. Finally it forwards the change to an optional listener.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;

public class CommunityCutOffTextWatcher implements TextWatcher {

    private OnTextChangeListener textChangeListener;
    private EditText editText;
    private int maxLength;
    private boolean showToast;

    /**
     * Defaults to showing the toast and having no listener.
     */
    public CommunityCutOffTextWatcher(EditText editText, int maxLength){
        this(editText, maxLength, true, null);
    }

    public CommunityCutOffTextWatcher(EditText editText, int maxLength, boolean showToast, OnTextChangeListener textChangeListener){
        this.editText = editText;
        this.maxLength = maxLength;
        this.showToast = showToast;
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int begin, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int begin, int before, int count) {
        try {
            String text = editText.getText().toString();
            if (Helper.getTextLength(text) > maxLength) {
                if (showToast) {
                    ToastUtils.show(QuavolixFramework.getContext(), "最多" + maxLength + "个字哦~");
                }
                String sub = StringUtil.trimToLimit(text, maxLength);
                // 截断后不保留未闭合的表情标记
                int i = sub.lastIndexOf("[");
                // Example: if trimming yields "hi[smi", the last '[' at index 2 has no ']' after
                // it, so the text becomes "hi"; "hi[ok]x" is kept whole.
                if (i != -1 && !sub.substring(i, sub.length()).contains("]")) {
                    sub = sub.substring(0, i);
                }
                // setText fires this watcher again, so the listener is also notified for the
                // rewritten text, and that nested pass trims again only if the text still exceeds
                // the cap.
                editText.setText(sub);
                editText.setSelection(sub.length());
            }
            if (textChangeListener != null) {
                textChangeListener.onTextChange(s, begin, before, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnTextChangeListener {
        void onTextChange(CharSequence s, int begin, int before, int count);
    }
}
