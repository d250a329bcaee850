/*
 * End-of-playback and error overlay that shows a replay button and a share text over a dimmed
 * background. showComplete and showError both go through show(), which hides the drag,
 * mobile-network and bottom progress views and then shows the cover image or the last frame
 * depending on isError, so isError has to be set before show() is called. The replay button
 * replays the video after completion but calls playVideo after an error.
 */
package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.AdVideoDoctorView;
import com.quavolix.crsdk.video.core.IVideoComplete;
import com.oblatia.sdk.core.LogUtils;

/**
 * 类描述： 视频播放完成视图界面
 */
public class AdVideoSimpeCompleteLayout extends AdVideoDoctorView implements IVideoComplete {

    private static final String TAG = AdVideoSimpeCompleteLayout.class.getSimpleName();
    private boolean isSetShareListener;
    /**
     * Set by showError and cleared by showComplete; it decides both the image show() displays and
     * what the replay button does.
     */
    private boolean isError;

    private ImageView mReplayTv;
    private TextView tvMore;

    public AdVideoSimpeCompleteLayout(Context context) {
        this(context, null);
    }

    public AdVideoSimpeCompleteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoSimpeCompleteLayout(Context context, @Nullable AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        mReplayTv = (ImageView) findViewById(R.id.iv_bottom_replay);
        tvMore = (TextView) findViewById(R.id.tv_finish_center_content);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mReplayTv.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.ad_simple_video_complete_layout;
    }

    @Override
    public void setVideoTitle(String title) {

    }

    @Override
    public void setVisibility2(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setOnShareClickListener(final OnClickListener listener) {
        // The wrapper fires the share statistics event on each click, even when the listener
        // passed in is null.
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击分享统计
                mVideoView.onVideoCompletedShareEvent();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        isSetShareListener = listener != null;
    }

    public void setShareTvVisible(int visibility) {
        tvMore.setVisibility(visibility);
    }

    @Override
    public void showComplete() {
        LogUtils.d(TAG, "showComplete");
        // Cleared before show() so the cover image is displayed rather than the last frame.
        isError = false;
        show();

        // Completion uses the black_40 background and an error uses black_80, so the two states
        // look different.
        setBackgroundResource(R.color.black_40);
        mReplayTv.setVisibility(View.VISIBLE);
        // Brings the share text back if an earlier showError hid it.
        tvMore.setVisibility(View.VISIBLE);
    }

    public boolean isError() {
        return isError;
    }

    public boolean isShowError() {
        // isShown also requires all ancestors to be visible, not just this view.
        return isError && isShown();
    }

    @Override
    public void showError(@StringRes int resId) {
        LogUtils.d(TAG, "showError:" + getContext().getText(resId) + ",isShowError=" + isShowError());
        // A repeated error while the error overlay is visible is ignored; resId is only used in
        // the log.
        if (!isShowError()) {
            isError = true;
            show();
            setBackgroundResource(R.color.black_80);
            // The share text is hidden on error, and showComplete makes it visible again.
            setShareTvVisible(View.GONE);
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        mVideoView.getDragLayout().setVisibility2(View.INVISIBLE);
        mVideoView.getMobileNetworkLayout().setVisibility2(View.INVISIBLE);
        mVideoView.getVideoBottomProgressBar().setVisibility(View.INVISIBLE);
        if (!isError) {
            //显示视频封面
            mVideoView.getVideoCoverImv().setVisibility(View.VISIBLE);
        } else {
            //显示最后一帧的图像
            mVideoView.showLastFrameImage(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the replay button is handled; the share text has its own listener from
        // setOnShareClickListener.
        if (v.getId() == R.id.iv_bottom_replay) {
            if (!isError) {
                mVideoView.replay();
            } else {
                mVideoView.playVideo();
            }
        }
    }
}
