package com.oblatia.pregnancy.tools.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 工具页的页签条：与ViewPager联动的页签（标题取自适配器，适配器实现ImageViewOrTextViewTabProvider时由它给出
 * 文字或图片页签），选中项高亮并带指示条，点击页签先通知OnTabClickListener再切换页面
 */
public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 页签被点击
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * 适配器给出每个位置的页签（图片页签或文字页签）
     */
    public interface ImageViewOrTextViewTabProvider {
        View getTabView(int position);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private OnTabClickListener onTabClickListener;
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;
    private int textColor = 0xFF666666;
    private int indicatorColor = 0xFFFF5073;
    private boolean showLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final int imageTabHeight;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        imageTabHeight = dp(24);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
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
                setSelectItem(position);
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

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * 按适配器重建页签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (pager.getAdapter() instanceof ImageViewOrTextViewTabProvider) {
                tab = ((ImageViewOrTextViewTabProvider) pager.getAdapter()).getTabView(i);
            } else {
                CharSequence title = pager.getAdapter().getPageTitle(i);
                tab = getTextTabView(i, title == null ? "" : title.toString());
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        setSelectItem(currentPosition);
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * 文字页签
     */
    public View getTextTabView(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title == null ? "" : title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextColor(position == selectedPosition ? indicatorColor : textColor);
        return tab;
    }

    /**
     * 图片页签，图片取自url
     */
    public View getImageTabView(int position, String url) {
        LoaderImageView image = new LoaderImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setMinimumHeight(imageTabHeight);
        ImageLoadParams params = new ImageLoadParams();
        params.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageLoader.getInstance().displayImage(getContext(), image, url, params, null);
        return image;
    }

    /**
     * 该位置的页签是否已加到页签条上
     */
    public boolean isTabAdded(int position) {
        return position >= 0 && position < tabsContainer.getChildCount();
    }

    /**
     * 平滑切换到该页签
     */
    public void scrollToTab(int position) {
        if (pager != null && isTabAdded(position)) {
            pager.setCurrentItem(position, true);
        }
    }

    /**
     * 直接切换到该页签（无动画）
     */
    public void setCurrentTab(int position) {
        if (pager != null && isTabAdded(position)) {
            pager.setCurrentItem(position, false);
        }
    }

    /**
     * 高亮该页签并把它滚到可见处
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == position ? indicatorColor : textColor);
            }
        }
        if (isTabAdded(position)) {
            final View tab = tabsContainer.getChildAt(position);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        setSelectItem(selectedPosition);
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        setSelectItem(selectedPosition);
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
        View current = tabsContainer.getChildAt(Math.max(0, Math.min(currentPosition, count - 1)));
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
