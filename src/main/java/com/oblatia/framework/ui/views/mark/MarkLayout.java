package com.oblatia.framework.ui.views.mark;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a circle laid out in wrapping rows; one can be chosen at a time (a tap chooses it,
 * a tap on the chosen one unchooses it). The listeners hear the choice and when the tags show or
 * are cleared.
 */
public class MarkLayout extends ViewGroup {

    /** Hears the tags show (a) and clear (b). */
    public interface OnMarkViewShowListener {
        void a();

        void b();
    }

    /** Hears a tag chosen (a(model)) or the choice cleared (a()). */
    public interface OnCorpusSelectedListener {
        void a(BlockMarkModel model);

        void a();
    }

    private final List<BlockMarkModel> models = new ArrayList<>();
    private OnMarkViewShowListener showListener;
    private OnCorpusSelectedListener selectedListener;
    private final int spacing;

    public MarkLayout(Context context) {
        this(context, null);
    }

    public MarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnMarkViewShowListener(OnMarkViewShowListener listener) {
        this.showListener = listener;
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Clears the tags. */
    public void b() {
        models.clear();
        removeAllViews();
        if (showListener != null) {
            showListener.b();
        }
    }

    public void setData(List<BlockMarkModel> data) {
        models.clear();
        removeAllViews();
        if (data != null) {
            models.addAll(data);
        }
        for (final BlockMarkModel model : models) {
            final TextView tag = new TextView(getContext());
            tag.setText(model.name);
            tag.setGravity(Gravity.CENTER);
            int pad = spacing;
            tag.setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(model);
                }
            });
            addView(tag);
        }
        refreshTags();
        if (showListener != null) {
            showListener.a();
        }
    }

    private void choose(BlockMarkModel model) {
        boolean select = !model.isSelect;
        for (BlockMarkModel m : models) {
            m.isSelect = false;
        }
        model.isSelect = select;
        refreshTags();
        if (selectedListener != null) {
            if (select) {
                selectedListener.a(model);
            } else {
                selectedListener.a();
            }
        }
    }

    private void refreshTags() {
        for (int i = 0; i < getChildCount() && i < models.size(); i++) {
            TextView tag = (TextView) getChildAt(i);
            boolean selected = models.get(i).isSelect;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(spacing * 2);
            bg.setColor(selected ? 0xFFFF5073 : 0xFFF5F5F5);
            tag.setBackgroundDrawable(bg);
            tag.setTextColor(selected ? 0xFFFFFFFF : 0xFF666666);
        }
    }

    /** The chosen tag, or null. */
    public BlockMarkModel getSelectedModel() {
        for (BlockMarkModel m : models) {
            if (m.isSelect) {
                return m;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
