package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtils;

/**
 * Layer of a {@link BaseVideoView} shown when the video has played to the end (replay, share) or
 * failed to load (the message, and a tap plays again).
 */
public class VideoCompleteLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = VideoCompleteLayout.class.getSimpleName();
    private static final int COMPLETE_BACKGROUND = 0x66000000;
    private static final int ERROR_BACKGROUND = 0xCC000000;

    private BaseVideoView mVideoView;
    private ViewGroup mTitleLayout;
    private TextView mTitleTv;
    private TextView mReplayTv;
    private TextView mShareTv;

    private boolean isError;
    private boolean hasShareListener;
    /** Set by the share prop of a caller: GONE keeps the share button hidden. */
    private int mShareVisibility = VISIBLE;

    public VideoCompleteLayout(Context context) {
        this(context, null);
    }

    public VideoCompleteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCompleteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_video_complete_layout, this);
        mTitleLayout = (ViewGroup) findViewById(R.id.video_full_status_title_rl);
        mTitleTv = (TextView) findViewById(R.id.video_full_status_title_tv);
        mReplayTv = (TextView) findViewById(R.id.quavolix_video_replay_tv);
        mShareTv = (TextView) findViewById(R.id.layout_news_video_share_tv);
        mReplayTv.setOnClickListener(this);
        findViewById(R.id.video_complete_back_tv).setOnClickListener(this);
    }

    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    public void setVideoTitle(String title) {
        mTitleTv.setText(title);
    }

    /** The share button shows on the end layer only while a listener is set. */
    public void setOnShareClickListener(final OnClickListener listener) {
        hasShareListener = listener != null;
        if (listener == null) {
            mShareTv.setOnClickListener(null);
            mShareTv.setVisibility(GONE);
            return;
        }
        mShareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.onVideoCompletedShareEvent();
                listener.onClick(v);
            }
        });
        if (isShown() && !isError) {
            mShareTv.setVisibility(mShareVisibility);
        }
    }

    public void setShareTvVisible(int visibility) {
        mShareVisibility = visibility;
        mShareTv.setVisibility(visibility == VISIBLE && (!hasShareListener || isError) ? GONE : visibility);
    }

    /** The video played to the end: replay, and share when a listener is set. */
    public void a() {
        LogUtils.d(TAG, "showComplete");
        isError = false;
        show();
        setBackgroundColor(COMPLETE_BACKGROUND);
        mReplayTv.setText(R.string.video_replay);
        mShareTv.setVisibility(hasShareListener ? mShareVisibility : GONE);
    }

    /** The video failed: the message; a tap on it plays again. A shown error is kept. */
    public void a(int textResId) {
        if (isError && isShown()) {
            return;
        }
        LogUtils.d(TAG, "showError:" + textResId);
        isError = true;
        show();
        setBackgroundColor(ERROR_BACKGROUND);
        mReplayTv.setText(textResId);
        mShareTv.setVisibility(GONE);
    }

    public boolean isError() {
        return isError;
    }

    private void show() {
        setVisibility(VISIBLE);
        mVideoView.getOperateLayout().setVisibility(INVISIBLE);
        mVideoView.getDragLayout().setVisibility(INVISIBLE);
        mVideoView.getMobileNetworkLayout().setVisibility(INVISIBLE);
        mVideoView.getLoadingProgressBar().setVisibility(GONE);
        mVideoView.getVideoBottomProgressBar().setVisibility(INVISIBLE);
        // In full screen the title bar carries the back button.
        mTitleLayout.setVisibility(mVideoView.isFullScreenRightNow() ? VISIBLE : GONE);
        if (isError) {
            mVideoView.showLastFrameImage(true);
        } else {
            mVideoView.getVideoCoverImv().setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.quavolix_video_replay_tv) {
            if (isError) {
                mVideoView.playVideo();
            } else {
                mVideoView.replay();
            }
        } else if (id == R.id.video_complete_back_tv) {
            mVideoView.getOperateLayout().c();
            mTitleLayout.setVisibility(GONE);
        }
    }
}
