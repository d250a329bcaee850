package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.video.VideoUtils;
import com.oblatia.sdk.core.LogUtils;

/**
 * Control layer of a {@link BaseVideoView}: the play/pause button, the seek bar with the times,
 * the titles and the full-screen switch. Full screen moves the whole video view out of its
 * parent into the activity's base layout (or the window's content) in landscape, and back.
 * While playing, the controls show on a tap and hide again after {@link #HIDE_OPERATE_TIME}.
 */
public class VideoOperateLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = VideoOperateLayout.class.getSimpleName();
    private static final long HIDE_OPERATE_TIME = 3 * 1000;

    private BaseVideoView mVideoView;

    private TextView mNormalTitleTv;
    private ViewGroup mFullTitleLayout;
    private TextView mFullTitleTv;
    private ImageView mPlayImv;
    private TextView mInitTotalTimeTv;
    private ViewGroup mSeekLayout;
    private TextView mCurTimeTv;
    private TextView mTotalTimeTv;
    private SeekBar mSeekBar;
    private ImageView mFullScreenImv;

    /** Where the video view sat before full screen, to put it back there. */
    private ViewGroup mParentView;
    private ViewGroup.LayoutParams mNormalLayoutParams;
    private int mIndex;
    private int mSystemUiVisibility;
    private float mNormalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    private boolean isFullScreen;
    private boolean isFullScreenSwitching;
    private boolean isHideAllView;
    private boolean isShowTitleNotFull = true;
    /** When false, Back does not leave full screen (the title's back button still does). */
    private boolean mAllowCompleteNormalScreen = true;
    /** True while the controls are shown because the user tapped the video. */
    private boolean isToggleShow;

    private OnScreenChangeListener mOnScreenChangeListener;
    private OnOperateLayoutShownListener mOnOperateLayoutShownListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public interface OnScreenChangeListener {
        void onFullScreen();

        void onNormalScreen();
    }

    public interface OnOperateLayoutShownListener {
        /** The controls were shown (true) or hidden (false) by a tap on the video. */
        void onOperateLayoutShown(boolean isShow);
    }

    public VideoOperateLayout(Context context) {
        this(context, null);
    }

    public VideoOperateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_video_operate_layout, this);
        mNormalTitleTv = (TextView) findViewById(R.id.video_normal_status_title_tv);
        mFullTitleLayout = (ViewGroup) findViewById(R.id.video_full_status_title_rl);
        mFullTitleTv = (TextView) findViewById(R.id.video_full_status_title_tv);
        mPlayImv = (ImageView) findViewById(R.id.video_play_imv);
        mInitTotalTimeTv = (TextView) findViewById(R.id.video_init_total_time_tv);
        mSeekLayout = (ViewGroup) findViewById(R.id.video_operate_seek_ll);
        mCurTimeTv = (TextView) findViewById(R.id.video_cur_time_tv);
        mTotalTimeTv = (TextView) findViewById(R.id.video_total_time_tv);
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mFullScreenImv = (ImageView) findViewById(R.id.video_fullscreen_imv);

        mPlayImv.setOnClickListener(this);
        mFullScreenImv.setOnClickListener(this);
        findViewById(R.id.video_operate_back_tv).setOnClickListener(this);
    }

    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    public void setVideoTitle(String title) {
        mNormalTitleTv.setText(title);
        mFullTitleTv.setText(title);
        showTitleBar();
    }

    /** The length shown on the cover before the video plays. */
    public void setVideoTime(String time) {
        mInitTotalTimeTv.setText(time);
        if (mVideoView != null && mVideoView.isShowInit() && !isHideAllView && !TextUtils.isEmpty(time)) {
            mInitTotalTimeTv.setVisibility(VISIBLE);
        }
    }

    public void setShowTitleNotFull(boolean isShowTitleNotFull) {
        this.isShowTitleNotFull = isShowTitleNotFull;
        showTitleBar();
    }

    /** Hides every control, for a video that plays without any. */
    public void setHideAllView(boolean hide) {
        isHideAllView = hide;
        if (hide) {
            mHandler.removeCallbacks(mHideRunnable);
            setVisibility(GONE);
        }
    }

    public void setFullScreenVisible(int visibility) {
        mFullScreenImv.setVisibility(visibility);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.mOnScreenChangeListener = listener;
    }

    public void setOnOperateLayoutShownListener(OnOperateLayoutShownListener listener) {
        this.mOnOperateLayoutShownListener = listener;
    }

    /**
     * The look before playing: the play button over the cover, the title and the length; no seek
     * bar.
     */
    public void a() {
        mHandler.removeCallbacks(mHideRunnable);
        isToggleShow = false;
        if (isHideAllView) {
            setVisibility(GONE);
            return;
        }
        show();
        mSeekLayout.setVisibility(INVISIBLE);
        mPlayImv.setImageResource(R.drawable.video_btn_play);
        mPlayImv.setVisibility(VISIBLE);
        mInitTotalTimeTv.setVisibility(TextUtils.isEmpty(mInitTotalTimeTv.getText()) ? GONE : VISIBLE);
        showTitleBar();
    }

    /** Whether Back (and the end of the video) may leave full screen. */
    public void a(boolean allow) {
        mAllowCompleteNormalScreen = allow;
    }

    /** Progress of the playing video, in milliseconds. */
    public void a(long currentPosition, long totalDuration) {
        mCurTimeTv.setText(VideoUtils.formatTime(currentPosition));
        mTotalTimeTv.setText(VideoUtils.formatTime(totalDuration));
    }

    /** The player sought to time (ms). */
    public void a(long time) {
        mCurTimeTv.setText(VideoUtils.formatTime(time));
    }

    /** Leaves full screen: the video view goes back where it was, in portrait. */
    public void c() {
        if (!isFullScreen || mParentView == null) {
            return;
        }
        LogUtils.d(TAG, "normalScreen");
        Activity activity = getActivity();
        isFullScreenSwitching = true;
        mVideoView.setSystemUiVisibility(mSystemUiVisibility);
        ViewGroup fullParent = (ViewGroup) mVideoView.getParent();
        if (fullParent != null) {
            fullParent.removeView(mVideoView);
        }
        mParentView.addView(mVideoView, Math.min(mIndex, mParentView.getChildCount()), mNormalLayoutParams);
        isFullScreenSwitching = false;
        isFullScreen = false;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = mNormalBrightness;
            activity.getWindow().setAttributes(params);
            if (activity instanceof VelmefenActivity) {
                ((VelmefenActivity) activity).setInterceptView(null);
            }
        }
        mFullScreenImv.setImageResource(R.drawable.apk_ic_video_fullscreen_selector);
        showTitleBar();
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onNormalScreen();
        }
    }

    /** Puts the video view over the whole screen, in landscape. */
    private void fullScreen() {
        Activity activity = getActivity();
        if (activity == null || isFullScreen || !(mVideoView.getParent() instanceof ViewGroup)) {
            return;
        }
        View base = activity.findViewById(R.id.base_layout);
        ViewGroup fullParent = base instanceof ViewGroup ? (ViewGroup) base
                : (ViewGroup) activity.findViewById(android.R.id.content);
        LogUtils.d(TAG, "fullScreen");
        isFullScreenSwitching = true;
        mParentView = (ViewGroup) mVideoView.getParent();
        mIndex = mParentView.indexOfChild(mVideoView);
        mNormalLayoutParams = mVideoView.getLayoutParams();
        mSystemUiVisibility = mVideoView.getSystemUiVisibility();
        mNormalBrightness = activity.getWindow().getAttributes().screenBrightness;
        mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        mParentView.removeView(mVideoView);
        fullParent.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        isFullScreenSwitching = false;
        isFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (activity instanceof VelmefenActivity) {
            ((VelmefenActivity) activity).setInterceptView(this);
        }
        mFullScreenImv.setImageResource(R.drawable.apk_ic_video_reducescreen_selector);
        showTitleBar();
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onFullScreen();
        }
        mVideoView.onFullScreenEvent();
    }

    /** True only while the video view is being moved to or from full screen. */
    public boolean d() {
        return isFullScreenSwitching;
    }

    /** Whether the video is in full screen. */
    public boolean e() {
        return isFullScreen;
    }

    /**
     * The look after the screen paused the video: the controls with the play button and the
     * seek bar, shown until the user plays again.
     */
    public void h() {
        mHandler.removeCallbacks(mHideRunnable);
        isToggleShow = false;
        if (isHideAllView) {
            return;
        }
        show();
        showTitleBar();
        mPlayImv.setImageResource(R.drawable.video_btn_play);
        mPlayImv.setVisibility(VISIBLE);
        mInitTotalTimeTv.setVisibility(GONE);
        mSeekLayout.setVisibility(mVideoView.isHideSeekBarAndTime() ? INVISIBLE : VISIBLE);
        mVideoView.getVideoBottomProgressBar().setVisibility(GONE);
    }

    public boolean isShowing() {
        return isShown();
    }

    /** Hides the controls; a playing video shows its thin bottom bar instead. */
    public void hide() {
        mHandler.removeCallbacks(mHideRunnable);
        isToggleShow = false;
        setVisibility(GONE);
        if (mVideoView != null && !isHideAllView && !mVideoView.isHideSeekBarAndTime() && !mVideoView.isShowInit()) {
            mVideoView.getVideoBottomProgressBar().setVisibility(VISIBLE);
        }
    }

    /** This layer shows; the complete, drag and mobile-data layers hide. */
    private void show() {
        setVisibility(VISIBLE);
        if (mVideoView != null) {
            mVideoView.getCompleteLayout().setVisibility(INVISIBLE);
            mVideoView.getDragLayout().setVisibility(INVISIBLE);
            mVideoView.getMobileNetworkLayout().setVisibility(INVISIBLE);
        }
    }

    /** The full-screen title with its back button in full screen, else the plain title (if wanted). */
    private void showTitleBar() {
        if (isFullScreen) {
            mFullTitleLayout.setVisibility(VISIBLE);
            mNormalTitleTv.setVisibility(INVISIBLE);
        } else {
            mFullTitleLayout.setVisibility(INVISIBLE);
            boolean hasTitle = !TextUtils.isEmpty(mNormalTitleTv.getText());
            mNormalTitleTv.setVisibility(isShowTitleNotFull && hasTitle ? VISIBLE : INVISIBLE);
        }
    }

    /** The play button shows pause while playing, play otherwise. */
    private void showPlayButton() {
        mPlayImv.setImageResource(mVideoView.isPlaying() ? R.drawable.video_btn_pause : R.drawable.video_btn_play);
        mPlayImv.setVisibility(VISIBLE);
    }

    /**
     * A tap on a playing or paused video shows the controls, or hides them when shown. While
     * playing they hide by themselves after a while; nothing happens while the video loads.
     */
    public void toggleOperationViews() {
        if (isHideAllView || mVideoView.isShowLoading()) {
            return;
        }
        mHandler.removeCallbacks(mHideRunnable);
        if (isShown() && isToggleShow) {
            hide();
        } else {
            isToggleShow = true;
            show();
            showTitleBar();
            showPlayButton();
            mInitTotalTimeTv.setVisibility(GONE);
            mSeekLayout.setVisibility(mVideoView.isHideSeekBarAndTime() ? INVISIBLE : VISIBLE);
            mVideoView.getVideoBottomProgressBar().setVisibility(GONE);
            if (mVideoView.isPlaying()) {
                mHandler.postDelayed(mHideRunnable, HIDE_OPERATE_TIME);
            }
        }
        if (mOnOperateLayoutShownListener != null) {
            mOnOperateLayoutShownListener.onOperateLayoutShown(isToggleShow);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_play_imv) {
            if (mVideoView.isPlaying()) {
                mVideoView.pausePlay();
                mHandler.removeCallbacks(mHideRunnable);
                showPlayButton();
                mVideoView.onPauseEvent();
            } else {
                mVideoView.playVideo();
                mVideoView.onPlayEvent();
            }
        } else if (id == R.id.video_fullscreen_imv) {
            if (isFullScreen) {
                c();
            } else {
                fullScreen();
            }
        } else if (id == R.id.video_operate_back_tv) {
            c();
        }
    }

    /** The activity hands its keys here in full screen: Back leaves full screen when allowed. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen && mAllowCompleteNormalScreen) {
            c();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isFullScreenSwitching) {
            mHandler.removeCallbacks(mHideRunnable);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
