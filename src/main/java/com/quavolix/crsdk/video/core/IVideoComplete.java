package com.quavolix.crsdk.video.core;

import android.support.annotation.StringRes;
import android.view.View;

import com.quavolix.crsdk.video.view.AdBaseVideoView;

/** Layer shown over an ad video once it has finished (replay / share) or failed. */
public interface IVideoComplete {

    void setVideoView(AdBaseVideoView videoView);

    void setVideoTitle(String title);

    /** Visibility change that keeps the layer's own state (unlike a plain setVisibility). */
    void setVisibility2(int visibility);

    void setOnShareClickListener(View.OnClickListener listener);

    /** Shows the "play finished" state. */
    void showComplete();

    /** Shows the error state with the given message. */
    void showError(@StringRes int textResId);

    void show();
}
