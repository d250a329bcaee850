package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.period.base.R;
import com.quavolix.crsdk.video.JCTopicVideoView;

/**
 * The video player of a topic or news page: the topic player with a collect and a share button
 * in its top right corner. The collect button shows selected while the video is collected.
 */
public class CommonVideoPlayer extends JCTopicVideoView {

    private ImageView collectView;
    private ImageView shareView;

    public CommonVideoPlayer(Context context) {
        super(context);
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(context, 40);
        collectView = new ImageView(context);
        collectView.setScaleType(ImageView.ScaleType.CENTER);
        collectView.setImageResource(R.drawable.apk_video_collect_selector);
        buttons.addView(collectView, new LinearLayout.LayoutParams(size, size));
        shareView = new ImageView(context);
        shareView.setScaleType(ImageView.ScaleType.CENTER);
        shareView.setImageResource(R.drawable.apk_video_share);
        buttons.addView(shareView, new LinearLayout.LayoutParams(size, size));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        addView(buttons, params);
    }

    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void setCollectClickListener(OnClickListener listener) {
        collectView.setOnClickListener(listener);
    }

    public void setShareClickListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    public void setIsCollected(boolean collected) {
        collectView.setSelected(collected);
    }
}
