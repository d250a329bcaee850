/*
 * Pauses an inline video when its row in a ListView or RecyclerView scrolls off screen. On attach,
 * it walks up from the video view to the first list ancestor and keeps that list's direct child,
 * the row, as mItemView. It then registers as the video's play listener and as a scroll-changed
 * listener on the list's ViewTreeObserver. onPlay records the row's position. Each scroll compares
 * that position with the first and last visible positions, and once the row is out of range it
 * pauses and resets the video and forgets the position. Each entry point does nothing while the
 * operate layout is in full screen or switching to it.
 */
package com.quavolix.crsdk.video.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.oblatia.sdk.core.LogUtils;

public class AdVideoInListViewScrollHelper implements ViewTreeObserver.OnScrollChangedListener, AdBaseVideoView.OnPlayListener {
    private static final String TAG = AdVideoInListViewScrollHelper.class.getSimpleName();

    private ListView mListView;
    private RecyclerView mRecyclerView;
    private ViewGroup mItemView;
    /**
     * -1 means no position is recorded, and checkIsScrollOut then does nothing.
     */
    private int itemPosition = -1;

    private AdBaseVideoView mVideoView;

    AdVideoInListViewScrollHelper(AdBaseVideoView videoView) {
        mVideoView = videoView;
    }

    void onAttachedToWindow() {
        if (!mVideoView.getOperateLayout().isFullScreenSwitching() && !mVideoView.getOperateLayout().isFullScreen()) {
            ViewParent viewParent = null;
            ViewGroup parent = mVideoView;
            // parent is the current ancestor and viewParent is its parent. The walk stops at a
            // non-ViewGroup parent, such as the view root, leaving both list fields null. Example:
            // video, inside a FrameLayout row, inside a RecyclerView gives mItemView = that
            // FrameLayout.
            while (null != parent && null != (viewParent = parent.getParent())) {
                if (!(viewParent instanceof ViewGroup)) {
                    break;
                } else if (viewParent instanceof ListView) {
                    mItemView = parent;
                    mListView = (ListView) viewParent;
                    break;
                } else if (viewParent instanceof RecyclerView) {
                    mItemView = parent;
                    mRecyclerView = (RecyclerView) viewParent;
                    break;
                }
                parent = (ViewGroup) viewParent;
            }
            LogUtils.d(TAG, "mListView=" + mListView + "\nmRecyclerView=" + mRecyclerView);
            // Outside any list there is nothing to watch, so no listeners are registered.
            if (null == mListView && null == mRecyclerView) {
                return;
            }
            mVideoView.removeOnPlayListener(this);
            mVideoView.addOnPlayListener(this);
            setScrollListener();
        }
    }

    private void setScrollListener() {
        LogUtils.d(TAG, "setScrollListener");
        if (mListView != null) {
            // ViewTreeObserver keeps duplicate registrations, so removing first means a repeated
            // attach leaves only one.
            mListView.getViewTreeObserver().removeOnScrollChangedListener(this);
            mListView.getViewTreeObserver().addOnScrollChangedListener(this);
        } else if (mRecyclerView != null) {
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
            mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @Override
    public void onPlay(AdBaseVideoView videoView) {
        if (mVideoView.isCurrentBridge() && mItemView != null && !mVideoView.getOperateLayout().isFullScreen() && !mVideoView.getOperateLayout().isFullScreenSwitching()) {
            if (mListView != null) {
                itemPosition = mListView.getPositionForView(mItemView);
                LogUtils.d(TAG, "item in ListView position is " + itemPosition + ",first visible position=" + mListView.getFirstVisiblePosition() + ",last visible position=" + mListView.getLastVisiblePosition());
            } else {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has
                // no position, which matches the "nothing recorded" value.
                itemPosition = mRecyclerView.getChildAdapterPosition(mItemView);
                LogUtils.d(TAG, "item in RecyclerView position is" + itemPosition);
            }
        }
    }

    @Override
    public void onScrollChanged() {
        if (mVideoView.isCurrentBridge() && mItemView != null && !mVideoView.getOperateLayout().isFullScreen() && !mVideoView.getOperateLayout().isFullScreenSwitching()) {
            if (mListView != null) {
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                int lastVisibleItem = mListView.getLastVisiblePosition();
                checkIsScrollOut(firstVisibleItem, lastVisibleItem);
            } else if (mRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                int firstVisibleItem = -1;
                int lastVisibleItem = -1;
                // Only a LinearLayoutManager or a subclass of it can report visible positions
                // here; with any other layout manager scrolling never pauses.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    checkIsScrollOut(firstVisibleItem, lastVisibleItem);
                }
            }
        }
    }

    private void checkIsScrollOut(int firstVisibleItem, int lastVisibleItem) {
        if (itemPosition != -1) {
            LogUtils.d(TAG, "checkIsScrollOut...firstVisiblePosition=" + firstVisibleItem + ",lastVisibleItem=" + lastVisibleItem + ",itemPosition=" + itemPosition);
            // Example: with itemPosition 5, a visible range of 7..12 pauses, and a visible range
            // of 3..8 does nothing.
            if (firstVisibleItem > itemPosition || itemPosition > lastVisibleItem) {
                LogUtils.d(TAG, "checkIsScrollOut...pausePlay,firstVisiblePosition=" + firstVisibleItem + ",lastVisibleItem=" + lastVisibleItem + ",itemPosition=" + itemPosition);
                mVideoView.pausePlay();
                mVideoView.initView();
                // Cleared so the pause happens once, until the next onPlay records a position
                // again.
                itemPosition = -1;
            }
        }
    }

    public void onDetachedFromWindow() {
        if (!mVideoView.getOperateLayout().isFullScreenSwitching() && !mVideoView.getOperateLayout().isFullScreen()) {
            // Only the scroll listener is removed here; the play listener added in
            // onAttachedToWindow stays.
            if (mListView != null) {
                mListView.getViewTreeObserver().removeOnScrollChangedListener(this);
            } else if (mRecyclerView != null) {
                mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public ViewGroup getItemView() {
        return mItemView;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }
}
