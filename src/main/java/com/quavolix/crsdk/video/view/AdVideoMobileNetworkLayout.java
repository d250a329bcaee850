/*
 * Overlay for when playback would use mobile data: it shows the video's size and duration through
 * formatted string resources, and its continue button asks the shared video view to play over the
 * mobile network. show() makes this overlay and the cover image visible and hides the complete,
 * drag and operate layouts and the bottom progress bar, so only this prompt sits over the cover.
 * initView must run before setVideoTime or setVideoSize, because those setters write into the text
 * views it looks up.
 */
package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.AdVideoDoctorView;
import com.quavolix.crsdk.video.core.IVideoMobileNetwrok;

/**
 * 类描述：  在非wifi环境下的布局视图
 */
public class AdVideoMobileNetworkLayout extends AdVideoDoctorView implements IVideoMobileNetwrok {


    /**
     * Receives the size text through the video_size_format string resource, which is filled by
     * setVideoSize.
     */
    private TextView tv_net_size_msg;
    private TextView tv_net_time_msg;

    public AdVideoMobileNetworkLayout(Context context) {
        this(context, null);
    }

    public AdVideoMobileNetworkLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoMobileNetworkLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_net_size_msg = (TextView) findViewById(R.id.tv_net_size_msg);
        tv_net_time_msg = (TextView) findViewById(R.id.tv_net_time_msg);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the continue button is registered here, so onClick does not check which view was
        // clicked and treats every click as consent to play over mobile data.
        findViewById(R.id.tv_net_continue_play).setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.ad_base_video_mobile_network_layout;
    }

    @Override
    public void setVideoTime(String videoTime) {
        tv_net_time_msg.setText(
                getContext().getString(R.string.video_time_format, videoTime));
    }

    @Override
    public void setVideoTitle(String title) {

    }

    @Override
    public void setVideoSize(String videoSize) {
        tv_net_size_msg.setText(
                getContext().getString(
                        R.string.video_size_format, videoSize));
    }

    @Override
    public void setVisibility2(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        mVideoView.getVideoCoverImv().setVisibility(View.VISIBLE);
        // The sibling layouts are hidden through setVisibility2, which on the layouts shown here
        // simply forwards to setVisibility.
        mVideoView.getCompleteLayout().setVisibility2(View.GONE);
        mVideoView.getDragLayout().setVisibility2(View.GONE);
        mVideoView.getOperateLayout().setVisibility2(View.GONE);
        mVideoView.getVideoBottomProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        mVideoView.playWithMobileNet();
    }
}
