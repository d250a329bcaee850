/*
 * Wraps a ViewPager and a page indicator so ad pages advance on a timer. setAdapter sizes both,
 * sets the indicator to realCount pages and, with more than one page, starts at item realCount*10;
 * page listeners fold adapter positions back into that range with a modulo. A Handler message
 * fires every mDuration ms, moves forward one item and reposts itself until the adapter's last
 * item. The isAutoScrolling flag gates start and stop so repeated calls do not stack messages, and
 * touches or drags pause scrolling and resume it afterward.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.YiPageIndicator;

public class AutoScrollViewPager extends RelativeLayout {

    /**
     * 广告ViewPager
     */
    private ViewPager mViewPager;


    /**
     * 控制viewPager的自动切换
     */
    private Handler mHandler;

    private final int MSG_WHAT_NEXT_PAGE = 1;

    private YiPageIndicator mPageIndicator;

    /**
     * Number of distinct pages. It sets the indicator's page count and is the divisor that folds
     * adapter positions into indicator pages.
     */
    private int mRealCount = 0;
    /**
     * 滚动间隔
     */
    private int mDuration = 5000;

    private boolean isAutoScrolling = false;

    public AutoScrollViewPager(Context context) {
        super(context);

        init(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mViewPager == null) {
                    return;
                }

                switch (msg.what) {
                    case MSG_WHAT_NEXT_PAGE:
                        // With no adapter or a single item there is nothing to advance to, so no
                        // message is reposted.
                        if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() <= 1) {
                            return;
                        }

                        // Advances while a next item exists. For example, with count 5 and current
                        // item 4, 5 <= 4 fails, so the flag clears and posting stops.
                        if (mViewPager.getCurrentItem() + 1 <= mViewPager.getAdapter().getCount() - 1) {
                            isAutoScrolling = true;

                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);

                            // Reposting here keeps the advance going every mDuration ms.
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_NEXT_PAGE, mDuration);

                        } else {
                            isAutoScrolling = false;
                        }

                        break;

                    default:

                        break;
                }
            }

        };

        mViewPager = new ViewPager(context);
        // A touch-down pauses auto-scroll and touch-up or a cancel resumes it. Returning false lets the
        // ViewPager still handle the swipe.
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;

                    default:
                        break;
                }


                return false;
            }
        });
        addView(mViewPager);

        mPageIndicator = new YiPageIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        addView(mPageIndicator, params);
    }

    /**
     * Assumes the parent has already given this view layout params; both this view and the inner
     * pager take the same width and height.
     */
    public void setWidthAndHeight(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;

        ViewGroup.LayoutParams viewPaparams = mViewPager.getLayoutParams();
        viewPaparams.width = width;
        viewPaparams.height = height;
        mViewPager.setLayoutParams(viewPaparams);

        requestLayout();
    }


    public void setDuration(int time) {
        this.mDuration = time;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setAdapter(PagerAdapter adapter, int realCount, int width, int height) {

        mRealCount = realCount;

        setWidthAndHeight(width, height); // 设置宽高

        mPageIndicator.setTotalPage(realCount);
        mPageIndicator.setCurrentPage(0);

        mViewPager.setAdapter(adapter);
        if (realCount > 1) {
            // Starting mid-range leaves room to swipe backward and lines up with the indicator.
            // For example, realCount 3 gives item 30, and 30 % 3 = 0 matches indicator page 0.
            mViewPager.setCurrentItem(realCount * 10);
            if (null != mPageIndicator) {
                mPageIndicator.setVisibility(VISIBLE);
            }
        } else {
            if (null != mPageIndicator) {
                mPageIndicator.setVisibility(GONE);
            }
        }

        // When realCount is 1 or less, startAutoScroll returns without scheduling anything.
        startAutoScroll();
    }

    private void reset() {

        mViewPager.setCurrentItem(0);
        mPageIndicator.setCurrentPage(0);

    }

    public void startAutoScroll() {

        // If an advance is already scheduled, this returns so a second message is not queued.
        if (isAutoScrolling) {
            return;
        }

        stopAutoScroll();

        // Fewer than two real pages never schedules an advance.
        if (mRealCount <= 1) {
            return;
        }

        isAutoScrolling = true;

        mHandler.sendEmptyMessageDelayed(MSG_WHAT_NEXT_PAGE, mDuration);

    }

    public void stopAutoScroll() {

        // This clears the flag and drops any pending advance message.
        if (!isAutoScrolling) {
            return;
        }

        isAutoScrolling = false;

        mHandler.removeMessages(MSG_WHAT_NEXT_PAGE);

    }

    public boolean isAutoScrolling() {
        return isAutoScrolling;
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener onPageChangeListener) {
        // All earlier listeners are removed, so only the latest wrapped listener receives page
        // events.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each position is folded before use. For example, position 31 with realCount 3
                // gives page 1 for both the indicator and the caller.
                mPageIndicator.setCurrentPage(position % mRealCount);
                onPageChangeListener.onPageSelected(position % mRealCount);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPageChangeListener.onPageScrolled(position % mRealCount, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state; idle or settling resumes auto-scroll.
                if (state == 1) {//拖动时停止自动滚动
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public int getRealCount() {
        return mRealCount;
    }

    /**
     * Afterward the pager and handler are cleared, and getPagerAdapter returns null.
     */
    public void destroy() {
        stopAutoScroll();
        mViewPager = null;
        mHandler = null;
    }

    public YiPageIndicator getIndicatior() {
        return mPageIndicator;
    }

    public PagerAdapter getPagerAdapter() {
        return null == mViewPager ? null : mViewPager.getAdapter();
    }

    /**
     * Takes a raw adapter position, not a page index folded by realCount.
     */
    public void setSelection(int position) {
        mViewPager.setCurrentItem(position);
    }
}
