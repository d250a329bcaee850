package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblatia.period.base.R;
import com.quavolix.crsdk.video.JCTopicVideoView;

/**
 * The full-screen video player of a topic: the topic player with a share button in its top right
 * corner.
 */
public class CommonVideoFullPlayer extends JCTopicVideoView {

    private ImageView shareView;

    public CommonVideoFullPlayer(Context context) {
        super(context);
    }

    public CommonVideoFullPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        int size = CommonVideoPlayer.dp(context, 40);
        shareView = new ImageView(context);
        shareView.setScaleType(ImageView.ScaleType.CENTER);
        shareView.setImageResource(R.drawable.apk_video_share);
        addView(shareView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public void setShareClickListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }
}
