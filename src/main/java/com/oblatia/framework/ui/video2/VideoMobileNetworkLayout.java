package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * Layer of a {@link BaseVideoView} shown before a video plays on mobile data: the length and
 * the size of the video, and a button to play on anyway.
 */
public class VideoMobileNetworkLayout extends RelativeLayout implements View.OnClickListener {

    private BaseVideoView mVideoView;
    private TextView mTimeTv;
    private TextView mSizeTv;
    private TextView mCollectTv;

    public VideoMobileNetworkLayout(Context context) {
        this(context, null);
    }

    public VideoMobileNetworkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMobileNetworkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_video_mobile_network_layout, this);
        mTimeTv = (TextView) findViewById(R.id.video_mobile_network__time_tv);
        mSizeTv = (TextView) findViewById(R.id.tv_net_size_msg);
        mCollectTv = (TextView) findViewById(R.id.video_mobile_network_collect_tv);
        findViewById(R.id.tv_net_continue_play).setOnClickListener(this);
    }

    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    public void setVideoTime(String time) {
        mTimeTv.setText(getContext().getString(R.string.video_time_format, time));
    }

    public void setVideoSize(String size) {
        mSizeTv.setText(getContext().getString(R.string.video_size_format, size));
    }

    /** A "collect" button beside "play on"; hidden until a screen shows it. */
    public TextView getCollectTextView() {
        return mCollectTv;
    }

    /** Shows the prompt over the cover; the other layers and the bottom bar hide. */
    public void a() {
        setVisibility(VISIBLE);
        mVideoView.getVideoCoverImv().setVisibility(VISIBLE);
        mVideoView.getLoadingProgressBar().setVisibility(GONE);
        mVideoView.getCompleteLayout().setVisibility(GONE);
        mVideoView.getDragLayout().setVisibility(GONE);
        mVideoView.getOperateLayout().setVisibility(GONE);
        mVideoView.getVideoBottomProgressBar().setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        mVideoView.playWithMobileNet();
    }
}
