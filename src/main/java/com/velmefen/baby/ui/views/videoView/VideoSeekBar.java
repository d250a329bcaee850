package com.velmefen.baby.ui.views.videoView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 视频底部的控制条：已播放时间、进度条（含缓冲进度）、总时长和一个按钮。
 */
public class VideoSeekBar extends LinearLayout {

    public interface SeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onButtonClick();
    }

    private TextView startTimeText;
    private TextView endTimeText;
    private SeekBar seekBar;
    private SeekBarListener listener;

    public VideoSeekBar(Context context) {
        super(context);
        init(context);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        int padding = DeviceUtils.dip2px(context, 8.0F);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(DeviceUtils.dip2px(context, 44.0F));

        startTimeText = newTimeText(context);
        addView(startTimeText);

        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onProgressChanged(bar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(bar);
                }
            }
        });

        endTimeText = newTimeText(context);
        addView(endTimeText);

        ImageView button = new ImageView(context);
        button.setImageResource(R.drawable.selector_mv_fullscreen);
        button.setPadding(padding, 0, 0, 0);
        addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
    }

    private TextView newTimeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setText("00:00");
        return text;
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSecondProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    public void setStartTime(String time) {
        startTimeText.setText(time);
    }

    public void setEndTime(String time) {
        endTimeText.setText(time);
    }
}
