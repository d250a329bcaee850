/*
 * Shows a full-screen player above the lock screen for the track that MusicUtils reports as
 * current, with play/pause, next, previous, a seek bar and a swipe-up strip that closes the
 * activity. onCreate registers with EventBus and fills the UI from MusicUtils, and a
 * PlayerActionEvent with action 1 redraws it. While music plays, refreshProgress schedules itself
 * again each second through CountDownHandler, and onDestroy unregisters from EventBus and drops
 * pending messages. The swipe state lives in touchStartY, moveOffset and totalOffset, which the
 * touch handler, the margin update and the reset animation all share.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.widget.FocusTextView;
import com.oblatia.pregnancy.tools.utils.BitmapBlurUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class LockScreenMusicPlayActivity extends Activity {

    private static final int MSG_COUNT_DOWN = 1;
    /**
     * Upward drag in pixels: the strip follows the finger only while the total is at most this
     * value, and a release past half of it (125) closes the activity.
     */
    private static final int MAX_UNLOCK_OFFSET = 250;
    private ImageView bgImage;
    private LoaderImageView coverImage;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private ImageView previewButton;
    private ImageView playButton;
    private ImageView nextButton;
    private FocusTextView titleView;
    private TextView unlockView;

    private int progress;
    private int touchStartY = 0;
    private int moveOffset = 0;
    private int totalOffset = 0;

    private CountDownHandler handler;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LockScreenMusicPlayActivity.class);
        // Android requires NEW_TASK when startActivity is called from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window flags are set before the content is created, so the window can show over
        // the keyguard and dismiss a non-secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        // The handler must exist before updateUi, because updateUi calls refreshProgress, which
        // posts to it.
        handler = new CountDownHandler(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_screen_lock_music);
        bindViews();
        updateUi();
    }

    private void bindViews() {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        seekBar = (SeekBar) findViewById(R.id.playing_progress);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        previewButton = (ImageView) findViewById(R.id.iv_preview);
        playButton = (ImageView) findViewById(R.id.iv_play);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        titleView = (FocusTextView) findViewById(R.id.tv_title);
        coverImage = (LoaderImageView) findViewById(R.id.iv_cover);
        unlockView = (TextView) findViewById(R.id.tv_unlock);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until MusicUtils holds a service connection.
                if (MusicUtils.sService == null) {
                    return;
                }
                if (MusicUtils.isPlaying()) {
                    pauseMusic();
                } else {
                    resumeMusic();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });

        // The bar uses a 0–100 scale, and seekTo receives a value in that same range.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the latest value is kept; the seek happens on release, so a drag causes one
                // seek instead of one for every step.
                LockScreenMusicPlayActivity.this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                //拖动音乐播放进度
                MusicUtils.seekTo(LockScreenMusicPlayActivity.this.progress);
            }
        });

        unlockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleUnlockTouch(event);
                // Returning true consumes the gesture from ACTION_DOWN on, which Android needs in
                // order to keep delivering the MOVE and UP events to this listener.
                return true;
            }
        });
    }

    private void updateUi() {
        MediaDO mediaDO = MusicUtils.getCurrentMedia();
        if (mediaDO != null) {
            String title = mediaDO.getMediaTitle();
            titleView.setText(title == null ? "" : title);
            try {
                // Both loads use the same image URL from the service. A RemoteException from the
                // binder call is only printed, so the title is set while the images stay
                // unchanged.
                loadBlurBackground(MusicUtils.sService.getImageUrl());
                loadCover(MusicUtils.sService.getImageUrl());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Index 0 holds the elapsed time text and index 1 the total; each is applied only when it
        // is non-null.
        String[] currentTotalTime = MusicUtils.getTimeTexts();
        if (currentTotalTime != null) {
            if (currentTotalTime[0] != null) {
                currentTimeView.setText(currentTotalTime[0]);
            }
            if (currentTotalTime[1] != null) {
                totalTimeView.setText(currentTotalTime[1]);
            }
        }

        playButton.setImageResource(MusicUtils.isPlaying() ? R.drawable.tools_ic_muise_big_pause_lock : R.drawable.tools_ic_muise_big_play_lock);

        // Besides setting the bar, this starts the once-a-second refresh loop if music is playing.
        refreshProgress();
    }

    /**
     * 设置封面
     */
    private void loadCover(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoadParams params = new ImageLoadParams();
            // The cover is requested as a 280 dp square.
            params.width = params.height = DeviceUtils.dp2px(this, 280);
            params.isSquare = true;
            ImageLoader.getInstance().displayImage(this, coverImage, url, params, null);
        }
    }

    public void onEventMainThread(PlayerActionEvent event) {
        // Only action 1 triggers a redraw; every other action is ignored here.
        switch (event.action) {
            case 1:
                updateUi();
                break;
        }
    }

    private void loadBlurBackground(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                ImageLoadParams params = new ImageLoadParams();
                // The decode target is the full screen size. On success the bitmap is blurred into
                // bgImage, and the failure, progress and extend callbacks do nothing.
                params.width = DeviceUtils.getScreenWidth(this);
                params.height = DeviceUtils.getScreenHeight(this);

                ImageLoader.getInstance().loadImage(this, url, params, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView imgForShow, Bitmap bitmap, String url, Object... value) {

                        BitmapBlurUtil.blurIntoView(LockScreenMusicPlayActivity.this, bgImage, bitmap);
                    }


                    @Override
                    public void onFail(String failReason, Object... values) {

                    }

                    @Override
                    public void onProgress(int current, int total) {

                    }

                    @Override
                    public void onExtend(Object... values) {

                    }
                });
            } catch (Exception e) {
                LogUtils.d("youbaobao", "Loading image error : The url may be invalid");
            }
        }
    }

    private void playNext() {
        MusicUtils.sendAction(2);
    }

    private void playPrevious() {
        MusicUtils.sendAction(3);
    }


    private void pauseMusic() {
        playButton.setImageResource(R.drawable.tools_ic_muise_big_play_lock);

        // Pause and resume both send action 1; the icon is changed here before any
        // PlayerActionEvent redraws the screen.
        MusicUtils.sendAction(1);
    }

    private void resumeMusic() {
        playButton.setImageResource(R.drawable.tools_ic_muise_big_pause_lock);

        MusicUtils.sendAction(1);
    }

    private void refreshProgress() {
        float progress = MusicUtils.getProgress();

        seekBar.setProgress((int) progress);

        String[] currentTotal = MusicUtils.getTimeTexts();
        if (currentTotal != null) {
            // Unlike updateUi, these entries are applied without checking each one for null.
            currentTimeView.setText(currentTotal[0]);
            totalTimeView.setText(currentTotal[1]);
        }

        if (MusicUtils.isPlaying()) {
            // Removing before sending keeps at most one tick pending. Once playback stops no new
            // tick is posted, and the loop stays idle until updateUi runs again.
            handler.removeMessages(MSG_COUNT_DOWN);
            handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000L);
        }
    }

    @Override
    public void onBackPressed() {
        //forbid pressing back key
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A null token removes every pending callback and message, so no tick reaches the activity
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private void handleUnlockTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the strip moves under the finger, and
                // view-relative Y would shift with it.
                touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int temp = (int) event.getRawY();
                // This is the distance since the last move, in screen coordinates, and it is added
                // to totalOffset on every move. For example, moves at 10 then 20 px above the
                // start add 10 then 10, giving 20.
                moveOffset = touchStartY - temp;
                touchStartY = temp;
                totalOffset += moveOffset;
                // Past 250 the strip stops following the finger, but totalOffset keeps adding up,
                // so the release test still sees the full drag.
                if (totalOffset <= MAX_UNLOCK_OFFSET) {
                    Log.e("unlock_move_offset:" + moveOffset, "translationY" + totalOffset);
                    moveUnlockView();
                }
                break;
            case MotionEvent.ACTION_UP:
                // For example, a total of 130 is greater than 125 and closes the activity, while
                // 100 animates the strip back.
                if (totalOffset > MAX_UNLOCK_OFFSET / 2) {
                    finish();
                } else {
                    resetUnlockView();
                }
                break;
            default:
                break;
        }
    }

    private void moveUnlockView() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) unlockView.getLayoutParams();
        // Raising bottomMargin by each upward delta lifts the strip by the same number of pixels
        // the finger moved.
        lp.bottomMargin += moveOffset;
        unlockView.setLayoutParams(lp);
    }

    private void resetUnlockView() {
        // Moves the strip by +totalOffset pixels of translation over 300 ms at an accelerating
        // speed; the layout margins are not touched here.
        ViewPropertyAnimator translateAnimation = ViewPropertyAnimator.animate(unlockView).translationYBy(totalOffset)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300L);
        translateAnimation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // totalOffset is cleared only when the animation ends, so a drag that starts
                // earlier continues from the old total.
                totalOffset = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private static class CountDownHandler extends Handler {

        /**
         * The weak reference lets a pending message outlive a destroyed activity without keeping
         * it in memory; once it is cleared, the message is dropped.
         */
        private final WeakReference<LockScreenMusicPlayActivity> activityRef;

        public CountDownHandler(LockScreenMusicPlayActivity activity) {
            this.activityRef = new WeakReference<LockScreenMusicPlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LockScreenMusicPlayActivity activity = activityRef.get();
            if (activity != null) {

                switch (msg.what) {
                    case MSG_COUNT_DOWN:
                        activity.refreshProgress();
                        break;
                }
            }
        }
    }

    @Override
    public void finish() {
        // Passing 0 and 0 before super.finish turns off the exit animation for every call to
        // finish, including the one from the unlock swipe.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
