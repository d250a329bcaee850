package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager, one a page titled by the pager's adapter, with a bar under the tab of
 * the page shown (and a line along the bottom when asked), scrolled into view; a tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private int currentPosition;
    private float currentOffset;
    private int textColor = 0xFF666666;
    private int indicatorColor = 0xFFFF5073;
    private boolean showLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                scrollToTab(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // as wide as its word (the tabs share what the strip has beyond their words)
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        updateTabs(currentPosition);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? indicatorColor : textColor);
        }
        invalidate();
    }

    /** Scrolls the tab into view (to the middle), once the tabs are laid out. */
    private void scrollToTab(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabs(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        updateTabs(pager == null ? 0 : pager.getCurrentItem());
    }

    /** Draws a line along the bottom of the tabs. */
    public void setIsShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        if (showLine) {
            paint.setColor(0xFFE8E8E8);
            canvas.drawRect(0, height - 1, tabsContainer.getWidth(), height, paint);
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
