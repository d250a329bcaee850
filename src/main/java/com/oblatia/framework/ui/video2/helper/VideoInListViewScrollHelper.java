package com.oblatia.framework.ui.video2.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtils;
import com.quavolix.media.player.client.player.IPlayerCallback;

/**
 * Pauses a video that plays inside a list row (ListView, GridView or RecyclerView) once the row
 * has scrolled off screen, and puts the cover back.
 */
public class VideoInListViewScrollHelper implements ViewTreeObserver.OnScrollChangedListener, IPlayerCallback.OnStartListener {

    private static final String TAG = VideoInListViewScrollHelper.class.getSimpleName();

    private final BaseVideoView mVideoView;
    private AbsListView mListView;
    private RecyclerView mRecyclerView;
    /** The list's direct child that holds the video view. */
    private ViewGroup mItemView;
    /** The row's position, taken when the video starts; -1 when no row is watched. */
    private int itemPosition = -1;

    public VideoInListViewScrollHelper(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    /** Called when the video view is attached: finds the list and watches its scrolling. */
    public void a() {
        if (isSwitchingOrFull()) {
            return;
        }
        mListView = null;
        mRecyclerView = null;
        mItemView = null;
        ViewGroup child = mVideoView;
        ViewParent parent = mVideoView.getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof AbsListView) {
                mListView = (AbsListView) parent;
                mItemView = child;
                break;
            } else if (parent instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) parent;
                mItemView = child;
                break;
            }
            child = (ViewGroup) parent;
            parent = parent.getParent();
        }
        if (mListView == null && mRecyclerView == null) {
            return;
        }
        LogUtils.d(TAG, "mListView=" + mListView + ",mRecyclerView=" + mRecyclerView);
        mVideoView.removeOnStartListener(this);
        mVideoView.addOnStartListener(this);
        ViewTreeObserver observer = (mListView != null ? mListView : mRecyclerView).getViewTreeObserver();
        observer.removeOnScrollChangedListener(this);
        observer.addOnScrollChangedListener(this);
    }

    /** Called when the video view is detached: stops watching the list. */
    public void b() {
        if (isSwitchingOrFull()) {
            return;
        }
        if (mListView != null) {
            mListView.getViewTreeObserver().removeOnScrollChangedListener(this);
        } else if (mRecyclerView != null) {
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        mVideoView.removeOnStartListener(this);
    }

    private boolean isSwitchingOrFull() {
        return mVideoView.getOperateLayout() != null
                && (mVideoView.getOperateLayout().d() || mVideoView.getOperateLayout().e());
    }

    @Override
    public void onStart() {
        // The row is remembered when playback starts, so only a playing video's row is watched.
        if (mVideoView.isCurrentBridge() && mItemView != null && !isSwitchingOrFull()) {
            if (mListView != null) {
                itemPosition = mListView.getPositionForView(mItemView);
            } else if (mRecyclerView != null) {
                itemPosition = mRecyclerView.getChildAdapterPosition(mItemView);
            }
            LogUtils.d(TAG, "onStart...itemPosition=" + itemPosition);
        }
    }

    @Override
    public void onScrollChanged() {
        if (itemPosition == -1 || !mVideoView.isCurrentBridge() || isSwitchingOrFull()) {
            return;
        }
        if (mListView != null) {
            checkIsScrollOut(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition());
        } else if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                checkIsScrollOut(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
            }
        }
    }

    private void checkIsScrollOut(int firstVisibleItem, int lastVisibleItem) {
        if (firstVisibleItem > itemPosition || itemPosition > lastVisibleItem) {
            LogUtils.d(TAG, "checkIsScrollOut...pausePlay,first=" + firstVisibleItem + ",last=" + lastVisibleItem + ",itemPosition=" + itemPosition);
            itemPosition = -1;
            mVideoView.pausePlay();
            mVideoView.initView();
        }
    }
}
