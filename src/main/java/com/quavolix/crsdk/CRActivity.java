/*
 * Shows a full-screen open-screen ad in one of three forms: an image, a video, or a third-party
 * SDK view. It picks the ad from a static list that enterActivity stores before the activity
 * starts, because the Intent carries no data. onCreate finds the views in initUI, then initLogic
 * branches on the current CRModel. That branch either shows the ad or reports noAd to the listener
 * in CRRequestConfig and finishes. A java.util.Timer posts countdown ticks to a main-thread
 * Handler, and the countdown ends the page with onShowComplete; the skip button, clicks, the Home
 * key, a three-second guard, a one-second video check and an SDK timeout can each end it earlier
 * or advance to the next model. The flags mIsBack, isOverTime and mIsDestroy let late loader
 * callbacks see that the page has already shown, given up or been destroyed.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.event.InmobiPreloadEvent;
import com.quavolix.crsdk.listener.InmobiLoadListener;
import com.quavolix.crsdk.manager.BaseLoadSDKManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.model.InmobiDiff;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.JCOpenScreenVideoView;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.TimerTextView;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.qiniu.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class CRActivity extends VelmefenActivity {
    protected static final String TAG = "CRActivity";
    /**
     * Message code for a countdown tick; msg.obj carries the remaining seconds as an Integer.
     */
    private final int COUNT = 250;
    /**
     * Message code posted 1000 ms after a video is set up; the first progress callback removes it,
     * so it only fires if the player never reports.
     */
    private final int LOAD_VIDEO_FAIL = 251;

    private Activity mActivity;
    private LoaderImageView ivLogo;
    private JCOpenScreenVideoView adVideoView;
    private FrescoImageView ivImage;
    private RelativeLayout rlContainer;
    private RelativeLayout rl_count_container;
    private View llBottomLogo;
    private ImageView ivBottomLogo;
    private ImageView ivBottomInfo;
    private TextView tv_tuiguang;
    private LinearLayout ll_tuiguang;
    private RelativeLayout rl_count;
    private TimerTextView tv_count;
    private Timer mTimer;
    private int mTime;
    /**
     * Play state handed to the video view; finish and the surface listener read isPlaying to
     * decide between pausing and resuming.
     */
    protected VideoPlayStatus mVideoPlayStatus;
    /**
     * Becomes true after the first startPlay; later surface re-creations then reattach and call
     * play instead of starting again from the saved progress.
     */
    private boolean isHadInit = false;
    private View mViewDefaultBg;

    /**
     * Static so that enterActivity can fill these before the instance exists; onDestroy clears
     * mCRModel and mCRRequestConfig again.
     */
    private static CRModel mCRModel;
    private static List<CRModel> sCRModelList;
    /**
     * Index of the next model to take from sCRModelList; after updateCurrentData it is one past
     * the index of mCRModel, so 1 means the first model is showing.
     */
    private static int sNextDataPos = 0;
    private static CRRequestConfig mCRRequestConfig;
    private static boolean bAwake = false;
    private static int sDefaultBg;
    private static int sResLogo;
    private static int sResInfo;

    //inmobi
    private InmobiDiff mDiff;
    private ViewGroup mVGThirdpary;
    /**
     * planid values of SDK loads that the sdk_timeout fallback gave up on; a result that arrives
     * later for one of these is only reported as empty and never shown.
     */
    private Set<String> mSdkTimeoutID = new HashSet<>();
    /**
     * Set once an ad result has come back, whether shown or failed; it disarms the three-second
     * guard and the SDK timeout fallback.
     */
    private boolean mIsBack = false;
    private boolean mIsDestroy = false;
    /**
     * Set by the three-second guard; image and SDK callbacks that arrive afterwards see it and do
     * not show anything.
     */
    private boolean isOverTime = false; // 是否超时

    /**
     * Resets sNextDataPos to 0 and takes the first model. With a null or empty list,
     * updateCurrentData assigns nothing, so mCRModel keeps whatever value it already had.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the page.
     */
    public static void enterActivity(Context context, boolean isAwake, List<CRModel> list, CRRequestConfig config, Object diff, int defaultBg, int resLogo, int resInfo) {
        sCRModelList = list;
        sNextDataPos = 0;
        updateCurrentData();
        mCRRequestConfig = config;
        bAwake = isAwake;
        InmobiDiff.setObjDiff(diff);
        sDefaultBg = defaultBg;
        sResLogo = resLogo;
        sResInfo = resInfo;
        Intent intent = new Intent(context, CRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bUseCustomAnimation = true;
        mDiff = new InmobiDiff();
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive InmobiPreloadEvent; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ad);
        mActivity = this;
        // initUI must run first, because every show path that initLogic(true) can take touches the
        // views it looks up; passing true also arms the three-second guard once.
        initUI();
        initLogic(true);

        // 手势滑动
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        if (mSwipeBackLayout != null) mSwipeBackLayout.setEnableGesture(false); // 禁用手势

        // Listens for system-dialog close broadcasts so the Home key can end the ad; onDestroy
        // unregisters this receiver.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
        }
        // Pauses a playing video and stops the countdown, so that no further COUNT message reaches
        // handleCount once the page is leaving.
        if (adVideoView != null && mVideoPlayStatus != null && mVideoPlayStatus.isPlaying) {
            adVideoView.pause(false);
            mVideoPlayStatus.setIsPlaying(false);
        }
        stopTimer();
    }

    /**
     * Looks up all views once. If any lookup or cast throws, the listener is told noAd, but the
     * activity itself is not finished here.
     */
    private void initUI() {
        try {
            mViewDefaultBg = findViewById(R.id.defaultBg);
            // A resource id of 0 means no placeholder background is shown while the ad loads.
            if (sDefaultBg != 0) {
                mViewDefaultBg.setBackgroundResource(sDefaultBg);
                mViewDefaultBg.setVisibility(View.VISIBLE);
            }
            // 头被去掉
            titleBarCommon.setVisibility(View.GONE);
            rlContainer = (RelativeLayout) mActivity.findViewById(R.id.rlContainer);
            ivImage = (FrescoImageView) mActivity.findViewById(R.id.ivImage);
            adVideoView = (JCOpenScreenVideoView) mActivity.findViewById(R.id.videoView);
            mVGThirdpary = (ViewGroup) findViewById(R.id.thirdparyContainer);

            rl_count = (RelativeLayout) mActivity.findViewById(R.id.rl_count);
            rl_count_container = (RelativeLayout) mActivity.findViewById(R.id.rl_count_container);
            // Forces the countdown/skip area to a 44 dp square, whatever size the layout declares.
            if (rl_count != null) {
                ViewGroup.LayoutParams params = rl_count.getLayoutParams();
                RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) params;
                rl_params.width = DeviceUtils.dip2px(mActivity.getApplicationContext(), 44);
                rl_params.height = DeviceUtils.dip2px(mActivity.getApplicationContext(), 44);
                rl_count.requestLayout();
            }
            tv_count = (TimerTextView) mActivity.findViewById(R.id.tv_count);
            llBottomLogo = mActivity.findViewById(R.id.ll_bottom_logo);
            ivBottomLogo = (ImageView) mActivity.findViewById(R.id.iv_bottom_logo);
            ivBottomInfo = (ImageView) mActivity.findViewById(R.id.iv_bottom_info);

            ivLogo = (LoaderImageView) findViewById(R.id.ivLogo);
            tv_tuiguang = (TextView) mActivity.findViewById(R.id.tv_tuiguang);
            ll_tuiguang = (LinearLayout) mActivity.findViewById(R.id.ll_image_tuiguang);

            if (mCRModel != null && !mCRModel.is_full_screen) { //非全屏才设置，全屏的background不置空
                rlContainer.setBackgroundColor(getResources().getColor(R.color.white_a));
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                }
            }
        }
    }

    /**
     * @param isAddTimer 是否添加3秒超时检查
     */
    private void initLogic(boolean isAddTimer) {
        // The branch order matters: an SDK model is tried first, then video but only when the
        // config enables video ads, then SDK sources or models without images are rejected, and
        // only then is the first image used. Retries from fail() and from the SDK timeout call
        // this again with false, so the three-second guard is armed once, from onCreate.
        try {
            if (mCRModel != null) {
                if (InmobiDiff.isInmobi2(mCRModel)) {
                    showInmobi();
                } else if (mCRModel.isVideoType() && mCRRequestConfig.isEnableVideoAD()) {
                    showADVideo();
                } else if (CRSource.isSDKSource(mCRModel.source) || mCRModel.images == null || mCRModel.images.size() <= 0) {
                    LogUtils.d("CRActivity", "异常SOURCE ,退出页面");
                    //没数据
                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                        if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                            mCRRequestConfig.getOnOpenScreenListener().noAd();
                        }
                    }
                    finish();
                } else {
                    LogUtils.d("CRActivity", "开始加载 ");
                    showADImage(mCRModel.images.get(0));
                }
            } else {
                LogUtils.d("CRActivity", "广告位空 ,退出页面");
                //没数据
                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                    }
                }
                finish();
            }
            // The guard runs 3000 ms after the first call. If no result has come back and the page
            // is not destroyed, it sets isOverTime so late callbacks drop their results, reports
            // noAd, and finishes.
            if (isAddTimer) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!mIsBack && !mIsDestroy) {
                                isOverTime = true;
                                LogUtils.d("CRActivity", "3秒未返回 ,退出页面");
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                                    }
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the bitmap first to learn whether the URL works, and only on success displays the same
     * URL into ivImage with FIT_XY scaling and GIF animation. A failed load calls fail(false),
     * which ends the page instead of trying the next model.
     */
    private void showADImage(final String url) {
        mCRModel.setIswake(bAwake ? 2 : 1);
        adVideoView.setVisibility(View.GONE);
        mVGThirdpary.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(getApplicationContext(), url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onProgress(int currentVal, int total) {
                //加载进度
            }

            @Override
            public void onFail(String failedUrl, Object... viewAndUrl) {
                fail(false);
            }

            @Override
            public void onExtend(Object... result) {
            }

            @Override
            public void onSuccess(final ImageView view, final Bitmap bitmap, String loadedUrl, Object... params) {
                try {
                    // A load that finishes after the three-second guard has fired is ignored,
                    // because the page has already reported noAd and finished.
                    if (!isOverTime) {
                        mIsBack = true;
                        if (bitmap == null) {
                            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                                if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                                }
                            }
                        }
                        startCallback();

                        //隐藏默认图片
                        mViewDefaultBg.setVisibility(View.GONE);

                        // setBottomLogo reads the container size, so it has to run before the
                        // image is laid out in its final position.
                        setBottomLogo();

                        ImageLoadParams ilp = new ImageLoadParams();
                        ilp.imageScaleType = ImageView.ScaleType.FIT_XY;
                        ilp.animatedGif = true;
                        ImageLoader.getInstance().displayImage(context, ivImage, url, ilp, null);

                        // Order: place the label and logo, then start the countdown, then report
                        // the show; the skip and image click listeners exist only after startTimer
                        // runs.
                        fillAD(mCRModel);
                        //开始倒数
                        startTimer(mCRModel);
                        //数据上报
                        handleADShowComplete();
                    }
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Always reports the current model as empty first. Unless the guard has already fired, it
     * either advances to the next model or ends with noAd. It advances only when isDataNext is
     * true and a model remains. Example with three models while showing the first: sNextDataPos is
     * 1, so hasNextAD is true, updateCurrentData takes index 1, and sNextDataPos becomes 2.
     */
    private void fail(boolean isDataNext) {
        try {
            BaseLoadSDKManager.reportNullToServer(mCRModel, true);
            if (!isOverTime) {
                if (isDataNext && hasNextAD()) {
                    stopTimer();
                    updateCurrentData();
                    initLogic(false);
                } else {
                    mIsBack = true;
                    AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_load_ad_fail");
                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                        if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                            mCRRequestConfig.getOnOpenScreenListener().noAd();
                        }
                    }
                    finish();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides the placeholder at once, unlike the image path, which waits for the bitmap.
     */
    private void showADVideo() {
        mViewDefaultBg.setVisibility(View.GONE);
        mCRModel.setIswake(bAwake ? 2 : 1);
        adVideoView.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.GONE);
        mVGThirdpary.setVisibility(View.GONE);
        if (!isOverTime) {
            startCallback();

            setBottomLogo();
            mVideoPlayStatus = new VideoPlayStatus(getApplicationContext(), mCRRequestConfig.getUniqueVideoId());
            // If the player sends no progress status within 1000 ms, mHandler ends the page with
            // noAd.
            mHandler.sendEmptyMessageDelayed(LOAD_VIDEO_FAIL, 1000);
            adVideoView.setUpVideoInfo(0, true, false, mVideoPlayStatus,
                    new VideoViewInfo("", mCRModel.video, "", "", "", ""),
                    new VideoViewSetInfo(false, false, !mCRModel.is_mute, true, false, 0, 0),
                    mCRRequestConfig, mCRModel, new ViewListener() {
                        @Override
                        public void onSeekTouchUp(boolean isFullVideo) {
                        }

                        @Override
                        public void onSeekTouchDown(boolean isFullVideo) {
                        }

                        @Override
                        public void onProgressStatusCallback(VideoProgressStatus status) {
                            // Any status, including an error, proves that the player responded, so
                            // the one-second failure message is cancelled first.
                            if (mHandler != null) {
                                mHandler.removeMessages(LOAD_VIDEO_FAIL);
                            }

                            if (status.value() == VideoProgressStatus.START.value()) {// 开始播放
                                mIsBack = true;
                                fillAD(mCRModel);

                                // Caps the stay time at the video length in whole seconds.
                                // Example: a 4500 ms video with stay_seconds 5 gives min(4, 5) =
                                // 4, so the countdown ends no later than the video.
                                mCRModel.stay_seconds = Math.min((int) (JCMediaManager.getInstance().getMediaPlayer().getTotalDuration() / 1000), mCRModel.stay_seconds);
                                //开始倒数
                                startTimer(mCRModel);
                                //数据上报
                                handleADShowComplete();
                            } else if (status.value() == VideoProgressStatus.COMPLETE.value()) {// 播放完成
                                // If playback ends before the countdown, the countdown is stopped
                                // and the skip area hidden, and completion is reported just as
                                // handleCount does at zero.
                                stopTimer();
                                rl_count_container.setVisibility(View.GONE);
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                        mCRRequestConfig.getOnOpenScreenListener().onShowComplete(getADModel());
                                    }
                                }
                                finish();
                            } else if (status.value() == VideoProgressStatus.ERROR.value()) {// 加载失败
                                LogUtils.d("CRActivity", "onFail ,退出页面");
                                mIsBack = true;
                                AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_load_ad_fail");
                                //没数据
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                                    }
                                }
                                finish();
                            } else if (status.value() == VideoProgressStatus.ONEQUARTER.value() || status.value() == VideoProgressStatus.HALF.value()
                                    || status.value() == VideoProgressStatus.THREEQUARTER.value()) {
                            }
                        }

                        @Override
                        public void onClickVideoView() {
                            // Clicks count only when the video view accepts its data, through
                            // checkDataNormal.
                            if (adVideoView.checkDataNormal()) {
                                handleClick(mCRModel);
                            }
                        }

                        @Override
                        public void onClickFullScreen() {

                        }

                        @Override
                        public void onClickComplte() {

                        }

                        @Override
                        public void onClickBack() {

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
                    }, mSurfaceTextureListener);

            // Runs after setUpVideoInfo, which has received the surface listener below; playback
            // itself starts from onSurfaceTextureAvailable.
            adVideoView.initPlayStatues();
        }
    }

    /**
     * Surface wrapping the TextureView's current SurfaceTexture; it is replaced on each
     * availability and released on destruction.
     */
    private Surface mSurface;
    /**
     * 重写TextureView.SurfaceTextureListener接口，这里面主要实现了四个回调接口
     * onSurfaceTextureAvailable表示texture生命周期开始
     * onSurfaceTextureSizeChanged当视频大小改变时，触发该回调
     * onSurfaceTextureDestoryed表示texture生命周期结束，OnSurfaceTextureUpdated当texture调用updateTexImage方法时就触发该回调
     */
    protected TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A texture can become available again after being destroyed, so any Surface left from
            // before is released before a new one is wrapped.
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surface);
            adVideoView.setSurface(mSurface);
            if (mCRModel != null && mCRModel.isVideoType() && mCRRequestConfig.isEnableVideoAD()) {
                if (adVideoView != null && adVideoView.checkDataNormal() && mVideoPlayStatus != null) {
                    // The first availability starts playback from mVideoPlayStatus.progress. Later
                    // ones only reattach the display, and resume with play when the video is
                    // paused and the screen is not locked.
                    if (isHadInit || adVideoView.isLockScreen()) {
                        adVideoView.setDisplaySurfaceHolder();
                        if (!mVideoPlayStatus.isPlaying && !adVideoView.isLockScreen()) {
                            adVideoView.play();
                            mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                        }
                    } else {
                        adVideoView.startPlay(mVideoPlayStatus.progress);
                        mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                        isHadInit = true;
                    }
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Detaches the view from the Surface before releasing it, so the player does not draw
            // into a released Surface.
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
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Empty on purpose: Back does not close the ad. The page ends only through skip, countdown,
     * video completion, a click, Home, or a failure path.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * mIsDestroy stops the pending three-second guard and the SDK timeout runnable from acting.
     * Clearing the static model and config stops a later entry from seeing this page's data. The
     * config is marked destroyed before the reference is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        unregisterReceiver(mHomeKeyEventReceiver);
        try {
            CRController.getInstance().getOpenScreenManager().releaseInmobi();
            if (mDiff != null) mDiff.releaseInmobi();
            InmobiDiff.setObjDiff(null);
            mIsDestroy = true;
            mCRRequestConfig.setIsDestoryed(mIsDestroy);
            mCRRequestConfig = null;
            mCRModel = null;
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. "homekey" means the Home
     * button, which ends the ad with noAd; "recentapps" is matched but does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);

                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    stopTimer();

                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                        if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                            mCRRequestConfig.getOnOpenScreenListener().noAd();
                        }
                    }

                    CRActivity.this.finish();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

                }
            }
        }
    };

    /**
     * 开屏展示完成需要额外处理的数据上报
     */
    private void handleADShowComplete() {
        // Records the show: an analytics event, a SHOW statistic for the model, an extra
        // awake-show count when the page was opened in the awake mode, and the last show time.
        try {
            AnalysisClickAgent.onEvent(mActivity.getApplicationContext(), "kpgg");
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
            if (bAwake) {//唤醒
                CRController.getInstance().getOpenScreenManager().addTencentAwakeShowCount(mActivity.getApplicationContext());
            }
            CRController.getInstance().getOpenScreenManager().saveOpenScreenShowTime(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置推广标签和logo的显示位置
     */
    private void fillAD(CRModel crModel) {
        // tips_position 1 to 4 put the promotion label top-left, top-right, bottom-left and
        // bottom-right. Each branch sets the opposing rules to 0 because the same LayoutParams
        // object is reused. Any other value hides only the label text. logo_pos 1, 3 and 4 place
        // the logo with a 10 dp margin; any other value, 2 included, hides it and returns early.
        try {

            if (!StringUtils.isNullOrEmpty(crModel.tag_title)) {
                tv_tuiguang.setText(crModel.tag_title);
            } else {
                tv_tuiguang.setText(R.string.tag_tuiguang_str);
            }
            RelativeLayout.LayoutParams paramsTextView = (RelativeLayout.LayoutParams) ll_tuiguang.getLayoutParams();
            if (crModel.tips_position == 1) {
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else if (crModel.tips_position == 2) {
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else if (crModel.tips_position == 3) {
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else if (crModel.tips_position == 4) {
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                tv_tuiguang.setVisibility(View.VISIBLE);
            } else {
                tv_tuiguang.setVisibility(View.GONE);
            }
            ll_tuiguang.setLayoutParams(paramsTextView);


            // A model without a logo URL hides the logo view instead of loading anything.
            if (TextUtils.isEmpty(crModel.logo)) {
                //没有logo不显示
                ivLogo.setVisibility(View.GONE);
            } else {
                //logo位置适配
                int logoMarginPadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
                switch (crModel.logo_pos) {
                    case 1://左上
                        params.leftMargin = logoMarginPadding;
                        params.topMargin = logoMarginPadding;
                        break;
                    case 3://左下
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.leftMargin = logoMarginPadding;
                        params.bottomMargin = logoMarginPadding;
                        break;
                    case 4://右下
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.rightMargin = logoMarginPadding;
                        params.bottomMargin = logoMarginPadding;
                        break;
                    default:
                        ivLogo.setVisibility(View.GONE);
                        return;
                }
                ivLogo.setLayoutParams(params);
                ivLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(context, ivLogo, crModel.logo, new ImageLoadParams(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mTime starts at stay_seconds + 1 because the first tick runs at delay 0 and decrements at
     * once. Example: stay 5 gives ticks 5, 4, 3, 2, 1, 0, and the 0 tick finishes the page about
     * five seconds later. Ticks run on the Timer thread and only post to mHandler, which updates
     * the views.
     */
    private void startTimer(final CRModel crModel) {
        try {
            mTime = crModel.stay_seconds + 1;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        mTime--;
                        mHandler.sendMessage(mHandler.obtainMessage(COUNT, mTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 1000);
            // The skip button closes the ad through CRController, stops the countdown, reports
            // onCloseAD, and finishes. It only works once startTimer has run for a shown ad.
            rl_count_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AnalysisClickAgent.onEvent(mActivity.getApplicationContext(), "kpgg-pass");
                        CRController.getInstance().closeAD(crModel);
                        stopTimer();
                        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                            if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                mCRRequestConfig.getOnOpenScreenListener().onCloseAD(getADModel());
                            }
                        }

                        CRActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Both the image and the bottom logo area send clicks through handleClick for the
            // model captured here.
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

    /**
     * isClicked makes each model count one click only. With type 0 there is no listener callback
     * and the page stays. API or SDK sources with a non-zero type stop the countdown, suppress the
     * next interstitial, and finish after onClickAD. interceptJump's result goes to onClickAD as
     * its second argument.
     */
    private void handleClick(CRModel model) {
        if (model != null && !model.isClicked) {
            try {
                model.isClicked = true;
                AnalysisClickAgent.onEvent(mActivity.getApplicationContext(), "kpgg-dj");
                CRController.getInstance().postStatics(model, ACTION.CLICK);
                boolean isExit = (CRSource.isAPISource(model) || InmobiDiff.isInmobi2(model)) && model.type != 0;
                if (isExit) {
                    stopTimer();
                    //跳过插屏广告
                    CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
                }
                if (mCRRequestConfig != null && model.type != 0 && mCRRequestConfig.isEnableOpenScreen()) {
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        boolean isSchem = ViewUtil.interceptJump(mCRRequestConfig.getActivity(), mCRModel);
                        mCRRequestConfig.getOnOpenScreenListener().onClickAD(getADModel(), isSchem);
                    }
                }
                if (isExit) {
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Besides cancelling the Timer, removes COUNT messages already queued from the Timer thread,
     * and any pending video-failure message, so none of them fires afterwards.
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

    /**
     * Listeners receive a new CRModel built from the current one rather than mCRModel itself.
     */
    private CRModel getADModel() {
        return new CRModel(mCRModel);
    }

    /**
     * A positive count updates both the text and the TimerTextView, and reveals the skip area on
     * the first tick. A count of 0 or less stops the countdown, reports onShowComplete, and
     * finishes.
     */
    private void handleCount(int count) {
        try {
            if (count > 0) {
                tv_count.setText(count + "");
                tv_count.setmCount("" + count);
                if (rl_count_container.getVisibility() == View.GONE) {
                    rl_count_container.setVisibility(View.VISIBLE);
                }
            } else {
                stopTimer();
                if (rl_count_container.getVisibility() == View.VISIBLE) {
                    rl_count_container.setVisibility(View.GONE);
                }
                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().onShowComplete(getADModel());
                    }
                }
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so the no-argument
     * Handler binds to the main Looper and every message here runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT:
                    handleCount((int) msg.obj);
                    break;
                // Reached only when no video progress status arrived within one second of setup.
                case LOAD_VIDEO_FAIL:
                    LogUtils.d("CRActivity", "onFail ,退出页面");
                    mIsBack = true;
                    AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_load_ad_fail");
                    //没数据
                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                        if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                            mCRRequestConfig.getOnOpenScreenListener().noAd();
                        }
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * 设置底部信息显示信息
     */
    private void setBottomLogo() {
        // For full-screen ads the container takes the whole screen and the bottom logo is hidden.
        // Otherwise the expected ad height is screen width times the half-size height over its
        // width. Any extra container height found after layout becomes top padding of the bottom
        // area. Example: a 1080 px wide screen with a 4:5 half size expects 1350; a 1600 px
        // container gives 250 px of padding.
        final ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        if (mCRModel.is_full_screen) {
            params.width = DeviceUtils.getScreenWidth(getApplicationContext());
            params.height = DeviceUtils.getScreenHeight(getApplicationContext());
            rlContainer.setLayoutParams(params);
            llBottomLogo.setVisibility(View.GONE);
        } else {
            final int expectedHeight = DeviceUtils.getScreenWidth(CRActivity.this) * ImageAdType.OPENSCREENITEM_HALF.getSize().getHeight() / ImageAdType.OPENSCREENITEM_HALF.getSize().getWidth();
            rlContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int actualHeight = rlContainer.getHeight();
                    // Removed on the first callback, so the padding is computed once from the
                    // first complete layout.
                    rlContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (expectedHeight < actualHeight) {
                        int diff = actualHeight - expectedHeight;
                        llBottomLogo.setPadding(llBottomLogo.getPaddingLeft(), diff, llBottomLogo.getPaddingRight(), llBottomLogo.getPaddingBottom());
                    }
                }
            });
            ivBottomLogo.setImageResource(sResLogo);
            ivBottomInfo.setImageResource(sResInfo);
            llBottomLogo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses a view already held by mDiff when there is one, which shows at once. Otherwise it
     * starts an asynchronous load. A null view from the held ad reports empty and ends with noAd.
     */
    private void showInmobi() {
        mCRModel.setIswake(bAwake ? 2 : 1);
        adVideoView.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
        mVGThirdpary.setVisibility(View.VISIBLE);
        setBottomLogo();
        if (mDiff.getStaticInmobi() == null) {
            loadInmobiAD();
        } else {
            startCallback();
            View inmobiView = mDiff.getInmobiView(mDiff.getStaticInmobi(), mVGThirdpary);
            if (inmobiView == null) {
                BaseLoadSDKManager.reportNullToServer(mCRModel, true);
                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                    }
                }
                finish();
            } else {
                mIsBack = true;
                //隐藏默认图片
                mViewDefaultBg.setVisibility(View.GONE);
                mVGThirdpary.addView(inmobiView);
                fillAD(mCRModel);
                startTimer(mCRModel);
                handleADShowComplete();
            }
        }
    }

    /**
     * 加载inmobi广告
     */
    private void loadInmobiAD() {
        startCallback();
        // Captured so the fallback can tell that mCRModel has since moved on, for example after
        // fail(true), and then do nothing.
        final CRModel loadingModel = mCRModel;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsDestroy && loadingModel == mCRModel && !isOverTime && !mIsBack && hasNextAD()) {
                    mSdkTimeoutID.add(mCRModel.planid);
                    stopTimer();
                    updateCurrentData();
                    initLogic(false);
                }
            }
        }, (long) (mCRModel.sdk_timeout * 1000));
        mDiff.loadInmobiAD(this, mCRModel.pid, new InmobiLoadListener() {

            // Model at load time, so a result can be matched against mSdkTimeoutID even after
            // mCRModel has advanced.
            private CRModel mOldModel = mCRModel;

            @Override
            public void succeed(Object view) {
                // After the three-second guard only an empty report is sent, because the page has
                // already reported noAd.
                if (isOverTime) {
                    BaseLoadSDKManager.reportNullToServer(mCRModel, true);
                } else {
                    if (mSdkTimeoutID.contains(mOldModel.planid)) {
                        BaseLoadSDKManager.reportNullToServer(mOldModel, true);
                    } else {
                        mIsBack = true;
                        View inmobiView = mDiff.getInmobiView(view, mVGThirdpary);
                        if (inmobiView == null) {
                            BaseLoadSDKManager.reportNullToServer(mCRModel, true);
                            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                                if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                    mCRRequestConfig.getOnOpenScreenListener().noAd();
                                }
                            }
                            finish();
                        } else {
                            // Whatever the view, the retrieved ad is reported with its validity.
                            // Only a valid ad is added and goes through the label, countdown and
                            // show-report steps; otherwise the page ends with noAd.
                            boolean isValidate = InmobiDiff.isInmobiValidate(mCRModel, view);
                            InmobiDiff.reportGet(mCRModel, view, isValidate, true);
                            if (isValidate) {
                                //隐藏默认图片
                                mViewDefaultBg.setVisibility(View.GONE);
                                mVGThirdpary.addView(inmobiView);
                                fillAD(mCRModel);
                                startTimer(mCRModel);
                                handleADShowComplete();
                            } else {
                                if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
                                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                                        mCRRequestConfig.getOnOpenScreenListener().noAd();
                                    }
                                }
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // A failure for an abandoned load is only reported; any other failure goes through
                // fail(true), which may try the next model.
                if (mSdkTimeoutID.contains(mOldModel.planid)) {
                    BaseLoadSDKManager.reportNullToServer(mOldModel, true);
                } else {
                    CRActivity.this.fail(true);
                }
            }

            // A non-empty attr_text from the SDK replaces the model's value before the click is
            // handled.
            @Override
            public void click(String attr_text) {
                if (!TextUtils.isEmpty(attr_text)) {
                    mCRModel.attr_text = attr_text;
                }
                handleClick(mCRModel);
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. A non-empty landing page URL is stored as
     * attr_text, then the event counts as a click on the current model; handleClick ignores
     * repeats.
     */
    public void onEventMainThread(InmobiPreloadEvent event) {
        if (event != null && !TextUtils.isEmpty(event.mLandingPageUrl)) {
            mCRModel.attr_text = event.mLandingPageUrl;
        }
        handleClick(mCRModel);
    }

    /**
     * Advances to the next model only while one remains; at the end of the list, or with no list,
     * mCRModel is left as it was.
     */
    private static void updateCurrentData() {
        if (sCRModelList != null && sNextDataPos < sCRModelList.size())
            mCRModel = sCRModelList.get(sNextDataPos++);
    }

    /**
     * True while sNextDataPos still points inside the list, that is, while a model after the
     * current one exists.
     */
    private static boolean hasNextAD() {
        return sCRModelList != null && sNextDataPos < sCRModelList.size();
    }

    /**
     * sNextDataPos <= 1 means the first model of the list is showing, so onStart fires for the
     * first attempt and not again when fail() or the SDK timeout moves on to later models.
     */
    private void startCallback() {
        if (sNextDataPos <= 1 && mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen()) {
            if (mCRRequestConfig.getOnOpenScreenListener() != null)
                mCRRequestConfig.getOnOpenScreenListener().onStart(getADModel());
        }
    }
}
