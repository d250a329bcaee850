package com.quavolix.crsdk.video.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.quavolix.crsdk.video.view.AdBaseVideoView;

/**
 * Base of the overlay layers that sit over an ad video (operate bar, drag, complete, mobile
 * network prompt). The constructor inflates {@link #getLayout()} into this view, then runs
 * {@link #initView()}, {@link #setListener()} and {@link #initData()} in that order; the owning
 * {@link AdBaseVideoView} is handed over later through {@link #setVideoView(AdBaseVideoView)}.
 */
public abstract class AdVideoDoctorView extends RelativeLayout implements View.OnClickListener {

    /** The video view this layer belongs to; null until setVideoView is called. */
    protected AdBaseVideoView mVideoView;

    /** Told when the operate layer switches between full and normal screen. */
    protected VideoOperateLayout.OnScreenChangeListener mOnScreenChangeListener;

    public AdVideoDoctorView(Context context) {
        this(context, null);
    }

    public AdVideoDoctorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoDoctorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layout = getLayout();
        if (layout != 0) {
            inflate(context, layout, this);
        }
        initView();
        setListener();
        initData();
    }

    /** Layout resource inflated into this layer; 0 inflates nothing. */
    protected abstract int getLayout();

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void initData() {
    }

    public void setVideoView(AdBaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    public AdBaseVideoView getVideoView() {
        return mVideoView;
    }

    public void setOnScreenChangeListener(VideoOperateLayout.OnScreenChangeListener listener) {
        this.mOnScreenChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
    }
}
