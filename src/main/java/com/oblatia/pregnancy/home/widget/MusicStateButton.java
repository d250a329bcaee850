/*
 * Compound view inflated from layout_music_button, showing an icon over a circular progress bar.
 * It switches between a music look with the bar hidden and a play look with the bar shown. A
 * ProgressLoopHandler calls onProgressTick for MSG_UPDATE_PROGRESS messages and clears its queue
 * when the music service is not bound.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.WeakReference;

public class MusicStateButton extends RelativeLayout {
    public static final int STATE_MUSIC = 1;
    public static final int STATE_PLAY = 2;

    private ImageView icon;
    private CircularProgressBar progressBar;

    private Handler loopHandler;
    private static final int MSG_UPDATE_PROGRESS = 100;

    public MusicStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_music_button, this);
        progressBar = (CircularProgressBar) findViewById(R.id.progress);
        icon = (ImageView) findViewById(R.id.icon);

        loopHandler = new ProgressLoopHandler(this);
    }

    public synchronized void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setState(int state) {
        // Margins are in dp: 18 left and 21 right for the music icon, 23 left and 17 right for the
        // play icon; other values keep the icon and reapply the current params.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
        if (state == STATE_MUSIC) {
            icon.setImageResource(R.drawable.apk_ic_tjgs_music);
            layoutParams.setMargins(DeviceUtils.dp2px(getContext(), 18.0F), 0, DeviceUtils.dp2px(getContext(), 21.0F), 0);
            progressBar.setVisibility(View.INVISIBLE);
        } else if (state == STATE_PLAY) {
            icon.setImageResource(R.drawable.apk_ic_tjgs_play);
            layoutParams.setMargins(DeviceUtils.dp2px(getContext(), 23.0F), 0, DeviceUtils.dp2px(getContext(), 17.0F), 0);
            progressBar.setVisibility(View.VISIBLE);
        }
        // Reassigning the params makes the margin change take effect.
        icon.setLayoutParams(layoutParams);
    }

    public void onProgressTick() {

    }

    public void stopLoop() {
        // A null token removes every pending callback and message on the handler.
        loopHandler.removeCallbacksAndMessages(null);
    }

    private static class ProgressLoopHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the button alive; once it is collected,
         * messages are ignored.
         */
        private final WeakReference<MusicStateButton> buttonRef;

        public ProgressLoopHandler(MusicStateButton button) {
            buttonRef = new WeakReference<MusicStateButton>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MusicStateButton wrBtn = buttonRef.get();
            if (wrBtn != null) {
                // Without a bound music service the loop stops instead of ticking.
                if (MusicUtils.musicService == null) {
                    wrBtn.stopLoop();
                    return;
                }

                switch (msg.what) {
                    case MSG_UPDATE_PROGRESS:
                        wrBtn.onProgressTick();
                        break;
                }
            }
        }
    }
}
