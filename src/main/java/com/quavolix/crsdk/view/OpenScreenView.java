/*
 * Shows a full-screen opening advertisement as an overlay window, working through a list of ad
 * models one at a time. The constructor inflates the layout and selects the first model.
 * showOpenScreen then picks the third-party, video or image path, adds the view to the
 * WindowManager on the first call, and arms a 3-second guard that gives up unless some path sets
 * mIsBack. Each path that gets its content ready calls fillAD, startTimer and handleADShowComplete
 * in that order. The timer thread feeds mHandler, whose handleCount ends the ad. Skip, click,
 * failure, timeout and completion all end in releaseAll, which drops the window, config and model,
 * so an instance is single-use.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.event.InmobiPreloadEvent;
import com.quavolix.crsdk.listener.InmobiLoadListener;
import com.quavolix.crsdk.manager.BaseLoadSDKManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.InmobiDiff;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.JCOpenScreenVideoView;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash ad holder. The constructor runs first, then showOpenScreen(true). Any later call depends
 * on the callbacks set up here.
 */
public class OpenScreenView extends BaseView {
    // 广告计时
    private Timer mTimer;
    // 信息流广告
    private CRModel mCRModel;
    // 上下文
    private Context mContext;
    // 请求配置
    private CRRequestConfig mCRRequestConfig;
    // 广告容器
    private RelativeLayout rlContainer;
    // 封面图片
    private FrescoImageView ivImage;
    // 视频容器
    private JCOpenScreenVideoView adVideoView;
    // 跳过
    private RelativeLayout rl_count;
    // 跳过容器
    private RelativeLayout rl_count_container;
    // 计时器
    private TimerTextView tv_count;
    // 底部 LOGO 栏
    private View llBottomLogo;
    // 底部 LOGO
    private ImageView ivBottomLogo;
    // 底部信息流标注
    private ImageView ivBottomInfo;
    // 右上角Logo
    private LoaderImageView ivLogo;
    /**
     * Label text inside ll_tuiguang. fillAD sets it from tag_title or a default string.
     */
    private TextView tv_tuiguang;
    /**
     * Label container. fillAD moves it to a corner by rewriting its RelativeLayout rules according
     * to tips_position.
     */
    private LinearLayout ll_tuiguang;
    // 广告数据
    private List<CRModel> mCRModelList;
    // inmobi 广告数据
    private InmobiDiff mDiff;
    /**
     * Holds the view built by mDiff for the third-party path. It is made visible only by
     * showInmobi.
     */
    private ViewGroup mVGThirdpary;
    /**
     * Set in handleShow and nulled in releaseAll. Together with isShow, it tells releaseAll
     * whether mView must be removed from the window.
     */
    private WindowManager mWindowManager;
    /**
     * Root inflated from R.layout.activity_ad. releaseAll sets it to null, so getView returns null
     * after teardown.
     */
    private View mView;
    /**
     * True only between addView in handleShow and releaseAll. It keeps releaseAll from removing a
     * view that was never added.
     */
    private boolean isShow;
    protected static final String TAG = "OpenScreenView";
    /**
     * Used only as a Message.what code for countdown ticks, whose msg.obj carries the remaining
     * seconds. LOAD_VIDEO_FAIL is derived from it so the two codes stay distinct.
     */
    private final int COUNT = 250;
    private final int LOAD_VIDEO_FAIL = COUNT + 1;
    // 视频播放状态
    protected VideoPlayStatus mVideoPlayStatus;
    /**
     * False until the first usable surface starts playback from the saved progress. Later
     * surfaces, for example after the window returns, only re-bind the display and resume.
     */
    private boolean isHadInit = false;
    /**
     * Wraps the current SurfaceTexture. It is released before a replacement is made and when the
     * texture is destroyed, so only one Surface is held at a time.
     */
    private Surface mSurface;
    /**
     * Passed to adVideoView by showADVideo. It binds and unbinds the player's output as the
     * TextureView gains and loses its texture.
     */
    protected TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        // 可用
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                              int height) {
            // Release the previous wrapper before wrapping the new texture, so the old native
            // surface is not left alive.
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surface);
            adVideoView.setSurface(mSurface);
            // 确保是视频（数据不为空、并且是视频广告数据、而且被设置允许广告播放视频）
            if (mCRModel != null && mCRModel.isVideoType() && mCRRequestConfig.isEnableVideoAD() && adVideoView != null
                    && adVideoView.checkDataNormal() && mVideoPlayStatus != null) {
                // First availability starts from mVideoPlayStatus.progress. A locked screen
                // suppresses both the start and the later resume.
                if (!isHadInit && !adVideoView.isLockScreen()) {
                    // 开始播放
                    adVideoView.startPlay(mVideoPlayStatus.progress);
                    mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                    isHadInit = true;
                } else {
                    // 跳转activity或者窗口后，重新播放
                    adVideoView.setDisplaySurfaceHolder();
                    if (!mVideoPlayStatus.isPlaying && !adVideoView.isLockScreen()) {
                        // 继续播放
                        adVideoView.play();
                        mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                    }
                }
            }
        }

        @Override
        // 大小改变
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                int width, int height) {

        }

        @Override
        // 摧毁
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Detach the player from the surface before releasing it, so the player never writes
            // to a released Surface.
            if (adVideoView != null && adVideoView.checkDataNormal()) {
                adVideoView.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        // 更新
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

    };
    //************************** 广告逻辑相关 *************************
    // 计时时长
    private int mTime;
    // 计时开始计时戳
    private long mCtime;
    /**
     * Created in the constructor on that thread's Looper. It receives COUNT messages from the
     * Timer thread and the delayed LOAD_VIDEO_FAIL, so handleCount and the failure branch run on
     * that thread rather than on the timer thread.
     */
    private Handler mHandler;
    /**
     * When true, each path stamps the model with iswake 2 instead of 1, and handleADShowComplete
     * also bumps the awake show count.
     */
    private boolean bAwake = false;// 是否唤醒页
    /**
     * Placeholder that stays visible until an ad's content is ready. Each success path hides it.
     */
    private View mViewDefaultBg;// 默认背景
    // 是否返回
    private boolean mIsBack = false;
    // 是否摧毁
    private boolean mIsDestroy = false;
    // 加载是否超时
    private boolean isOverTime = false;
    /**
     * True until the first timer tick. That tick stores mCtime (the start timestamp) and
     * decrements mTime, so later ticks can work out remaining seconds from wall-clock time.
     */
    private boolean isFirst = true;
    /**
     * planids of models abandoned by loadInmobiAD's timeout. Late success or fail callbacks for
     * those ids only report to the server and never display.
     */
    private Set<String> mSdkTimeoutID = new HashSet<>();
    /**
     * Index of the next model to take from mCRModelList. updateCurrentData post-increments it, so
     * it is 1 while the first model is showing; startCallback relies on this.
     */
    private int mNextDataPos = 0;

    /**
     * Builds the view tree but does not show it. showOpenScreen must be called afterwards. bgResId
     * 0 keeps the layout's default background.
     */
    public OpenScreenView(Context context, CRRequestConfig requestConfig, List<CRModel> crModelList, boolean wake
            , Object obj, int bgResId, int resBottomLogoId, int resBottomInfoId) {
        // COUNT drives the countdown. LOAD_VIDEO_FAIL fires when a video has not reported any
        // progress within one second of setup.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case COUNT:
                        handleCount((int) msg.obj);
                        break;
                    case LOAD_VIDEO_FAIL:
                        //开屏视频回调
                        mIsBack = true;
                        AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_load_ad_fail");
                        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                            mCRRequestConfig.getOnOpenScreenListener().noAd();
                        releaseAll();
                        break;
                }
            }
        };
        mContext = context;
        mCRModelList = crModelList;
        mNextDataPos = 0;
        // Runs before the config is assigned. With an empty or null list, mCRModel stays null and
        // showOpenScreen takes its no-model branch.
        updateCurrentData();
        // 配置赋值
        mCRRequestConfig = requestConfig;
        bAwake = wake;
        // 初始化 INMOBI
        mDiff = new InmobiDiff();
        // Hands the opaque obj to InmobiDiff through a static setter, shared by every instance.
        InmobiDiff.setObjDiff(obj);
        // 订阅广播
        EventBus.getDefault().register(this);
        // 如果额外用户提供了 LayoutInflater 就用提供的 LayoutInflater 否则使用默认的
        if (mCRRequestConfig.getLayoutInflater() == null) {
            ViewFactory.from(mContext).getLayoutInflater(mContext);
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            mView = layoutInflater.inflate(R.layout.activity_ad, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.activity_ad, null);
        }
        mViewDefaultBg = mView.findViewById(R.id.defaultBg);
        // A non-zero id replaces the layout background and shows the placeholder until content
        // arrives.
        if (bgResId != 0) {
            mViewDefaultBg.setBackgroundResource(bgResId);
            mViewDefaultBg.setVisibility(View.VISIBLE);
        }
        rlContainer = (RelativeLayout) mView.findViewById(R.id.rlContainer);
        ivImage = (FrescoImageView) mView.findViewById(R.id.ivImage);
        adVideoView = (JCOpenScreenVideoView) mView.findViewById(R.id.videoView);
        mVGThirdpary = (ViewGroup) mView.findViewById(R.id.thirdparyContainer);

        rl_count = (RelativeLayout) mView.findViewById(R.id.rl_count);
        rl_count_container = (RelativeLayout) mView.findViewById(R.id.rl_count_container);
        // Force the skip button to 44dp square. For example, at density 3 dip2px gives 132px per
        // side.
        if (rl_count != null) {
            RelativeLayout.LayoutParams lpImage =
                    (RelativeLayout.LayoutParams) rl_count.getLayoutParams();
            lpImage.width = DeviceUtils.dip2px(mContext
                    .getApplicationContext(), 44);
            lpImage.height = DeviceUtils.dip2px(mContext
                    .getApplicationContext(), 44);
            rl_count.requestLayout();
        }
        tv_count = (TimerTextView) mView.findViewById(R.id.tv_count);
        llBottomLogo = mView.findViewById(R.id.ll_bottom_logo);
        ivBottomLogo = (ImageView) mView.findViewById(R.id.iv_bottom_logo);
        ivBottomInfo = (ImageView) mView.findViewById(R.id.iv_bottom_info);
        // Bottom bar images come from the caller. setBottomLogo decides whether the bar is shown.
        ivBottomLogo.setImageResource(resBottomLogoId);
        ivBottomInfo.setImageResource(resBottomInfoId);
        ivLogo = (LoaderImageView) mView.findViewById(R.id.ivLogo);
        tv_tuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
        ll_tuiguang = (LinearLayout) mView.findViewById(R.id.ll_image_tuiguang);
        // 全屏广告默认是黑色背景
        if (mCRModel != null && !mCRModel.is_full_screen)
            rlContainer.setBackgroundColor(context.getResources().getColor(R.color.white_a));
    }

    /**
     * Returns the inflated root, or null once releaseAll has run.
     */
    public View getView() {
        return mView;
    }

    // 显示启动页广告
    public void showOpenScreen(boolean isFirstLoad) {
        // Paths are checked in priority order. Any exception in this method is treated like having
        // no ad: noAd, then release.
        try {
            if (mCRModel != null) {
                // Order is third-party model first, then video if enabled in the config, then
                // image only for non-SDK sources with at least one image URL. Anything else
                // reports noAd and tears down.
                if (InmobiDiff.isInmobi2(mCRModel)) { // 展示 inmobi 的广告逻辑
                    showInmobi();
                } else if (mCRModel.isVideoType() && mCRRequestConfig.isEnableVideoAD()) { // 展示视频广告逻辑
                    showADVideo();
                } else if (!CRSource.isSDKSource(mCRModel.source) && mCRModel.images != null && mCRModel.images.size() > 0) {// 展示图片广告
                    showADImage(mCRModel.images.get(0));
                } else {
                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                    releaseAll();
                    return;
                }
                // Only the initial call adds the window and arms the guard. Fallback calls from
                // fail and the SDK timeout pass false, so the window is not added twice and no
                // second guard starts.
                if (isFirstLoad) {
                    // The window is added before any content has loaded. Until then the default
                    // background or an empty container is what shows.
                    handleShow();
                    // 开屏广告是否收到回调 没收到强制销毁开屏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // After 3000 ms, if no path has answered and nothing has been torn
                                // down, set isOverTime so late image and third-party callbacks do
                                // nothing, then report noAd and release.
                                if (!mIsBack && !mIsDestroy) {
                                    isOverTime = true;
                                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                                    releaseAll();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000);
                }
            } else {
                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                // No model at all, so there is nothing to show.
                releaseAll();
            }
        } catch (Exception e) {
            // Any error during dispatch ends the splash with noAd rather than leaving an empty
            // window.
            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                mCRRequestConfig.getOnOpenScreenListener().noAd();
            releaseAll();
            e.printStackTrace();
        }
    }

    /**
     * Single teardown point for every outcome. It unregisters from EventBus, pauses playing video,
     * releases third-party resources, stops timers, removes the window, and nulls the config and
     * model. After this, callbacks that find mCRRequestConfig null skip their listener calls.
     */
    public void releaseAll() {
        EventBus.getDefault().unregister(this);
        // Pause only when the status says the video is playing, and record that it stopped.
        if (adVideoView != null && mVideoPlayStatus != null && mVideoPlayStatus.isPlaying) {
            adVideoView.pause(false);
            mVideoPlayStatus.setIsPlaying(false);
        }
        try {
            CRController.getInstance().getOpenScreenManager().releaseInmobi();
            // Stop the timer before removing the view, so no queued COUNT message can reach
            // handleCount afterwards.
            stopTimer();
            if (isShow && mView != null && mWindowManager != null)
                mWindowManager.removeView(mView);
            isShow = false;
            // Checked by the guard runnable and the SDK-timeout runnable, so neither acts after
            // teardown.
            mIsDestroy = true;
            mWindowManager = null;
            mView = null;
            // Mark the shared config as destroyed before dropping this instance's reference to it.
            mCRRequestConfig.setIsDestoryed(true);
            mCRRequestConfig = null;
            mCRModel = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*********************************************** 展示方法 ****************************************
    // 显示 ad 图片广告
    private void showADImage(final String pic) {
        // Stamp the model with 2 for the awake case or 1 otherwise, then show only the image view.
        mCRModel.setIswake(bAwake ? 2 : 1);
        adVideoView.setVisibility(View.GONE);
        mVGThirdpary.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        ImageLoadParams params = new ImageLoadParams();
        // The image is first fetched through ImageLoader. Display, countdown and the show
        // statistic start only from its success callback.
        AbstractImageLoader.onCallBack callBack = new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                try {
                    // The 3-second guard has already reported noAd and released, so ignore this
                    // late result.
                    if (isOverTime)
                        return;
                    // Answering here stops the 3-second guard from firing.
                    mIsBack = true;
                    if (bitmap == null) {
                        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                            mCRRequestConfig.getOnOpenScreenListener().noAd();
                    }
                    mViewDefaultBg.setVisibility(View.GONE);
                    setBottomLogo();
                    // Fresco renders the same URI in the FrescoImageView.
                    // setAutoPlayAnimations(true) makes animated images play as soon as they are
                    // attached.
                    AbstractDraweeController draweeController = Fresco
                            .newDraweeControllerBuilder() //这里用的是FrescoImageView，不是默认Drawee
                            .setUri(Uri.parse(pic))
                            .setAutoPlayAnimations(true)
                            .build();
                    ivImage.setController(draweeController);
                    // Same order used by every path: fill the label and logo, start the countdown,
                    // then record the show.
                    fillAD(mCRModel);
                    startTimer(mCRModel);
                    handleADShowComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s, Object... objects) {
                // Image failures pass false, so they never fall back to the next model.
                fail(false);
            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        };
        ImageLoader.getInstance().loadImage(mContext.getApplicationContext(), pic, params, callBack);
    }

    /**
     * Reports the empty result for the current model first. If the guard already timed out it does
     * nothing else. Otherwise a third-party failure with another model left advances and retries,
     * and every other case reports noAd and tears down.
     */
    private void fail(boolean bInmobi) {
        try {
            BaseLoadSDKManager.reportNullToServer(mCRModel, true);
            if (!isOverTime) {
                if (bInmobi && hasNextAD()) {
                    // Stop the timer before switching models, so no COUNT message from the
                    // previous model ends the next one.
                    stopTimer();
                    updateCurrentData();
                    // false keeps the existing window and guard instead of adding a second window.
                    showOpenScreen(false);
                } else {
                    mIsBack = true;
                    AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_load_ad_fail");
                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                    releaseAll();
                }
            }
        } catch (Exception e) {
        }
    }

    // 视频广告类型
    private void showADVideo() {
        // Video shows no placeholder and hides the image and third-party views.
        mViewDefaultBg.setVisibility(View.GONE);
        mCRModel.setIswake(bAwake ? 2 : 1);
        adVideoView.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.GONE);
        mVGThirdpary.setVisibility(View.GONE);
        // 保证没有超时
        if (!isOverTime) {
            // Once the guard has timed out, nothing is set up.
            setBottomLogo();
            // Play state is keyed by the config's unique video id, and the surface listener reads
            // it.
            mVideoPlayStatus = new VideoPlayStatus(mContext.getApplicationContext(), mCRRequestConfig.getUniqueVideoId());
            //如果1秒后还未起播则放弃播放视频
            mHandler.sendEmptyMessageDelayed(LOAD_VIDEO_FAIL, 1000);
            // The video URL comes from mCRModel.video. Sound is on unless the model is marked
            // mute.
            adVideoView.setUpVideoInfo(0, true, false, mVideoPlayStatus,
                    new VideoViewInfo("", mCRModel.video, "", "", "", ""),
                    new VideoViewSetInfo(false, false, !mCRModel.is_mute, true, false, 0, 0), mCRRequestConfig, mCRModel,
                    new ViewListener() {
                        @Override
                        public void onClickVideoView() {
                            // Clicks count only while the video view's data is valid.
                            if (adVideoView.checkDataNormal()) {
                                handleClick(mCRModel);
                            }
                        }

                        @Override
                        public void onClickReplayOver() {
                        }

                        @Override
                        public void onClickPlayOver() {
                        }

                        @Override
                        public void onClickPauseOver() {
                        }

                        @Override
                        public void onClickFullScreen() {
                        }

                        @Override
                        public void onClickComplte() {
                        }

                        @Override
                        public void onSeekTouchUp(boolean hasBegin) {

                        }

                        @Override
                        public void onSeekTouchDown(boolean hasBegin) {

                        }

                        @Override
                        public void onClickBack() {
                        }

                        @Override
                        public void onProgressStatusCallback(VideoProgressStatus status) {
                            // Any status means the player responded, so cancel the one-second
                            // failure deadline.
                            if (mHandler != null)
                                mHandler.removeMessages(LOAD_VIDEO_FAIL);
                            if (status.value() == VideoProgressStatus.START.value()) {
                                //开屏视频回调
                                mIsBack = true;
                                fillAD(mCRModel);
                                //视频时长 和stay_second比较，取得短的那个
                                mCRModel.stay_seconds = Math.min((int) (JCMediaManager.getInstance().getMediaPlayer().getTotalDuration() / 1000), mCRModel.stay_seconds);

                                startTimer(mCRModel);
                                handleADShowComplete();

                            } else if (status.value() == VideoProgressStatus.COMPLETE.value()) {
                                //开屏视频回调
                                stopTimer();
                                rl_count_container.setVisibility(View.GONE);
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                                    mCRRequestConfig.getOnOpenScreenListener().onShowComplete(getADModel());
                                releaseAll();
                            } else if (status.value() == VideoProgressStatus.ERROR.value()) {
                                //开屏视频回调
                                mIsBack = true;
                                AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_load_ad_fail");
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                                releaseAll();
                            } else if (status.value() == VideoProgressStatus.ONEQUARTER.value()) {
                            } else if (status.value() == VideoProgressStatus.HALF.value()) {
                            } else if (status.value() == VideoProgressStatus.THREEQUARTER.value()) {
                            }
                        }
                    }, mSurfaceTextureListener);
            // Runs after setUpVideoInfo so the view starts from the status object just given to
            // it.
            adVideoView.initPlayStatues();
        }
    }

    // 处理广告展示完成
    private void handleADShowComplete() {
        // Called once per displayed ad. It logs the show, posts a SHOW statistic and saves the
        // show time, and in the awake case increments the awake count. Failures are only printed,
        // so display goes on.
        try {
            AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "kpgg");
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
            if (bAwake)
                CRController.getInstance().getOpenScreenManager().addTencentAwakeShowCount(mContext.getApplicationContext());
            CRController.getInstance().getOpenScreenManager().saveOpenScreenShowTime(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 填充广告信息
    private void fillAD(CRModel model) {
        try {
            // An empty tag_title falls back to the default label string.
            if (!StringUtils.isNull(model.tag_title)) {
                tv_tuiguang.setText(model.tag_title);
            } else {
                tv_tuiguang.setText(R.string.tag_tuiguang_str);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_tuiguang.getLayoutParams();
            // tips_position 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right. Each
            // branch first clears the opposite rules with verb 0, so alignments left by an earlier
            // call on these params cannot combine with the new ones.
            if (model.tips_position == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else if (model.tips_position == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else if (model.tips_position == 3) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else if (model.tips_position == 4) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else {
                // Other positions hide only the text. The container keeps its current rules.
                tv_tuiguang.setVisibility(View.GONE);
            }
            ll_tuiguang.setLayoutParams(layoutParams);
            // A model with no logo URL hides the corner logo.
            if (TextUtils.isEmpty(model.logo)) {
                ivLogo.setVisibility(View.GONE);
            } else {
                // One 10dp margin is shared by every logo position.
                int margin = mContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
                // logo_pos 1 sets only margins and keeps the layout's own alignment, 3 is
                // bottom-left and 4 bottom-right. Any other value, 2 included, hides the logo and
                // returns before it loads.
                switch (model.logo_pos) {
                    case 1:
                        layoutParams1.leftMargin = margin;
                        layoutParams1.topMargin = margin;
                        break;
                    case 3:
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams1.leftMargin = margin;
                        layoutParams1.bottomMargin = margin;
                        break;
                    case 4:
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams1.rightMargin = margin;
                        layoutParams1.bottomMargin = margin;
                        break;
                    default:
                        ivLogo.setVisibility(View.GONE);
                        return;
                }
                ivLogo.setLayoutParams(layoutParams1);
                ivLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), ivLogo, model.logo, new ImageLoadParams(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始[广告倒计时]
    private void startTimer(final CRModel crModel) {
        // Schedules a 50 ms tick on a Timer thread. The first tick stores mCtime and shows
        // stay_seconds. Later ticks compute count = mTime - whole seconds elapsed and post it only
        // when it changes. With stay_seconds 5, mTime goes 6→5, then 4 at 1000 ms, and so on to 0
        // at 5000 ms, which ends the ad through handleCount.
        try {
            mTime = crModel.stay_seconds + 1;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                // Last value sent, so the view and handler are not flooded 20 times a second with
                // the same number.
                int lastCount;

                @Override
                public void run() {
                    try {
                        if (isFirst) {
                            isFirst = false;
                            mCtime = System.currentTimeMillis();
                            mTime--;
                            // setText is posted because run executes on the Timer thread, not the
                            // UI thread.
                            tv_count.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_count.setText(mTime + "");
                                }
                            });
                            tv_count.setmCount(mTime + "");
                            // Routes the value through mHandler so handleCount runs on the
                            // handler's thread.
                            mHandler.sendMessage(mHandler.obtainMessage(COUNT, mTime));
                        } else {
                            int time = (int) ((System.currentTimeMillis() - mCtime) / 1000);
                            final int count = mTime - time;
                            // Negative counts, which can appear after 0 has been sent and before
                            // the timer is cancelled, are ignored.
                            if (count >= 0 && lastCount != count) {
                                lastCount = count;
                                tv_count.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_count.setText(count + "");
                                    }
                                });
                                tv_count.setmCount(count + "");
                                mHandler.sendMessage(mHandler.obtainMessage(COUNT, count));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 50);
            // Skip: records the close, stops the countdown, reports onCloseAD and tears down. It
            // is set here, so skip works only after the content has been shown.
            rl_count_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "kpgg-pass");
                        CRController.getInstance().closeAD(crModel);
                        stopTimer();
                        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                            mCRRequestConfig.getOnOpenScreenListener().onCloseAD(getADModel());
                        releaseAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Image and bottom-bar clicks go to handleClick. Video clicks come through
            // ViewListener, and third-party clicks through the load listener or onEventMainThread.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crModel);
                }
            });
            llBottomLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crModel);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理点击事件
    private void handleClick(CRModel crModel) {
        // isClicked makes each model clickable once, so repeated taps post one CLICK statistic.
        if (crModel == null || crModel.isClicked) // 确保数据没有被点击过
            return;
        try {
            crModel.isClicked = true;
            AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "kpgg-dj");
            CRController.getInstance().postStatics(crModel, ACTION.CLICK);
            // The splash closes on click only for API-source or third-party models with a non-zero
            // type. Type 0 clicks record statistics but get no listener callback and no teardown.
            boolean isDestory = false;
            // API 和 inmobi2 的点击过程是需要空出启动页的
            if (CRSource.isAPISource(crModel) || InmobiDiff.isInmobi2(crModel))
                if (crModel.type != 0) {
                    isDestory = true;
                }
            if (isDestory) {
                stopTimer();
                // Tell the interstitial manager to skip its next ad after this click.
                CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
            }
            if (mCRRequestConfig != null && crModel.type != 0 && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null) {
                // The result of interceptJump is passed to the listener as isRedirected.
                boolean isRedirected = ViewUtil.interceptJump(mCRRequestConfig.getActivity(), mCRModel);
                mCRRequestConfig.getOnOpenScreenListener().onClickAD(getADModel(), isRedirected);
            }
            // Release after the listener call, so getADModel still has mCRModel to build from.
            if (isDestory)
                releaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the Timer and drops any queued COUNT and LOAD_VIDEO_FAIL messages, so a stale tick
     * or video deadline cannot end the next ad or the teardown.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(LOAD_VIDEO_FAIL);
            mHandler.removeMessages(COUNT);
        }
    }

    // 获取广告模型
    private CRModel getADModel() {
        // Gives listeners a new CRModel built from mCRModel. It must run before releaseAll nulls
        // mCRModel.
        return new CRModel(mCRModel);
    }

    // 处理倒计时
    private void handleCount(int count) {
        // Positive counts make sure the skip button is visible. Zero or below ends the ad: stop,
        // hide the skip button, report onShowComplete and tear down.
        try {
            if (count > 0) {
                if (rl_count_container.getVisibility() == View.GONE)
                    rl_count_container.setVisibility(View.VISIBLE);
            } else {
                stopTimer();
                if (rl_count_container.getVisibility() == View.VISIBLE)
                    rl_count_container.setVisibility(View.GONE);
                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                    mCRRequestConfig.getOnOpenScreenListener().onShowComplete(getADModel());
                releaseAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置底部 LOGO 栏
    private void setBottomLogo() {
        // 判断是否全屏显示
        ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        // Full-screen models size the container to the screen and hide the bottom bar. Others keep
        // the bar visible below the ad.
        if (mCRModel.is_full_screen) {
            params.width = DeviceUtils.getScreenWidth(mContext.getApplicationContext());
            params.height = DeviceUtils.getScreenHeight(mContext.getApplicationContext());
            rlContainer.setLayoutParams(params);
            llBottomLogo.setVisibility(View.GONE);
        } else {
            llBottomLogo.setVisibility(View.VISIBLE);
        }
    }

    // 展示 inmobi 的广告逻辑
    private void showInmobi() {
        // 1. 更新唤醒
        mCRModel.setIswake(bAwake ? 2 : 1);
        // Only the third-party container is visible on this path.
        adVideoView.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
        mVGThirdpary.setVisibility(View.VISIBLE);
        setBottomLogo();
        // 2. 填充广告
        if (mDiff.getStaticInmobi() == null) {
            loadInmobiAD();
        } else {
            View view = mDiff.getInmobiView(mDiff.getStaticInmobi(), mVGThirdpary);
            // No view could be built from the preloaded ad, so report it empty and end with noAd.
            if (view == null) {
                BaseLoadSDKManager.reportNullToServer(mCRModel, true);
                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                releaseAll();
            } else {
                // Mark answered before showing, so the 3-second guard does nothing.
                mIsBack = true;
                mViewDefaultBg.setVisibility(View.GONE);
                mVGThirdpary.addView(view);
                fillAD(mCRModel);
                // 3. 开始计时
                startTimer(mCRModel);
                handleADShowComplete();
            }
        }
    }

    /**
     * Starts a per-model timeout of sdk_timeout seconds (for example, 2 gives 2000 ms) together
     * with the load. If the load has not answered when the timeout fires, the model is abandoned
     * and the next one is shown. Late callbacks for an abandoned model only report to the server.
     */
    private void loadInmobiAD() {
        // 如果 SDK 超时将当前广告加入到 sdk 超时
        final CRModel loadingModel = mCRModel;
        // loadingModel is captured so that the timeout acts only if this same model is still
        // current and the splash is still alive and not over time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsDestroy && loadingModel == mCRModel && !isOverTime) {
                    // With no next model, nothing happens here and the 3-second guard decides.
                    if (!mIsBack && hasNextAD()) {
                        // SDK 超时了，放弃当前广告，上报上次数据
                        mSdkTimeoutID.add(mCRModel.planid);
                        // Stop the timer, then advance and redisplay without adding a new window.
                        stopTimer();
                        updateCurrentData();
                        showOpenScreen(false);
                    }
                }
            }
        }, (long) (mCRModel.sdk_timeout * 1000));
        mDiff.loadInmobiAD(mContext, mCRModel.pid, new InmobiLoadListener() {
            // Captured at creation. Callbacks check its planid against mSdkTimeoutID, because
            // mCRModel may have moved on.
            CRModel mOldModel = mCRModel;

            @Override
            public void succeed(Object ad) {
                // 加载广告成功
                if (isOverTime) {
                    // The guard has already released everything, so only report the unused result.
                    BaseLoadSDKManager.reportNullToServer(mCRModel, true);
                } else {
                    // This model was abandoned by its timeout, so a late success is reported and
                    // not shown.
                    if (mSdkTimeoutID.contains(mOldModel.planid)) {
                        BaseLoadSDKManager.reportNullToServer(mOldModel, true);
                    } else {
                        mIsBack = true;
                        View view = mDiff.getInmobiView(ad, mVGThirdpary);
                        if (view == null) {
                            BaseLoadSDKManager.reportNullToServer(mCRModel, true);
                            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                                mCRRequestConfig.getOnOpenScreenListener().noAd();
                            releaseAll();
                        } else {
                            // Both outcomes of the validity check are reported. Only a valid ad is
                            // displayed.
                            boolean bValidate = InmobiDiff.isInmobiValidate(mCRModel, ad);
                            InmobiDiff.reportGet(mCRModel, ad, bValidate, true);
                            if (bValidate) {
                                // 1. 填充广告
                                mViewDefaultBg.setVisibility(View.GONE);
                                mVGThirdpary.addView(view);
                                fillAD(mCRModel);
                                // 2. 开始计时
                                startTimer(mCRModel);
                                handleADShowComplete();
                            } else {
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
                                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                                releaseAll();
                            }
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // A late failure for an abandoned model is only reported. Otherwise fail(true) may
                // fall back to the next model.
                if (mSdkTimeoutID.contains(mOldModel.planid)) {
                    BaseLoadSDKManager.reportNullToServer(mOldModel, true);
                } else {
                    OpenScreenView.this.fail(true);
                }

            }

            @Override
            public void click(String landingUrl) {
                // A non-empty landing URL from the click replaces attr_text before the click is
                // handled.
                if (!TextUtils.isEmpty(landingUrl)) {
                    mCRModel.attr_text = landingUrl;
                }
                handleClick(mCRModel);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted InmobiPreloadEvent while this view is
     * registered. A non-empty landing URL replaces attr_text before the click is handled.
     */
    public void onEventMainThread(InmobiPreloadEvent event) {
        if (event != null && !TextUtils.isEmpty(event.mLandingPageUrl)) {
            mCRModel.attr_text = event.mLandingPageUrl;
        }
        handleClick(mCRModel);
    }

    // 更新具体数据
    private void updateCurrentData() {
        // At the end of the list this does nothing and mCRModel keeps its current model.
        if (mCRModelList != null && mNextDataPos < mCRModelList.size()) {
            mCRModel = mCRModelList.get(mNextDataPos++);
        }
    }

    // 是否有下一个广告数据
    private boolean hasNextAD() {
        // True while updateCurrentData still has an unused model to take.
        return mCRModelList != null && mNextDataPos < mCRModelList.size();
    }

    // 当广告真正展示时，开始回调 api 使用者
    private void startCallback() {
        // Because mNextDataPos is 1 while the first model is current, onStart fires only for the
        // first model.
        if (mNextDataPos <= 1 && mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null)
            mCRRequestConfig.getOnOpenScreenListener().onStart(getADModel());
    }

    private void handleShow() {
        // Uses the application context's WindowManager, so the overlay is not tied to an Activity.
        // releaseAll removes it.
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = android.R.attr.languageTag;
        params.format = PixelFormat.TRANSLUCENT;

        // Match-parent size with translucent format, so the window covers the screen while the
        // content loads.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mView, params);
        //标记展示出来
        isShow = true;

        // Called after the window is attached, so onStart means the overlay is on screen.
        startCallback();

    }
}
