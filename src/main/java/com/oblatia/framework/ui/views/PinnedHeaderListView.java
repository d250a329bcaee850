package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of sections whose current section's header stays at the top while its rows scroll under
 * it, pushed up by the next header.
 */
public class PinnedHeaderListView extends ListView {

    /** The adapter of a list with sections. */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getHeaderViewType(int section);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter sectionAdapter;
    private View header;
    private int headerSection = -1;
    private int headerType = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        sectionAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        header = null;
        headerSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = Math.max(0, getFirstVisiblePosition() - getHeaderViewsCount());
        int section = sectionAdapter.getSectionForPosition(first);
        int type = sectionAdapter.getHeaderViewType(section);
        if (header == null || section != headerSection || type != headerType) {
            header = sectionAdapter.getSectionHeaderView(section, type == headerType ? header : null, this);
            headerSection = section;
            headerType = type;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        int offset = 0;
        int next = first + 1;
        if (next < sectionAdapter.getCount() && sectionAdapter.getSectionForPosition(next) != section
                && getChildCount() > 1) {
            View nextView = getChildAt(1);
            if (nextView.getTop() < header.getMeasuredHeight()) {
                offset = nextView.getTop() - header.getMeasuredHeight();
            }
        }
        int save = canvas.save();
        canvas.translate(0, offset);
        canvas.clipRect(0, 0, getWidth(), header.getMeasuredHeight());
        header.draw(canvas);
        canvas.restoreToCount(save);
    }
}
