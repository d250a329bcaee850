package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A description shown folded to a few lines with an arrow text under it; a tap on the view
 * unfolds the whole text, another folds it again. The arrow is shown only when the text is longer
 * than the folded lines.
 */
public class SynopsisExtendTextView extends LinearLayout implements View.OnClickListener {

    private static final int FOLDED_LINES = 2;
    private static final String UNFOLD = "展开 ∨";
    private static final String FOLD = "收起 ∧";

    private TextView contentView;
    private TextView arrowView;
    private boolean expanded;

    public SynopsisExtendTextView(Context context) {
        super(context);
        init(context);
    }

    public SynopsisExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setMaxLines(FOLDED_LINES);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        arrowView.setTextColor(Color.parseColor("#999999"));
        arrowView.setGravity(Gravity.CENTER_HORIZONTAL);
        arrowView.setText(UNFOLD);
        arrowView.setVisibility(GONE);
        addView(arrowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * Shows the text folded; the arrow appears once the text is laid out and found longer than the
     * folded lines.
     */
    public void setArrowText(CharSequence text) {
        expanded = false;
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        arrowView.setVisibility(GONE);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                boolean longer = contentView.getLineCount() > FOLDED_LINES;
                contentView.setMaxLines(FOLDED_LINES);
                arrowView.setText(UNFOLD);
                arrowView.setVisibility(longer ? VISIBLE : GONE);
            }
        });
    }

    /** The color (a color resource) of the arrow text. */
    public void setArrowTextColor(int colorRes) {
        arrowView.setTextColor(getResources().getColor(colorRes));
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public TextView getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (arrowView.getVisibility() != VISIBLE) {
            return;
        }
        expanded = !expanded;
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        arrowView.setText(expanded ? FOLD : UNFOLD);
    }
}
