/*
 * Controls overlay for the ad video player, with play/pause button, seek bar, current and total
 * time, titles, a loading spinner and a full-screen toggle. Clicks and player callbacks arrive
 * through onClick, onSeek, onProgress, showLoadingProgressBar and toggleOperationViews, and each
 * one sets the visibility of this overlay and of its sibling layouts on the shared video view.
 * Full screen works by moving the video view out of its original parent into the activity's
 * base_layout in landscape, then putting it back at the remembered index with the remembered
 * layout params. A Handler-posted runnable hides the controls after three seconds while playing,
 * and the isShowLoading and isToggleShowOperationViews flags decide whether the overlay stays up
 * when loading ends.
 */
package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.AdVideoDoctorView;
import com.quavolix.crsdk.video.core.IVideoOperate;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.video.VideoUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 类描述： 视频播放操作视图
 */
public class AdVideoOperateLayout extends AdVideoDoctorView implements IVideoOperate {

    private static final String TAG = AdVideoOperateLayout.class.getSimpleName();

    private ViewGroup mSeekBarLayout;
    private SeekBar mSeekBar;
    private ImageView mFullScreenImv;
    private TextView mInitTotalTimeTv;
    private TextView mFullScreenTitleTv;
    private TextView mNotFullScreenTitleTv;
    private ViewGroup mFullScreenTitleLayout;
    private TextView mCurTimeTv;
    private TextView mTotalTimeTv;
    private ImageView mPlayImv;
    private ProgressBar mLoadingPb;

    /**
     * Original parent of the video view, captured on the first fullScreen call and reused on every
     * later switch; normalScreen adds the view back into it.
     */
    private ViewGroup mParentView;
    private ViewGroup.LayoutParams mNormalLayoutParams;
    /**
     * Position of the video view among its parent's children, so normalScreen restores the same
     * sibling order.
     */
    private int mIndex;

    private boolean isFullScreen;
    /**
     * True only between the remove and add steps of a screen switch, so it is readable through
     * isFullScreenSwitching only from callbacks those calls trigger.
     */
    private boolean isFullScreenSwitching;
    /**
     * System UI flags captured in initView; normalScreen restores them after fullScreen replaced
     * them with SYSTEM_UI_FLAG_FULLSCREEN.
     */
    private int mSystemUIStatus;

    /**
     * Window brightness as a truncated percentage, for example 0.456 is stored as 45 and written
     * back as 0.45; the Android default of -1 becomes -100 and returns as -1.0.
     */
    private int curBright;
    private boolean isShowTitleNotFull = true;
    /**
     * True while the controls are up because the user tapped to show them; when loading ends, this
     * keeps showLoadingProgressBar from hiding them.
     */
    private boolean isToggleShowOperationViews = false;
    /**
     * Delay in milliseconds before mRunnable hides the controls during playback.
     */
    private static final long HIDE_OPERATE_TIME = 3 * 1000;
    private OnOperateLayoutShownListener mOnOperateLayoutShownListener;
    private boolean isShowLoading = false;
    /**
     * Last visibility requested for the initial total-time label, reapplied by setVideoTime so
     * that new text follows the requested state.
     */
    private int mInitTotalTimeTvVisible = View.GONE;
    /**
     * When false, the back key no longer leaves full screen.
     */
    private boolean mAllowCompleteNormalScreen = true;
    /**
     * Makes the video view fill base_layout while it is in full screen.
     */
    private ViewGroup.LayoutParams mFullLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    public AdVideoOperateLayout(Context context) {
        super(context);
    }

    public AdVideoOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoOperateLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOperateLayoutShownListener(
            OnOperateLayoutShownListener mOnOperateLayoutShownListener) {
        this.mOnOperateLayoutShownListener = mOnOperateLayoutShownListener;
    }

    public interface OnOperateLayoutShownListener {
        /**
         * 当操作视图显示时触发
         *
         * @param isToggleShow 是否通过点击视图，进行切换显示
         */
        void onShown(boolean isToggleShow);
    }

    @Override
    protected void initView() {
        super.initView();
        mNotFullScreenTitleTv = (TextView) findViewById(R.id.video_normal_status_title_tv);
        mFullScreenTitleTv = (TextView) findViewById(R.id.video_full_status_title_tv);
        mFullScreenTitleLayout = (ViewGroup) findViewById(R.id.video_full_status_title_rl);
        mPlayImv = (ImageView) findViewById(R.id.video_play_imv);
        mCurTimeTv = (TextView) findViewById(R.id.video_cur_time_tv);
        mTotalTimeTv = (TextView) findViewById(R.id.video_total_time_tv);
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mSeekBarLayout = (ViewGroup) findViewById(R.id.quavolix_video_seek_ll);
        mFullScreenImv = (ImageView) findViewById(R.id.video_fullscreen_imv);
        mInitTotalTimeTv = (TextView) findViewById(R.id.video_init_total_time_tv);
        mLoadingPb = (ProgressBar) findViewById(R.id.pb_loading);
        mSystemUIStatus = getSystemUiVisibility();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mFullScreenImv.setOnClickListener(this);
        mPlayImv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.ad_base_video_operate_layout;
    }

    /**
     * The full-screen button toggles the mode, the play button pauses or starts playback, and the
     * back icon only acts while in full screen.
     */
    @Override
    public void onClick(View v) {
        if (v == mFullScreenImv) {
            if (isFullScreen) {
                normalScreen();
            } else {
                fullScreen();
            }
        } else if (v == mPlayImv) {
            // Cleared so that, once loading ends after this click, showLoadingProgressBar may hide
            // the overlay if the video is playing.
            isToggleShowOperationViews = false;
            LogUtils.d(TAG, "click play button,isToggleShowOperationViews=false");
            if (mVideoView.isPlaying()) {
                LogUtils.d(TAG, "click pause");
                mVideoView.pausePlay();
                // Cancels any pending auto-hide so the controls stay visible while paused.
                mHandler.removeCallbacks(mRunnable);
                showPlayButton();
                //暂停视频事件统计
                mVideoView.onPauseEvent();
            } else {
                LogUtils.d(TAG, "click play");
                // Switches the overlay to the spinner before playVideo is called, which hides the
                // play button until loading ends.
                showLoadingProgressBar(true);
                mVideoView.playVideo();
                //播放视频事件统计
                mVideoView.onPlayEvent();
            }
        } else if (v.getId() == R.id.iv_back) {
            if (isFullScreen) {
                normalScreen();
            }
        }
    }

    @Override
    public void setVideoTime(String videoTime) {
        mInitTotalTimeTv.setText(videoTime);
        // Reapplies the stored visibility because the label stays GONE while its text is empty;
        // the new text appears only if VISIBLE was requested.
        setInitTotalTimeTvVisible(mInitTotalTimeTvVisible);
    }

    @Override
    public void setVideoTitle(String title) {
        mFullScreenTitleTv.setText(title);
        mNotFullScreenTitleTv.setText(title);
    }

    @Override
    public void setVideoSize(String videoSize) {

    }

    @Override
    public void setVisibility2(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void show() {
        LogUtils.d(TAG, "show");
        setVisibility(View.VISIBLE);
        // Siblings are set INVISIBLE rather than GONE, so they keep their layout space.
        mVideoView.getCompleteLayout().setVisibility2(View.INVISIBLE);
        mVideoView.getDragLayout().setVisibility2(View.INVISIBLE);
        mVideoView.getMobileNetworkLayout().setVisibility2(View.INVISIBLE);
        mVideoView.getVideoBottomProgressBar().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showInit(boolean needFullScreen) {
        LogUtils.d(TAG, "showInit");
        // Resets to the pre-play state by cancelling the auto-hide and clearing both flags before
        // any view is shown.
        mHandler.removeCallbacks(mRunnable);
        isToggleShowOperationViews = false;
        isShowLoading = false;
        show();
        // Walks the direct children: the total-time label is shown if it has text, the play button
        // is shown with the play icon, and every other child becomes invisible.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == mInitTotalTimeTv) {
                setInitTotalTimeTvVisible(View.VISIBLE);
            } else {
                if (view == mPlayImv) {
                    mPlayImv.setVisibility(View.VISIBLE);
                    mPlayImv.setImageResource(R.drawable.video_btn_play);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Applied after the loop so the title views follow the current screen mode and the
        // setShowTitleNotFull setting.
        showTitleBar();
    }

    @Override
    public void showTitleBar() {
        if (isFullScreen) {
            mFullScreenTitleLayout.setVisibility(View.VISIBLE);
            mNotFullScreenTitleTv.setVisibility(View.INVISIBLE);
        } else {
            mFullScreenTitleLayout.setVisibility(View.INVISIBLE);
            // In normal mode the small title appears only if setShowTitleNotFull allowed it; the
            // default is true.
            if (isShowTitleNotFull) {
                mNotFullScreenTitleTv.setVisibility(View.VISIBLE);
            } else {
                mNotFullScreenTitleTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setShowTitleNotFull(boolean isShowTitleBarNotFull) {
        this.isShowTitleNotFull = isShowTitleBarNotFull;
    }

    @Override
    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    private void showPlayButton() {
        // Both branches show the button and hide the spinner; only the icon differs, with pause
        // while playing and play otherwise.
        if (mVideoView.isPlaying()) {
            mPlayImv.setImageResource(R.drawable.video_btn_pause);
            mPlayImv.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        } else {
            mPlayImv.setImageResource(R.drawable.video_btn_play);
            mPlayImv.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    /**
     * Created with no arguments, so it binds to the Looper of the thread that constructs this
     * view.
     */
    private Handler mHandler = new Handler();

    /**
     * Auto-hide task posted by toggleOperationViews; it hides the whole overlay and shows the thin
     * bottom progress bar in its place.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isToggleShowOperationViews = false;
            setVisibility(View.GONE);
            mVideoView.getVideoBottomProgressBar().setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onSeek(AdBaseVideoView mediaPlayer, long position) {
        // A seek clears the toggle flag, so the next end of loading can hide the controls while
        // playing.
        isToggleShowOperationViews = false;
        mCurTimeTv.setText(VideoUtils.formatTime(position));
    }

    @Override
    public void onProgress(AdBaseVideoView mediaPlayer, long position, long duration) {
        mCurTimeTv.setText(VideoUtils.formatTime(position));
        mTotalTimeTv.setText(VideoUtils.formatTime(duration));
    }

    public void setFullScreenVisible(int visibile) {
        mFullScreenImv.setVisibility(visibile);
    }

    /**
     * Depends on fullScreen having run first, because mParentView, mIndex, mNormalLayoutParams and
     * curBright are set only there.
     */
    @Override
    public void normalScreen() {
        LogUtils.e(TAG, "normalScreen");
        isFullScreenSwitching = true;
        mVideoView.setSystemUiVisibility(mSystemUIStatus);
        mFullScreenImv.setImageResource(R.drawable.apk_ic_video_fullscreen_selector);
        VelmefenActivity activity = (VelmefenActivity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.setInterceptView(null);
        ViewGroup decorView = (ViewGroup) activity.findViewById(R.id.base_layout);
        // The view is removed from base_layout before being re-added, since a View can have only
        // one parent and addView throws if it already has one.
        decorView.removeView(mVideoView);
        mParentView.addView(mVideoView, mIndex, mNormalLayoutParams);
        isFullScreenSwitching = false;
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Restores the brightness saved by fullScreen, for example 45 becomes 0.45.
        params.screenBrightness = curBright / 100f;
        activity.getWindow().setAttributes(params);
        // The listener runs while isFullScreen() still returns true, because the flag is cleared
        // only afterwards.
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onNormalScreen();
        }
        isFullScreen = false;
        showTitleBar();
    }

    private void fullScreen() {
        LogUtils.e(TAG, "fullScreen");
        isFullScreenSwitching = true;
        // Parent, index and layout params are captured only on the first switch; later switches
        // reuse them.
        if (mParentView == null) {
            mParentView = (ViewGroup) mVideoView.getParent();
            // The index is taken for the video view within its parent.
            mIndex = mParentView.indexOfChild(mVideoView);
            if (mNormalLayoutParams == null) {
                mNormalLayoutParams = mVideoView.getLayoutParams();
            }
        }
        mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        VelmefenActivity activity = (VelmefenActivity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Registers this overlay with the activity for full screen; normalScreen clears it by
        // passing null.
        activity.setInterceptView(this);
        // The view leaves its original parent before being added to base_layout, which meets the
        // single-parent rule.
        mParentView.removeView(mVideoView);
        ViewGroup decorView = (ViewGroup) activity.findViewById(R.id.base_layout);
        decorView.addView(mVideoView, mFullLayoutParams);
        mFullScreenImv.setImageResource(R.drawable.apk_ic_video_reducescreen_selector);
        isFullScreenSwitching = false;
        Window window = activity.getWindow();
        // Saves the current brightness as a percentage so normalScreen can restore it.
        curBright = (int) (window.getAttributes().screenBrightness * 100);
        // As in normalScreen, the listener is called before isFullScreen changes, so it still
        // reads false here.
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onFullScreen();
        }
        isFullScreen = true;
        showTitleBar();
        //视频全屏事件统计
        mVideoView.onFullScreenEvent();
    }

    @Override
    public boolean isFullScreenSwitching() {
        return isFullScreenSwitching;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    @Override
    public void allowCompleteNormalScreen(boolean allow) {
        mAllowCompleteNormalScreen = allow;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consumes BACK only in full screen when allowed; otherwise it returns false and the key
        // event passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen && mAllowCompleteNormalScreen) {
                normalScreen();
                result = true;
            }
        }
        return result;
    }

    public void setInitTotalTimeTvVisible(int visible) {
        mInitTotalTimeTvVisible = visible;
        // A label is visible only when VISIBLE is requested and its text is not null per
        // StringUtils; any other request, INVISIBLE included, makes it GONE. For example,
        // requesting VISIBLE with empty text leaves it GONE, and a later setVideoTime with "01:30"
        // then shows it.
        if (visible == View.VISIBLE && !StringUtils.isNull(
                mInitTotalTimeTv.getText().toString())) {
            mInitTotalTimeTv.setVisibility(View.VISIBLE);
        } else {
            mInitTotalTimeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleOperationViews() {
        // Cancels the pending auto-hide first, so every tap restarts the three-second timer from
        // zero.
        mHandler.removeCallbacks(mRunnable);
        // While the spinner is showing, taps are ignored and the listener is not notified.
        if (!isShowLoading) {
            if (isShown()) {
                isToggleShowOperationViews = false;
                setVisibility(View.GONE);
                mVideoView.getVideoBottomProgressBar().setVisibility(View.VISIBLE);
            } else {
                isToggleShowOperationViews = true;
                show();
                showPlayButton();
                showTitleBar();
                mLoadingPb.setVisibility(View.GONE);
                setInitTotalTimeTvVisible(View.GONE);
                // 播放暂停按钮长亮，进度条按播放器显示状态显示
                mSeekBarLayout.setVisibility(View.VISIBLE);
                mVideoView.getVideoBottomProgressBar().setVisibility(View.GONE);
                // Auto-hide is scheduled only while playing, so when paused the controls stay
                // until the next tap.
                if (mVideoView.isPlaying()) {
                    mHandler.postDelayed(mRunnable, HIDE_OPERATE_TIME);
                }
            }
            // The listener gets true when the controls were opened by a tap and false when they
            // were hidden.
            if (mOnOperateLayoutShownListener != null) {
                mOnOperateLayoutShownListener.onShown(isToggleShowOperationViews);
            }
            LogUtils.d(TAG,
                    "toggleOperationViews,isToggleShowOperationViews=" + isToggleShowOperationViews);
        }
    }

    @Override
    public void showLoadingProgressBar(boolean isShow) {
        // Acts only when the state changes, so repeated calls with the same value do nothing.
        if (isShowLoading != isShow) {
            LogUtils.d(TAG, "showLoadingProgressBar:isShow=" + isShow
                    + "\nmVideoView.getPlayedTime()=" + mVideoView.getPlayedTime() +
                    "\nisToggleShowOperationViews=" + isToggleShowOperationViews +
                    "\nmVideoView.isPlaying()=" + mVideoView.isPlaying());
            isShowLoading = isShow;
            if (isShowLoading) {
                show();
                showTitleBar();
                // The spinner replaces the play button and the bottom bar is hidden while loading.
                mLoadingPb.setVisibility(View.VISIBLE);
                mPlayImv.setVisibility(View.GONE);
                mVideoView.getVideoBottomProgressBar().setVisibility(View.GONE);
                setInitTotalTimeTvVisible(View.GONE);
            } else {
                // If the user opened the controls by tapping, ending the load leaves the views as
                // they are; otherwise a playing video hides the overlay, and a stopped one swaps
                // the spinner for the play icon.
                if (!isToggleShowOperationViews) {
                    if (mVideoView.isPlaying()) {
                        setVisibility(View.GONE);
                        mVideoView.getVideoBottomProgressBar().setVisibility(View.VISIBLE);
                    } else {
                        mLoadingPb.setVisibility(View.GONE);
                        mPlayImv.setVisibility(View.VISIBLE);
                        mPlayImv.setImageResource(R.drawable.video_btn_play);
                    }
                }
            }
        }
    }

    @Override
    public boolean isShowLoading() {
        return isShowLoading;
    }

    @Override
    public int getProgress() {
        return mSeekBar.getProgress();
    }
}
