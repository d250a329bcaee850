package com.velmefen.seeyou.ui.activity.community.hottopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的说明文字：收起时最多两行，点击时问监听者，监听者返回 true 就自己展开/收起，
 * 返回 false 则由监听者之后调用 {@link #expand()} / {@link #collapse()}。
 */
public class ExpandableTextView extends TextView {

    public interface OnExpandableViewListener {
        /**
         * @param isExpanded 点击后要变成的状态
         * @return true 由本视图直接切换
         */
        boolean onExpandStateChanged(boolean isExpanded);
    }

    private static final int COLLAPSED_LINES = 2;

    private boolean expanded;
    private int fullLineCount;
    private OnExpandableViewListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean target = !expanded;
                if (listener == null || listener.onExpandStateChanged(target)) {
                    if (target) {
                        expand();
                    } else {
                        collapse();
                    }
                }
            }
        });
    }

    public void setOnExpandableViewListener(OnExpandableViewListener listener) {
        this.listener = listener;
    }

    public void expand() {
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayout() != null) {
            fullLineCount = Math.max(fullLineCount, getLayout().getLineCount());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullLineCount = 0;
        super.setText(text, type);
    }

    /**
     * 全部文字的行数
     */
    public int getLinesCount() {
        return Math.max(fullLineCount, getLineCount());
    }
}
