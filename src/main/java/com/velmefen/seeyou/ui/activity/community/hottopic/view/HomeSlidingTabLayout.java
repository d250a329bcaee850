package com.velmefen.seeyou.ui.activity.community.hottopic.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每页一个标签（可用自定义布局），点击标签切页，翻页时指示线跟着移动。
 * 第一个子视图是 {@link HomeSlidingTabStrip}。
 */
public class HomeSlidingTabLayout extends HorizontalScrollView {

    public interface onItemClick {
        void onTabChanged(int position);

        void onTabClick(int position);
    }

    private final HomeSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private onItemClick tabOnClickListener;

    public HomeSlidingTabLayout(Context context) {
        this(context, null);
    }

    public HomeSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new HomeSlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextViewId = textViewId;
    }

    public void setIsDrawDiver(boolean drawDivider) {
        tabStrip.setDrawDivider(drawDivider);
    }

    public void setTabOnClickListener(onItemClick listener) {
        this.tabOnClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                if (tabOnClickListener != null) {
                    tabOnClickListener.onTabChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                View found = tabView.findViewById(tabViewTextViewId);
                titleView = found instanceof TextView ? (TextView) found : null;
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                text.setPadding(padding, 0, padding, 0);
                tabView = text;
                titleView = text;
            }
            if (titleView != null) {
                CharSequence title = adapter.getPageTitle(i);
                titleView.setText(title == null ? "" : title);
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    if (tabOnClickListener != null) {
                        tabOnClickListener.onTabClick(position);
                    }
                }
            });
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
