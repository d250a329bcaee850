/*
 * Adapts the ad video view to a RecyclerView by keeping the item's data position and the list's
 * header count and passing them to ViewUtil to locate the view in the list. Auto-play on setup,
 * page-selected checks and scroll handling all test whether the view's vertical midpoint lies
 * between rangStart and rangEnd. Clicking play never redirects to full screen here, and the
 * control bar is enabled. Scroll events reach the view through the listener that
 * getRecycleVideoScrollListener builds for a given RecyclerView.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.TextureView;

import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.sdk.core.LogUtils;

/**
 * 广告视频播放，用于 RecyclerView 列表
 */
public class JCAdRecycleVideoView extends JCAdVideoView {
    private int mRealPosition;
    private int headerCount;

    public JCAdRecycleVideoView(Context context) {
        super(context);
    }

    public JCAdRecycleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置视频相关信息
     *
     * @param position            控件在列表中位置
     * @param isFrontType         做正面显示区分全屏页
     * @param needFinishContext   是否需要finish宿主
     * @param videoPlayStatus     视频播放的状态
     * @param videoViewInfo       视频基本信息，用于封面，title等显示
     * @param mVideoViewSetInfo   视频控件信息，比如是否需要自动播放，视频活动区域高度等信息
     * @param mCRRequestConfig    广告请求配置
     * @param mCRModel            广告数据
     * @param mRealPosition       视频对应的数据的position
     * @param headerCount         列表头部数量，用于计算在RecyclerView中的绝对position
     * @param mViewListener       活动区域的点击
     * @param mSurfaceCallback    Surface 回调
     */
    public final void setUpVideoInfo(int position, boolean isFrontType, boolean needFinishContext, VideoPlayStatus videoPlayStatus,
                                     VideoViewInfo videoViewInfo, VideoViewSetInfo mVideoViewSetInfo, CRRequestConfig mCRRequestConfig, CRModel mCRModel,
                                     int mRealPosition, int headerCount, final ViewListener mViewListener, TextureView.SurfaceTextureListener mSurfaceCallback) {
        // These are stored before delegating because the parent overload has no parameters for
        // them, and every visibility check below reads them.
        this.mRealPosition = mRealPosition;
        this.headerCount = headerCount;
        setUpVideoInfo(position,isFrontType,needFinishContext,videoPlayStatus,videoViewInfo,mVideoViewSetInfo,mCRRequestConfig,mCRModel,mViewListener,mSurfaceCallback);
    }

    @Override
    protected int getVideoType() {
        // Returns the parent's value, VIDEO_TYPE_AD.
        return super.getVideoType();
    }

    /**
     * 位置判断下，每个活动区域的显示情况
     */
    @Override
    protected void checkInitAutoPlay() {
        if (checkDataNormal()) {
            if (mVideoViewSetInfo.isNeedAutoPlay
                    && !mVideoPlayStatus.isScrolled
                    && mSurface != null
                    && !mVideoPlayStatus.isScrolling
                    && !isLockScreen()) {
                // The ListView parent passes 0 as the range start, but this variant passes
                // rangStart together with the header count.
                int[] visiableInfo = ViewUtil.getRecyclerViewVisiableRect(mCRRequestConfig.getRecyclerView(), this, mRealPosition,
                        mVideoViewSetInfo.viewHeight, rangStart, bottomMargin, headerCount);
                int visiableX = visiableInfo[0];
                int visiableY = visiableInfo[1];
                // Example with height 400, rangStart 200 and rangEnd 1600: a top y from 0 to 1400
                // qualifies, because the midpoint y + 200 then falls inside 200 to 1600; x must
                // also be non-zero.
                if (visiableX != 0 && visiableY >= rangStart - getHeight() / 2 && visiableY + getHeight() / 2 <= rangEnd) {
                    setHadShow50Percent(true);
                    doAutoPlay(true);
                }
            }
        }
    }

    @Override
    protected boolean checkInitPosition() {
        return true;
    }

    @Override
    protected boolean needCheckClickPlayVisiable(boolean checkFullScreen) {
        // Returning false skips the visibility test that, in JCAdVideoView, can send a clicked
        // video to full screen.
        return false;
    }

    @Override
    protected void checkPageSelectedStated() {
        // Visibility comes from the RecyclerView using the data position and header count, and the
        // on-screen position rule in handlecheckPageSelectedStated then decides on auto-play.
        boolean visiable = ViewUtil.isListViewVideoVisiable(mCRRequestConfig.getRecyclerView(), this, mRealPosition, headerCount);
        handlecheckPageSelectedStated(visiable);
    }

    @Override
    public boolean isEnableControlBar() {
        // Overrides the parent's false, so setUpVideoInfo passes true to setUp and the control bar
        // is enabled.
        return true;
    }

    /**
     * 对列表的滚动状态进行记录
     *
     * @param recyclerView 列表控件
     */
    public final OnListViewStatusListener getRecycleVideoScrollListener(final RecyclerView recyclerView) {
        return new OnListViewStatusListener() {

            @Override
            public void onScrollStart() {
                checkScrollStart();
            }

            @Override
            public void onScrollFinish() {
                if (checkDataNormal()) {
                    setScrolling(false);
                    int[] visiableInfo = ViewUtil.getRecyclerViewVisiableRect(recyclerView, JCAdRecycleVideoView.this,
                            mRealPosition, mVideoViewSetInfo.viewHeight, rangStart, bottomMargin, headerCount);
                    // A null or empty result, or both coordinates being zero, is treated as having
                    // no usable rect, and the code falls back to whether the view is on screen at
                    // all.
                    if (visiableInfo == null || visiableInfo.length == 0 || visiableInfo[0] == 0 && visiableInfo[1] == 0) {
                        if (ViewUtil.viewOnScreen(JCAdRecycleVideoView.this)) {
                            setHadShow50Percent(true);
                        } else {
                            if (mVideoPlayStatus != null
                                    && mVideoPlayStatus.isPlaying) {
                                // A view that is scrolled off screen while playing is stopped.
                                scrollToStop(false, false);
                            }
                            setHadShow50Percent(false);
                        }
                        LogUtils.d("JCVideoPlayer", "......checkScrollFinish.........>>" + mVideoViewSetInfo.isNeedAutoPlay + "....."
                                + ">" + isIgnoreNetwork);
                        // Marking the status as scrolled makes checkInitAutoPlay skip auto-play
                        // from then on.
                        mVideoPlayStatus.isScrolled = true;
                    } else {
                        //根据手指抬起时的位置做处理
                        checkScrollFinish(visiableInfo);
                    }
                }
            }

            @Override
            public void onScrolling() {
                if (checkDataNormal()) {
                    // Both the visibility flag and the rect are recomputed on every scroll
                    // callback and handed to checkScrolling together.
                    boolean visiable = ViewUtil.isListViewVideoVisiable(recyclerView, JCAdRecycleVideoView.this, mRealPosition, headerCount);
                    int[] visiableInfo = ViewUtil.getRecyclerViewVisiableRect(recyclerView, JCAdRecycleVideoView.this, mRealPosition,
                            mVideoViewSetInfo.viewHeight, rangStart, bottomMargin, headerCount);
                    checkScrolling(visiable,visiableInfo);
                }
            }
        };
    }
}
