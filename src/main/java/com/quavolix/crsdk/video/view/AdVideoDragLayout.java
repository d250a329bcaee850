/*
 * Turns touches on the video view's play area into seek, volume and brightness gestures, and draws
 * a small progress overlay while they last. setVideoView installs a touch listener that hands each
 * event to a GestureDetector, which calls back onDown, onScroll and onSingleTapUp here. In full
 * screen, while the player is playing or paused, a scroll locks to one axis on its first step past
 * the touch slop. A vertical scroll on the left half changes window brightness, and on the right
 * half it changes the music-stream volume. A horizontal scroll moves a pending seek position,
 * which ACTION_UP commits along with hiding the overlay and reporting a volume or brightness
 * event. setVideoView must be called before any touch arrives, and initValues supplies the
 * starting volume and brightness.
 */
package com.quavolix.crsdk.video.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.AdVideoDoctorView;
import com.quavolix.crsdk.video.core.IVideoDrag;
import com.quavolix.crsdk.video.core.IVideoOperate;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.oblatia.framework.ui.video.VideoUtils;
import com.oblatia.sdk.core.LogUtils;

public class AdVideoDragLayout extends AdVideoDoctorView implements GestureDetector.OnGestureListener, IVideoDrag {

    private static final String TAG = AdVideoDragLayout.class.getSimpleName();

    /**
     * state records which vertical adjustment the current gesture made, so ACTION_UP reports the
     * matching event. It stays STATE_NONE for horizontal drags and taps.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_MODIFY_VOLUME = 1;
    private static final int STATE_MODIFY_BRIGHT = 2;
    private ImageView mProgressImv;
    private TextView mProgressTv;
    private ProgressBar mProgressBar;

    private int state = STATE_NONE;
    private AudioManager mAudioManager;
    private int maxVolume;
    /**
     * Volume as a 0..100 percentage; curVolume is the device volume step derived from it.
     */
    private int volumeProgress;
    /**
     * Brightness as 0..100, applied to the window as curBright / 100.
     */
    private int curBright;
    private int curVolume;
    /**
     * curProgress is the position taken from the operate layout at onDown; modifiedProgress is the
     * pending seek on the same 0..1000 scale. They differ only after a horizontal drag.
     */
    private int curProgress;
    private int modifiedProgress;
    private IVideoOperate mOperateLayout;
    /**
     * Axis lock for the current gesture; set once in onScroll and cleared on ACTION_UP.
     */
    private boolean isDragVertical = false;
    private boolean isDragHorizontal = false;
    private float mTouchSlop;
    private GestureDetector mDetector;

    public AdVideoDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdVideoDragLayout(Context context) {
        this(context, null);
    }

    public AdVideoDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        mProgressImv = (ImageView) findViewById(R.id.video_drag_progress_imv);
        mProgressTv = (TextView) findViewById(R.id.video_drag_progress_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.video_drag_progress_pb);
        mDetector = new GestureDetector(getContext(), this);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void initData() {
        super.initData();
        initValues();
    }

    @Override
    protected int getLayout() {
        return R.layout.ad_base_video_drag_layout;
    }

    public void initValues() {
        if (!isInEditMode()) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: curVolume 5 of maxVolume 15 gives 5 / 15 * 100 = 33.3, truncated to 33.
                volumeProgress = (int) ((curVolume * 1.0f) / maxVolume * 100);
            }
            // Assumes the context is an Activity. The window brightness is -1 when it follows the
            // system, so the system setting (0..255) is read instead; values below 1 are raised to 1.
            float windowBright = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (windowBright < 0) {
                windowBright = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
            }
            // Example: a system setting of 128 gives 128 / 255 = 0.502, so curBright is 50.
            curBright = (int) (windowBright * 100);
            if (curBright < 1) {
                curBright = 1;
            }
        }
    }

    @Override
    public void setVideoView(AdBaseVideoView videoView) {
        this.mVideoView = videoView;
        // Cached because onDown and onScroll read the progress and full-screen state from the
        // operate layout on every gesture.
        mOperateLayout = mVideoView.getOperateLayout();
        videoView.getPlayArea().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release is handled before the detector sees it. It hides the overlay, clears the
                // axis lock so the next gesture picks its own axis, and commits any seek. A plain
                // tap reaches this too, but updateProgress does nothing then because onDown left
                // both progress values equal.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isDragHorizontal = false;
                    isDragVertical = false;
                    setVisibility(View.GONE);
                    updateProgress();
                    if (state == STATE_MODIFY_VOLUME) {
                        mVideoView.onModifyVolumeEvent();
                    } else if (state == STATE_MODIFY_BRIGHT) {
                        mVideoView.onModifyBrightEvent();
                    }
                    state = STATE_NONE;
                }
                // onDown returns true, so the detector claims the gesture and the play area keeps
                // receiving its moves and release.
                return mDetector.onTouchEvent(event);
            }
        });
    }

    void doDrag(float lastX, float disX, float disY) {
        LogUtils.d(TAG, "doDrag.isDragVertical=" + isDragVertical + ",isDragHorizontal=" + isDragHorizontal + ",lastX=" + lastX + ",deltaX=" + disX + ",deltaY=" + disY);
        show();
        // Reset on each step so that a horizontal drag leaves state at STATE_NONE; the vertical
        // handlers set it again.
        state = STATE_NONE;
        if (isDragVertical) {
            dragVertical(lastX, disY);
        } else if (isDragHorizontal) {
            modifyProgress(disX);
        }
    }

    /**
     * 根据delta值返回百分比
     *
     * @param currValue
     * @param dValue
     * @param viewHeight
     * @param maxValue
     * @return
     */
    public int getCurPercent(int currValue, float dValue, int viewHeight, int maxValue) {
        // Scales the absolute delta onto maxValue across viewHeight, rounds it up, adds or
        // subtracts it, and clamps the result to 0..maxValue. Rounding up means any nonzero move
        // shifts the value by at least 1.
        boolean isUp = (dValue >= 0);//true：往上滑动（分子加上dValue）；false：往下滑动（分子减去dValue）
        //计算百分比中的分子数
        int numerator = (int) Math.ceil(Math.abs(dValue) * maxValue / viewHeight);
        //计算滑动之后的百分比
        int curPercent = currValue + (isUp ? numerator : -numerator);
        if (curPercent > maxValue) {
            //大于100，赋值100
            curPercent = maxValue;
        } else if (curPercent < 0) {
            //小于0，赋值为0
            curPercent = 0;
        }
        return curPercent;
    }

    /**
     * 上下滑动
     *
     * @param lastX  x坐标
     * @param deltaY y轴移动偏移量
     */
    private void dragVertical(float lastX, float deltaY) {
        // lastX is where the gesture started, so the side stays fixed for the whole drag. The
        // exact middle counts as the brightness side.
        if (lastX <= (mVideoView.getWidth() / 2)) {
            modifyBrightness(deltaY);
        } else {
            modifyVolume(deltaY);
        }
    }

    private void modifyVolume(float deltaY) {
        state = STATE_MODIFY_VOLUME;
        mProgressTv.setVisibility(View.GONE);
        mProgressImv.setImageResource(R.drawable.video_btn_volume);
        // GestureDetector reports distanceY as the previous minus the current position, so it is
        // positive when the finger moves up, and an upward swipe raises the volume.
        volumeProgress = getCurPercent(volumeProgress, deltaY, mVideoView.getHeight(), 100);
        // Example: 33% of maxVolume 15 is 4.95, truncated to step 4. A flags value of 0 asks for
        // no system volume UI.
        curVolume = (int) (volumeProgress * maxVolume / 100f);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(volumeProgress);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
    }

    private void modifyBrightness(float deltaY) {
        state = STATE_MODIFY_BRIGHT;
        mProgressTv.setVisibility(View.GONE);
        mProgressImv.setImageResource(R.drawable.video_btn_brightness);
        curBright = getCurPercent(curBright, deltaY, mVideoView.getHeight(), 100);
        Activity activity = (Activity) mVideoView.getContext();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = (float) curBright / 100f;
        activity.getWindow().setAttributes(lp);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(curBright);
    }

    private void modifyProgress(float deltaX) {
        mProgressTv.setVisibility(View.VISIBLE);
        mProgressBar.setMax(1000);
        long total = mVideoView.getQuavolixPlayer().getTotalDuration();
        // deltaX arrives negated from onScroll, so moving right is positive. A swipe across the
        // full view width spans the whole 0..1000 range. Example: a 20 px move right on a 1000 px
        // wide view adds 20, which is 2% of the duration.
        modifiedProgress = getCurPercent(modifiedProgress, deltaX, mVideoView.getWidth(), 1000);
        mProgressBar.setProgress(modifiedProgress);
        // Example: modifiedProgress 250 with total 200000 gives 50000, in the same units as
        // getTotalDuration.
        long currentPosition = total * modifiedProgress / 1000;
        String duration = VideoUtils.formatTime(total);
        String currentTime = VideoUtils.formatTime(currentPosition);
        mProgressTv.setText(String.format("%s / %s", currentTime, duration));
        // The icon compares the pending position with the one at the start of the gesture.
        if (modifiedProgress >= curProgress) {
            mProgressImv.setImageResource(R.drawable.video_btn_forward);
        } else {
            mProgressImv.setImageResource(R.drawable.video_btn_back);
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        LogUtils.d(TAG, "updateProgress:" + curProgress + "," + modifiedProgress);

        // Only a horizontal drag makes these differ, so taps and vertical drags never seek.
        if (curProgress != modifiedProgress) {
            long totalDuration = mVideoView.getQuavolixPlayer().getTotalDuration();
            long curTime = (totalDuration * modifiedProgress / 1000);
            if (curTime > totalDuration) {
                curTime = totalDuration - 1;
            } else if (curTime < 0) {
                curTime = 0;
            }
            LogUtils.d(TAG, "curTime=" + curTime);
            mVideoView.getOperateLayout().setProgress(modifiedProgress);
            mVideoView.getVideoBottomProgressBar().setProgress(modifiedProgress);
            mVideoView.getQuavolixPlayer().seek2(curTime);
            mVideoView.onStopSeek();
            // After the seek, playback resumes only when the player is prepared and neither paused
            // nor stopped, so a paused video stays paused.
            if (!mVideoView.getQuavolixPlayer().isPaused() && !mVideoView.getQuavolixPlayer().isStopped() && mVideoView.getQuavolixPlayer().isPerpared()) {
                mVideoView.getQuavolixPlayer().play();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.d(TAG, "onDown");
        // Snapshots the position at the start of every gesture. Returning true lets
        // GestureDetector go on to deliver the scroll and tap callbacks.
        curProgress = mOperateLayout.getProgress();
        modifiedProgress = curProgress;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.d(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.d(TAG, "onSingleTapUp");
        // When this view is the current bridge and its player is playing or paused, a tap toggles
        // the controls. In every other case the tap starts playback and reports a play event.
        if (mVideoView.isCurrentBridge() && (getQuavolixPlayer() != null && (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused()))) {
            mOperateLayout.toggleOperationViews();
        } else {
            mVideoView.playVideo();
            mVideoView.onPlayEvent();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags act only in full screen with a playing or paused player. Otherwise the method
        // returns false and nothing changes.
        if (mOperateLayout.isFullScreen() && (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused())) {
            float deltaX = distanceX;
            float deltaY = distanceY;
            float x1Abs = Math.abs(deltaX);
            float y1Abs = Math.abs(deltaY);
            float lastX = e1.getX();
            // The axis is chosen on the first callback where either per-callback distance reaches
            // the touch slop, and ties go horizontal. Example: slop 8, dx 12, dy 5 locks
            // horizontal, and that axis holds until release.
            if (x1Abs >= mTouchSlop || y1Abs >= mTouchSlop) {
                if (!isDragVertical && !isDragHorizontal) {
                    isDragHorizontal = x1Abs >= y1Abs;
                    isDragVertical = y1Abs > x1Abs;
                }
            }
            // Before the lock, small moves are consumed without effect.
            if (isDragHorizontal || isDragVertical) {
                // distanceX is the previous minus the current X, so negating it makes rightward
                // movement positive.
                doDrag(lastX, -deltaX, deltaY);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public AbstractQuavolixPlayer getQuavolixPlayer() {
        return mVideoView.getQuavolixPlayer();
    }

    @Override
    public void show() {
        // The drag overlay keeps the bottom progress bar visible while hiding the complete,
        // mobile-network and operate layers.
        setVisibility(View.VISIBLE);
        mVideoView.getVideoBottomProgressBar().setVisibility(View.VISIBLE);
        mVideoView.getCompleteLayout().setVisibility2(View.GONE);
        mVideoView.getMobileNetworkLayout().setVisibility2(View.GONE);
        mVideoView.getOperateLayout().setVisibility2(View.GONE);
    }

    @Override
    public void setVisibility2(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setVideoTime(String currentTime) {
    }

    @Override
    public void setVideoSize(String videoSize) {
    }

    @Override
    public void setVideoTitle(String title) {
    }

    @Override
    public void onClick(View v) {

    }
}
