package com.quavolix.crsdk.view.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.quavolix.crsdk.util.ViewUtil;

import de.greenrobot.event.EventBus;

/**
 * 需要随页面与列表状态启停的广告条目（视频、直播）：
 * 贴到窗口时关注所在页面的暂停与恢复、所在列表的滚动、所在 ViewPager 的翻页，并接收事件；离开窗口时全部释放。
 * 子类覆盖 onActivityPaused/onActivityResumed、onListViewScrolling、checkIsScrollOut、onPageSelected 做自己的处理
 */
public class AdItemReleaseView extends AdBaseItemView {

    /**
     * 所在列表的滚动
     */
    protected ListViewHelper mListViewHelper;
    /**
     * 所在 ViewPager 的翻页
     */
    protected ViewPageHelper mViewPageHelper;
    /**
     * 本条目所在的 ViewPager 页，不在 ViewPager 中时为 -1
     */
    protected int mCurrentItem = -1;

    private Application mApplication;
    private HostLifecycle mHostLifecycle;
    private boolean mStarted;
    /**
     * 是否要求整体在屏幕内才算可见（默认只要有一部分可见）
     */
    private boolean mStrictOnScreen;

    public AdItemReleaseView(Context context, int layout) {
        super(context, layout);
    }

    public AdItemReleaseView(Context context, View view) {
        super(context, view);
    }

    /**
     * 开始（动画、播放等）
     */
    public void start() {
        mStarted = true;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * 可见判断改为要求整体在屏幕内
     */
    public void setOnScreenStrategy() {
        mStrictOnScreen = true;
    }

    /**
     * 指定所在的 RecyclerView（绑定数据时调用）
     */
    public void registerRecyclerView(RecyclerView recyclerView) {
        if (mListViewHelper == null) {
            mListViewHelper = new ListViewHelper();
        }
        mListViewHelper.register(recyclerView);
    }

    /**
     * 所在列表滚动中
     */
    public void onListViewScrolling() {
    }

    /**
     * 列表滚动后的可见范围；inScreen 为条目是否在屏幕上可见
     */
    public void checkIsScrollOut(int firstVisibleItem, int lastVisibleItem, boolean inScreen) {
        if (!inScreen) {
            mStarted = false;
        }
    }

    /**
     * 所在的 ViewPager 切换到了 position 页
     */
    public void onPageSelected(int position) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    /**
     * view 是否在屏幕上可见
     */
    protected boolean onScreen(View view) {
        return mStrictOnScreen ? ViewUtil.viewOnScreen(view) : ViewUtil.checkIsVisible(getContext(), view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context app = getContext().getApplicationContext();
        if (app instanceof Application && mApplication == null) {
            mApplication = (Application) app;
            mHostLifecycle = new HostLifecycle();
            mApplication.registerActivityLifecycleCallbacks(mHostLifecycle);
        }
        if (mListViewHelper == null) {
            mListViewHelper = new ListViewHelper();
        }
        mListViewHelper.onAttachedToWindow();
        if (mViewPageHelper == null) {
            mViewPageHelper = new ViewPageHelper();
        }
        mViewPageHelper.onAttachedToWindow();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // 没有事件接收方法的子类不需要注册
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mHostLifecycle);
            mApplication = null;
        }
        if (mListViewHelper != null) {
            mListViewHelper.onDetachedFromWindow();
        }
        if (mViewPageHelper != null) {
            mViewPageHelper.onDetachedFromWindow();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 关注所在 ListView 或 RecyclerView 的滚动，转给 onListViewScrolling 与 checkIsScrollOut
     */
    public class ListViewHelper implements ViewTreeObserver.OnScrollChangedListener {
        private ListView mListView;
        private RecyclerView mRecyclerView;
        private boolean mRegistered;

        void register(RecyclerView recyclerView) {
            if (recyclerView == mRecyclerView && mRegistered) {
                return;
            }
            onDetachedFromWindow();
            mListView = null;
            mRecyclerView = recyclerView;
            listen();
        }

        void onAttachedToWindow() {
            if (mListView == null && mRecyclerView == null) {
                ViewParent parent = getParent();
                while (parent instanceof ViewGroup) {
                    if (parent instanceof ListView) {
                        mListView = (ListView) parent;
                        break;
                    } else if (parent instanceof RecyclerView) {
                        mRecyclerView = (RecyclerView) parent;
                        break;
                    }
                    parent = parent.getParent();
                }
            }
            listen();
        }

        private void listen() {
            View list = mListView != null ? mListView : mRecyclerView;
            if (list != null && !mRegistered) {
                list.getViewTreeObserver().addOnScrollChangedListener(this);
                mRegistered = true;
            }
        }

        public void onDetachedFromWindow() {
            View list = mListView != null ? mListView : mRecyclerView;
            if (list != null && mRegistered) {
                list.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
            mRegistered = false;
        }

        @Override
        public void onScrollChanged() {
            onListViewScrolling();
            int first = -1;
            int last = -1;
            if (mListView != null) {
                first = mListView.getFirstVisiblePosition();
                last = mListView.getLastVisiblePosition();
            } else if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                first = manager.findFirstVisibleItemPosition();
                last = manager.findLastVisibleItemPosition();
            }
            checkIsScrollOut(first, last, onScreen(AdItemReleaseView.this));
        }
    }

    /**
     * 关注所在 ViewPager 的翻页，转给 onPageSelected；记下本条目所在的页
     */
    public class ViewPageHelper extends ViewPager.SimpleOnPageChangeListener {
        private ViewPager mViewPager;

        void onAttachedToWindow() {
            View child = AdItemReleaseView.this;
            ViewParent parent = getParent();
            while (parent instanceof ViewGroup) {
                if (parent instanceof ViewPager) {
                    mViewPager = (ViewPager) parent;
                    mCurrentItem = ((ViewGroup) parent).indexOfChild(child);
                    mViewPager.removeOnPageChangeListener(this);
                    mViewPager.addOnPageChangeListener(this);
                    return;
                }
                child = (View) parent;
                parent = parent.getParent();
            }
        }

        public void onDetachedFromWindow() {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
                mViewPager = null;
            }
        }

        @Override
        public void onPageSelected(int position) {
            AdItemReleaseView.this.onPageSelected(position);
        }
    }

    /**
     * 只把所在页面的暂停与恢复转给 onActivityPaused/onActivityResumed
     */
    private class HostLifecycle implements Application.ActivityLifecycleCallbacks {
        private boolean isHost(Activity activity) {
            return activity != null && activity == getContext();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isHost(activity)) {
                AdItemReleaseView.this.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isHost(activity)) {
                AdItemReleaseView.this.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
