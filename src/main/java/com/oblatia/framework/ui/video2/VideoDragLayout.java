package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.video.QuavolixVideoUIManager;
import com.oblatia.framework.ui.video.VideoUtils;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;

/**
 * Gesture layer of a {@link BaseVideoView}. A tap on the video starts it, or shows and hides the
 * controls once it plays. In full screen a vertical drag on the left half sets the brightness,
 * on the right half the volume, and a horizontal drag picks a new position, sought when the
 * finger lifts; this layer shows the value while dragging.
 */
public class VideoDragLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    private static final int STATE_NONE = 0;
    private static final int STATE_VOLUME = 1;
    private static final int STATE_BRIGHT = 2;
    private static final int STATE_PROGRESS = 3;

    private BaseVideoView mVideoView;
    private ImageView mProgressImv;
    private TextView mProgressTv;
    private ProgressBar mProgressBar;
    private final GestureDetector mDetector;
    private final float mTouchSlop;

    private int state = STATE_NONE;
    private boolean isDragVertical;
    private boolean isDragHorizontal;
    private AudioManager mAudioManager;
    private int maxVolume;
    private int volumePercent;
    private int brightPercent;
    /** Seek bar progress (thousandths) when the finger went down, and the one dragged to. */
    private int startProgress;
    private int dragProgress;

    public VideoDragLayout(Context context) {
        this(context, null);
    }

    public VideoDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_video_drag_layout, this);
        mProgressImv = (ImageView) findViewById(R.id.video_drag_progress_imv);
        mProgressTv = (TextView) findViewById(R.id.video_drag_progress_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.video_drag_progress_pb);
        mDetector = new GestureDetector(context, this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Joins the layer to its video view; the gestures are taken on the video's play area. */
    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
        videoView.getPlayArea().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    onDragEnd();
                }
                return mDetector.onTouchEvent(event);
            }
        });
    }

    private AbstractQuavolixPlayer getQuavolixPlayer() {
        return mVideoView.getQuavolixPlayer();
    }

    private boolean isPlayingOrPaused() {
        return mVideoView.isCurrentBridge() && (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused());
    }

    /** The finger lifted: the layer hides, a dragged position is sought, the change is counted. */
    private void onDragEnd() {
        boolean wasDragging = isDragHorizontal || isDragVertical;
        isDragHorizontal = false;
        isDragVertical = false;
        if (!wasDragging) {
            return;
        }
        setVisibility(GONE);
        if (state == STATE_PROGRESS && dragProgress != startProgress) {
            AbstractQuavolixPlayer player = getQuavolixPlayer();
            long total = player.getTotalDuration();
            long time = total * dragProgress / QuavolixVideoUIManager.MAX_PROGRESS;
            if (time >= total && total > 0) {
                time = total - 1;
            }
            mVideoView.getOperateLayout().getSeekBar().setProgress(dragProgress);
            mVideoView.getVideoBottomProgressBar().setProgress(dragProgress);
            player.seek2(time);
            mVideoView.onStopSeek();
        } else if (state == STATE_VOLUME) {
            mVideoView.onModifyVolumeEvent();
        } else if (state == STATE_BRIGHT) {
            mVideoView.onModifyBrightEvent();
        }
        state = STATE_NONE;
    }

    /** Shows this layer; the others hide. */
    private void show() {
        setVisibility(VISIBLE);
        mVideoView.getCompleteLayout().setVisibility(GONE);
        mVideoView.getMobileNetworkLayout().setVisibility(GONE);
        mVideoView.getOperateLayout().setVisibility(GONE);
    }

    /**
     * The value after a drag of delta pixels over a side of size pixels, on a scale of 0..max:
     * a drag over the whole side moves the value over the whole scale.
     */
    private static int percentAfterDrag(int current, float delta, int size, int max) {
        if (size <= 0) {
            return current;
        }
        int step = (int) Math.ceil(Math.abs(delta) * max / size);
        int value = current + (delta >= 0 ? step : -step);
        return Math.max(0, Math.min(max, value));
    }

    private void modifyVolume(float deltaY) {
        if (mAudioManager == null) {
            return;
        }
        state = STATE_VOLUME;
        mProgressTv.setVisibility(GONE);
        mProgressImv.setImageResource(R.drawable.video_btn_volume);
        volumePercent = percentAfterDrag(volumePercent, deltaY, mVideoView.getHeight(), 100);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(volumePercent);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volumePercent * maxVolume / 100f), 0);
    }

    private void modifyBrightness(float deltaY) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        state = STATE_BRIGHT;
        mProgressTv.setVisibility(GONE);
        mProgressImv.setImageResource(R.drawable.video_btn_brightness);
        brightPercent = percentAfterDrag(brightPercent, deltaY, mVideoView.getHeight(), 100);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Brightness 0 turns some screens off; 1% is the lowest kept.
        lp.screenBrightness = Math.max(1, brightPercent) / 100f;
        activity.getWindow().setAttributes(lp);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(brightPercent);
    }

    private void modifyProgress(float deltaX) {
        state = STATE_PROGRESS;
        mProgressTv.setVisibility(VISIBLE);
        mProgressBar.setMax(QuavolixVideoUIManager.MAX_PROGRESS);
        dragProgress = percentAfterDrag(dragProgress, deltaX, mVideoView.getWidth(), QuavolixVideoUIManager.MAX_PROGRESS);
        mProgressBar.setProgress(dragProgress);
        long total = getQuavolixPlayer().getTotalDuration();
        long time = total * dragProgress / QuavolixVideoUIManager.MAX_PROGRESS;
        mProgressTv.setText(VideoUtils.formatTime(time) + " / " + VideoUtils.formatTime(total));
        mProgressImv.setImageResource(dragProgress >= startProgress ? R.drawable.video_btn_forward : R.drawable.video_btn_back);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        startProgress = mVideoView.getOperateLayout().getSeekBar().getProgress();
        dragProgress = startProgress;
        state = STATE_NONE;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumePercent = maxVolume > 0 ? volume * 100 / maxVolume : 0;
        }
        Activity activity = getActivity();
        if (activity != null) {
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative brightness follows the system; the drag starts from the middle then.
            brightPercent = brightness < 0 ? 50 : (int) (brightness * 100);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isPlayingOrPaused()) {
            mVideoView.getOperateLayout().toggleOperationViews();
        } else if (!mVideoView.isShowLoading()) {
            mVideoView.playVideo();
            mVideoView.onPlayEvent();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || !mVideoView.getOperateLayout().e() || !isPlayingOrPaused()) {
            return false;
        }
        float absX = Math.abs(distanceX);
        float absY = Math.abs(distanceY);
        // The direction is fixed by the first move past the touch slop, until the finger lifts.
        if (!isDragVertical && !isDragHorizontal && (absX >= mTouchSlop || absY >= mTouchSlop)) {
            isDragHorizontal = absX >= absY;
            isDragVertical = !isDragHorizontal;
        }
        if (isDragHorizontal || isDragVertical) {
            show();
            if (isDragVertical) {
                // distanceY is positive when the finger moves up, which raises the value.
                if (e1.getX() <= mVideoView.getWidth() / 2f) {
                    modifyBrightness(distanceY);
                } else {
                    modifyVolume(distanceY);
                }
            } else {
                // distanceX is old minus new, so a drag to the right is negated into a positive step.
                modifyProgress(-distanceX);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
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
