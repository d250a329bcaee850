/*
 * Inflates layout_album_view_edt into this RelativeLayout and keeps its TextView and EditText,
 * exposing them with setters for text size and gravity.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;

public class EditTextLayout extends RelativeLayout {

    TextView textView;
    EditText editText;

    public EditTextLayout(Context context) {
        super(context);
        initViews(context);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    private void initViews(Context context) {
        // Attaching to this layout makes the inflated views its children, and the returned view is
        // this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_album_view_edt, this, true);
        textView = (TextView) view.findViewById(R.id.txt_story);
        editText = (EditText) view.findViewById(R.id.edt_story);
    }

    public TextView getTextView() {
        return textView;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 设置TextView字体大小
     *
     * @param unit
     * @param size
     */
    public void setTextViewSize(int unit, float size) {
        // findViewById returns null when the id is absent from the inflated layout, so the setters
        // do nothing in that case.
        if (this.textView != null) {
            this.textView.setTextSize(unit, size);
        }
    }

    /**
     * 设置TextView对齐方式
     *
     * @param gravity
     */
    public void setTextGravity(int gravity) {
        if (this.textView != null) {
            this.textView.setGravity(gravity);
        }
    }

    /**
     * 设置EditText字体大小
     * @param unit
     * @param size
     */
    public void setEditTextSize(int unit,float size){
        if (this.editText != null){
            this.editText.setTextSize(unit,size);
        }
    }
}
