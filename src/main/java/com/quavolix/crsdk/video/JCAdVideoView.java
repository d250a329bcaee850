/*
 * Adds ad-specific behaviour to JCVideoView for a feeds ListView. It holds the request config and
 * ad model, feeds setUp from them, and decides from the view's screen position whether to
 * auto-play or to hand a clicked video over to JCFullScreenActivity. setUpVideoInfo must run
 * first, because the visibility checks read mCRRequestConfig and the full-screen hand-off reads
 * mCRModel. The recurring rule is that the view's vertical midpoint must lie between rangStart and
 * rangEnd. Subclasses reuse checkClickPlayVisiable and handlecheckPageSelectedStated with their
 * own visibility data.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.JumpToFullEvent;
import com.quavolix.crsdk.video.screen.CRFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

/**
 * 广告视频播放基础类，抽取广告视频相关业务
 */
public class JCAdVideoView extends JCVideoView {

    /**
     * Set to 30 dp converted to pixels in both constructors; it limits how far right of the
     * screen's left edge the view may sit and still pass handlecheckPageSelectedStated.
     */
    protected final int dip30px;//屏幕横向位置的容差
    private boolean isEnableControlBar = false;//是否需要显示控制栏
    protected CRRequestConfig mCRRequestConfig;
    protected CRModel mCRModel;

    public JCAdVideoView(Context context) {
        super(context);
        dip30px = DeviceUtils.dip2px(context, 30.0F);
    }

    public JCAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dip30px = DeviceUtils.dip2px(context, 30.0F);
    }

    /**
     * 设置视频相关信息
     *
     * @param position          控件在列表中位置
     * @param isFrontType       做正面显示区分全屏页
     * @param needFinishContext 是否需要finish宿主
     * @param videoPlayStatus   视频播放的状态
     * @param videoViewInfo     视频基本信息，用于封面，title等显示
     * @param mVideoViewSetInfo 视频控件信息，比如是否需要自动播放，视频活动区域高度等信息
     * @param mRequestConfig    广告请求配置
     * @param mCRModel          广告数据
     * @param mViewListener     视频活动区域的点击
     * @param mSurfaceCallback  Surface 回调
     */
    public void setUpVideoInfo(int position, boolean isFrontType, boolean needFinishContext, VideoPlayStatus videoPlayStatus,
                               VideoViewInfo videoViewInfo, VideoViewSetInfo mVideoViewSetInfo, CRRequestConfig mRequestConfig,
                               CRModel mCRModel, final ViewListener mViewListener, TextureView.SurfaceTextureListener mSurfaceCallback) {
        this.mCRRequestConfig = mRequestConfig;
        this.mCRModel = mCRModel;
        // The flag from CRSource.isMyeVideo is set before setUp runs.
        setMyeVideo(CRSource.isMyeVideo(mCRModel));
        // An isFrontType of true maps to front type 0 and false maps to 1; the control bar flag
        // comes from isEnableControlBar(), which subclasses can override.
        setUp(position, isFrontType ? 0 : 1, needFinishContext, isEnableControlBar(),
                videoPlayStatus, videoViewInfo, mVideoViewSetInfo, mViewListener, mSurfaceCallback);
    }

    /**
     * 用当前保存的信息重新设置控件
     */
    @Override
    protected void resetSetupInfo() {
        // Rebuilds the view from the fields that setUp saved, again reading isEnableControlBar()
        // rather than a stored value.
        setUp(mPosition
                , mIvFrontType
                , mIsNeedFinishContent
                , isEnableControlBar()
                , mVideoPlayStatus
                , mVideoViewInfo
                , mVideoViewSetInfo
                , mViewListener
                , mSurfaceCallback);
    }

    public boolean isEnableControlBar() {
        return isEnableControlBar;
    }

    @Override
    protected int getVideoType() {
        return VIDEO_TYPE_AD;
    }

    /**
     * 视频结束处理
     */
    @Override
    protected void handleCompleteFormFullScreenEvent() {
        // Marks both start and completion as already reported on the model; this requires
        // setUpVideoInfo to have set a non-null model.
        mCRModel.reportCompleteOver = true ;
        mCRModel.reportStartOver = true;
    }

    /**
     * 视频开始播放处理
     */
    @Override
    protected void handleStartFormFullScreenEvent() {
        mCRModel.reportStartOver = true;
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
                // The list variant passes 0 as the range start and the configured viewHeight,
                // while the click check below passes rangStart and the measured height.
                int[] visiableInfo = ViewUtil.getListViewVisiableRect(mCRRequestConfig.getFeedsListView(), this, mPosition, mVideoViewSetInfo.viewHeight, 0, bottomMargin);
                int visiableX = visiableInfo[0];
                int visiableY = visiableInfo[1];
                if (visiableX != 0 && visiableY >= rangStart - getHeight() / 2 && visiableY + getHeight() / 2 <= rangEnd) {
                    setHadShow50Percent(true);
                    doAutoPlay(true);
                }
            }
        }
    }

    /**
     * 点击播放时，需要检查视频的可视情况
     *
     * @param checkFullScreen 是否做全屏校验
     */
    @Override
    protected boolean needCheckClickPlayVisiable(boolean checkFullScreen) {
        int[] visiableInfo = ViewUtil.getListViewVisiableRect(mCRRequestConfig.getFeedsListView(), this, mPosition, getHeight(), rangStart, bottomMargin);
        return checkClickPlayVisiable(checkFullScreen, visiableInfo);
    }

    protected final boolean checkClickPlayVisiable(boolean checkFullScreen, int[] visiableInfo) {
        // The redirect is skipped only when checkFullScreen is true and the view is already set up
        // as full screen.
        if (!checkFullScreen || !mVideoViewSetInfo.isFullScreen) {
            // Redirects when x is 0 or the midpoint falls outside rangStart to rangEnd; with
            // height 400, rangStart 200 and rangEnd 1600, a top y of 1450 gives 1650, which is
            // above 1600, so the video goes full screen. A null rect never redirects.
            if (visiableInfo != null && (visiableInfo[0] == 0 || visiableInfo[1] < rangStart - getHeight() / 2 || visiableInfo[1] + getHeight() / 2 > rangEnd)) {
                EventBus.getDefault().post(new JumpToFullEvent(mPosition, mVideoPlayStatus.uniqueVideoListId));
                mVideoPlayStatus.changeVideoPlayStatus(false, true, false, false);
                // The inline player is stopped and released before the full-screen activity is
                // opened, and that activity receives the model's video and title plus a controller
                // built from the model and config.
                stopAndRelease(false, false, false);
                changeJumpToFull(true);
                JCFullScreenActivity.toJCFullScreenActivity(getContext(), mPosition, mVideoPlayStatus
                        , new VideoViewInfo(mVideoViewInfo.imageUrl, mCRModel.video, "",
                                mCRModel.getTitle(),
                                "", ""), new CRFullScreenController(mCRModel, mCRRequestConfig));
                // True tells the caller that the click was handled by the full-screen hand-off.
                return true;
            }
        }
        return false;
    }

    /**
     * 位置判断是否开始自动播放
     */
    @Override
    protected void checkPageSelectedStated() {
        // The ListView check uses only the position, while the RecyclerView subclass also passes
        // itself and the header count.
        boolean visiable = ViewUtil.isListViewVideoVisiable(mCRRequestConfig.getFeedsListView(), mPosition);
        handlecheckPageSelectedStated(visiable);
    }



    protected final void handlecheckPageSelectedStated(boolean visiable){
        // When the view is not visible nothing changes, so hadShow50Percent keeps its previous
        // value.
        if (visiable) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Requires x within 0 to dip30px and the vertical midpoint within rangStart to
            // rangEnd; for example, with dip30px at 90, an x of 120 fails and the view is marked
            // as not half shown.
            if (location[0] >= 0 && location[0] <= dip30px && location[1] >= rangStart - getHeight() / 2 && location[1] + getHeight() / 2 <= rangEnd) {
                setHadShow50Percent(true);
                if (mVideoViewSetInfo.isNeedAutoPlay) {
                    doAutoPlay(true);
                }
            } else {
                setHadShow50Percent(false);
            }
        }
    }

}
