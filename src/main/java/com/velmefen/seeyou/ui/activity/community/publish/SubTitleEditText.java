package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 富文本编辑器的标题行
 */
public class SubTitleEditText extends LinearLayout implements ISubView {

    private static final int MAX_TITLE_LENGTH = 30;
    private final EditText editText;

    public SubTitleEditText(Context context) {
        this(context, null);
    }

    public SubTitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setHint("标题（2-30个字）");
        editText.setSingleLine(true);
        editText.setTextSize(17);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TITLE_LENGTH * 2)});
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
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
