package com.quavolix.crsdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.BackFullScreenEvent;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;

import de.greenrobot.event.EventBus;

/**
 * Landscape full-screen page of a JC video. The opening page hands over the slot's status and
 * info (in the Intent) and a controller (in a static field, as it is not parcelable) that builds
 * and sets up the view. On leaving, a {@link BackFullScreenEvent} gives the state back to the
 * list view of the slot.
 * <p>
 * Subclasses receive EventBus events (the page is registered while it exists).
 */
public class JCFullScreenActivity extends Activity {

    public static final String INTENT_VIDEO_PLAY_STATUS_KEY = "intent_video_play_status_key";
    public static final String INTENT_VIDEO_VIEW_INFO_KEY = "intent_video_view_info_key";

    /** Position of the slot in its list; set before the page starts. */
    protected static int position;
    /** Controller of the page that opened this one; set before the page starts. */
    protected static BaseFullScreenController mFullScreenController;

    protected JCVideoView mJCVideoView;
    protected VideoPlayStatus mVideoPlayStatus;
    protected VideoViewInfo mVideoViewInfo;
    private BaseFullScreenController mController;
    private int mPosition;

    public static void toJCFullScreenActivity(Context context, int position, VideoPlayStatus status, VideoViewInfo info,
                                              BaseFullScreenController fullScreenController) {
        JCFullScreenActivity.position = position;
        mFullScreenController = fullScreenController;
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        intent.putExtra(INTENT_VIDEO_PLAY_STATUS_KEY, status);
        intent.putExtra(INTENT_VIDEO_VIEW_INFO_KEY, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        mController = mFullScreenController;
        mPosition = position;
        Intent intent = getIntent();
        mVideoPlayStatus = (VideoPlayStatus) intent.getSerializableExtra(INTENT_VIDEO_PLAY_STATUS_KEY);
        mVideoViewInfo = (VideoViewInfo) intent.getSerializableExtra(INTENT_VIDEO_VIEW_INFO_KEY);
        if (mController == null || mVideoPlayStatus == null || mVideoViewInfo == null) {
            // Recreated after the process died: nothing to show.
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        mJCVideoView = mController.createJCVideoView(this);
        root.addView(mJCVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mController.resetVideoInfo(mJCVideoView, (int) mVideoPlayStatus.progress, mVideoPlayStatus, mVideoViewInfo,
                mViewListener, null);
        mJCVideoView.setFullScreenMode(true);
        // The list view stopped its player before coming here; start where it was.
        mVideoPlayStatus.changeVideoPlayStatus(false, true, false, false);
        mJCVideoView.setIgnoreNetwork(true);
        mJCVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && mJCVideoView.startPlay(mVideoPlayStatus.progress)) {
                    mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                }
            }
        });
        // Only subclasses have event handlers (EventBus refuses a subscriber without any).
        if (getClass() != JCFullScreenActivity.class && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private final ViewListener mViewListener = new ViewListener() {
        @Override
        public void onClickVideoView() {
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
            finish();
        }

        @Override
        public void onClickComplte() {
        }

        @Override
        public void onSeekTouchUp(boolean flag) {
        }

        @Override
        public void onSeekTouchDown(boolean flag) {
        }

        @Override
        public void onClickBack() {
            finish();
        }

        @Override
        public void onProgressStatusCallback(VideoProgressStatus status) {
            if (mController != null) {
                mController.handleProgressStatusCallback(status);
            }
            if (status == VideoProgressStatus.COMPLETE && mController != null && mController.isCompleteBack()) {
                finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (mJCVideoView != null && mVideoPlayStatus != null && mVideoPlayStatus.isPlaying) {
            mJCVideoView.pause(true);
            mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
        }
    }

    @Override
    public void finish() {
        if (mJCVideoView != null && mVideoPlayStatus != null) {
            int status;
            if (mVideoPlayStatus.isPlaying) {
                status = BackFullScreenEvent.STATUS_PLAYING;
            } else if (mVideoPlayStatus.isCompleted) {
                status = BackFullScreenEvent.STATUS_COMPLETED;
            } else {
                status = BackFullScreenEvent.STATUS_PAUSED;
            }
            mJCVideoView.stopAndRelease(false, false, true);
            EventBus.getDefault().post(new BackFullScreenEvent(status, mPosition,
                    mVideoPlayStatus.isCompleted ? 0 : mVideoPlayStatus.progress, mVideoPlayStatus.reportStatus,
                    mVideoPlayStatus.uniqueVideoListId, false));
            mJCVideoView = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mController != null) {
            mController.releaseAll();
            if (mFullScreenController == mController) {
                mFullScreenController = null;
            }
            mController = null;
        }
    }
}
