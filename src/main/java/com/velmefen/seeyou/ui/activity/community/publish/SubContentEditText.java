package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 富文本编辑器的一段正文
 */
public class SubContentEditText extends LinearLayout implements ISubView {

    private final ContentEditText editText;

    public SubContentEditText(Context context) {
        this(context, null);
    }

    public SubContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new ContentEditText(context);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setTextSize(15);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setMinLines(1);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text == null ? "" : text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
