/*
 * Shows the end-of-playback or error overlay over the video view. showComplete and showError set
 * isError and then call show(), which hides the operate, drag and mobile-network layers. show()
 * then reveals either the cover image (completed) or the last frame (error). That same flag
 * decides what the replay view does when tapped and which background and text the overlay uses.
 * The share view appears only after completion, and only when a non-null share listener was last
 * passed. initView must have run before setVideoTitle or setOnShareClickListener, since both use
 * the views found there.
 */
package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.AdVideoDoctorView;
import com.quavolix.crsdk.video.core.IVideoComplete;
import com.oblatia.sdk.core.LogUtils;

public class AdVideoCompleteLayout extends AdVideoDoctorView implements IVideoComplete {

    private static final String TAG = AdVideoCompleteLayout.class.getSimpleName();

    private TextView mReplayTv;
    private TextView mShareTv;
    private ViewGroup mTitleRl;
    private TextView mTitleTv;


    /**
     * True from showError until the next showComplete; show() and onClick read it to choose
     * between error and completion behaviour.
     */
    private boolean isError;
    /**
     * Records whether the last listener passed to setOnShareClickListener was non-null;
     * showComplete uses it to show or hide the share view.
     */
    private boolean isSetShareListener;

    public AdVideoCompleteLayout(Context context) {
        this(context, null);
    }

    public AdVideoCompleteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoCompleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // The back button leaves full screen and hides the title bar, which showError shows only
        // in full screen. mTitleRl is assigned below, but it is read only when the click happens.
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.getOperateLayout().normalScreen();
                mTitleRl.setVisibility(GONE);
            }
        });
        mTitleRl = (ViewGroup) findViewById(R.id.video_full_status_title_rl);
        mTitleTv = (TextView) findViewById(R.id.video_full_status_title_tv);
        mShareTv = (TextView) findViewById(R.id.layout_news_video_share_tv);
        mReplayTv = (TextView) findViewById(R.id.quavolix_video_replay_tv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the replay view is wired here; the share view gets its listener in
        // setOnShareClickListener.
        mReplayTv.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.ad_base_video_complete_layout;
    }

    @Override
    public void setVideoTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void setVisibility2(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setOnShareClickListener(final OnClickListener listener) {
        // Wraps the caller's listener so the video view records the share event before the
        // caller's handler runs.
        mShareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.onVideoCompletedShareEvent();
                listener.onClick(v);
            }
        });
        isSetShareListener = listener != null;
    }

    public void setShareTvVisible(int visibility) {
        mShareTv.setVisibility(visibility);
    }

    @Override
    public void showComplete() {
        LogUtils.d(TAG, "showComplete");
        // Cleared before show() so that show() brings up the cover image rather than the last
        // frame.
        isError = false;
        show();
        // Completion uses the lighter black_40 background; errors use black_80.
        setBackgroundResource(R.color.black_40);
        mReplayTv.setText(R.string.video_replay);
        if (isSetShareListener) {
            setShareTvVisible(VISIBLE);
        } else {
            setShareTvVisible(GONE);
        }
    }

    public boolean isError() {
        return isError;
    }

    public boolean isShowError() {
        return isError && isShown();
    }

    @Override
    public void showError(@StringRes int textResId) {
        LogUtils.d(TAG, "showError:" + getContext().getText(textResId) + ",isShowError=" + isShowError());
        // A repeated error while the error overlay is visible is ignored, so the first message
        // stays. Because isShowError also needs isShown(), an error overlay that was hidden is
        // shown again.
        if (!isShowError()) {
            // Set before show() so it displays the last frame instead of the cover image.
            isError = true;
            show();
            setBackgroundResource(R.color.black_80);
            mReplayTv.setText(textResId);
            setShareTvVisible(GONE);

            if (mVideoView.getOperateLayout().isFullScreen()) {
                mTitleRl.setVisibility(VISIBLE);
            } else {
                mTitleRl.setVisibility(GONE);
            }
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        mVideoView.getOperateLayout().setVisibility2(INVISIBLE);
        mVideoView.getDragLayout().setVisibility2(INVISIBLE);
        mVideoView.getMobileNetworkLayout().setVisibility2(INVISIBLE);
        // Simple videos leave the bottom progress bar as it is.
        if (!mVideoView.isSimpleVideo()) {
            mVideoView.getVideoBottomProgressBar().setVisibility(INVISIBLE);
        }

        if (!isError) {
            mVideoView.getVideoCoverImv().setVisibility(VISIBLE);
        } else {
            mVideoView.showLastFrameImage(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.quavolix_video_replay_tv) {
            // After completion the replay view calls replay; after an error the same view calls
            // playVideo instead.
            if (!isError) {
                mVideoView.replay();
            } else {
                mVideoView.playVideo();
            }
        }
    }
}
