package com.velmefen.baby.ui.views.videoView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 非 wifi 网络下暂停视频时的提示：说明正在使用手机流量，用户点“继续播放”后接着播放。
 */
public class VideoStatus extends LinearLayout {

    public interface KeepPlayCallback {
        void onKeepPlay();
    }

    private KeepPlayCallback keepPlayCallback;

    public VideoStatus(Context context) {
        super(context);
        init(context);
    }

    public VideoStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DeviceUtils.dip2px(context, 12.0F);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xB3000000);

        TextView hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setText(R.string.use_not_wifi);
        addView(hint);

        TextView keepPlay = new TextView(context);
        keepPlay.setTextColor(Color.WHITE);
        keepPlay.setBackgroundColor(0xFFFF5073);
        keepPlay.setPadding(padding, padding / 2, padding, padding / 2);
        keepPlay.setText(R.string.video_continue_play);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        addView(keepPlay, params);
        keepPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keepPlayCallback != null) {
                    keepPlayCallback.onKeepPlay();
                }
            }
        });
    }

    public void setKeepPlayCallback(KeepPlayCallback callback) {
        keepPlayCallback = callback;
    }
}
