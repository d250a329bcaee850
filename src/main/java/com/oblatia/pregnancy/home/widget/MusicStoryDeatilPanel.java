/*
 * Runs a music or story player panel. It inflates time labels, a seek bar with a floating time
 * label, and buttons for preview, play, next, timer, loop mode and playlist. Most clicks first log
 * an analytics event chosen by mediaType and then go to the listeners set on the panel. Playback
 * state is read from the static MusicUtils service. Two once-a-second loops share one weakly held
 * Handler: updateInfo(true) reposts MSG_REFRESH while the service plays this panel's media type,
 * and startCountDown reposts MSG_UPDATE_PROGRESS to report the remaining timer. The handler stops
 * both loops through release once the service is gone.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.ui.tools.PopupStoryListWindow;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MusicStoryDeatilPanel extends LinearLayout {

    /**
     * Holds the panel only through a WeakReference, so queued messages do not keep a detached
     * panel alive; once the panel is collected, each arriving message is dropped.
     */
    private static class MusicCountDownHandler extends Handler {

        private final WeakReference<MusicStoryDeatilPanel> panelRef;

        public MusicCountDownHandler(MusicStoryDeatilPanel panel) {
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MusicStoryDeatilPanel panel = panelRef.get();
            if (panel == null) {
                return;
            }

            // With no bound service neither loop can read state, so all pending messages are
            // cleared instead of rescheduled; both loops stay stopped until restarted from
            // outside.
            if (MusicUtils.service == null) {
                panel.release();
                return;
            }
            switch (msg.what) {
                // MSG_UPDATE_PROGRESS re-enters startCountDown, which reports and posts the next
                // tick; MSG_REFRESH re-enters updateInfo(true), which may post the next refresh.
                case MSG_UPDATE_PROGRESS:
                    panel.startCountDown();
                    break;
                case MSG_REFRESH:
                    panel.updateInfo(true);
                    break;
            }
        }
    }

    /**
     * The two ids only need to differ from each other; they tell the loops apart, and
     * cancelCountDown removes only the first.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;
    private static final int MSG_REFRESH = 102;

    private MediaPlayDO mediaPlayDO;
    private Context context;

    /**
     * mediaType chooses the analytics event (1 versus any other value), the duration and progress
     * max asked of the service, and whether the refresh loop continues. Both values are pushed to
     * the popup on each showStoryList.
     */
    private int albumType;
    private int mediaType;

    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView previewView;
    private ImageView playButton;
    private ImageView willPlayButton;
    private ImageView timingButton;
    private ImageView loopButton;
    private ImageView playerListButton;
    private TextView indicatorView;
    /**
     * Last seek bar position as a whole percent from 0 to 100, computed in onProgressChanged and
     * passed to seekToPercent when the drag ends.
     */
    private int progressPercent;
    private int progressWidth;
    /**
     * Window x of the seek bar, captured once by the layout listener and added to the indicator's
     * left edge.
     */
    private int progressLeft;
    /**
     * True while the user drags the seek bar; updateInfo then leaves the bar alone so polling does
     * not move the thumb, and onProgressChanged moves the indicator.
     */
    private boolean tracking;
    /**
     * Indicator size in pixels (70 by 30 dp), used to center the label over the thumb.
     */
    private final int indicatorWidth = DeviceUtils.dip2px(getContext(), 70.0F);
    private final int indicatorHeight = DeviceUtils.dip2px(getContext(), 30.0F);
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private PopupStoryListWindow storyListWindow;
    private MediaListModel mediaListModel;

    private CountdownClickListener countdownClickListener;
    private MusicCountDownHandler countDownHandler;
    private OnPanelClickListener panelClickListener;

    public MusicStoryDeatilPanel(Context context) {
        super(context);
        initView(context);
    }

    public MusicStoryDeatilPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicStoryDeatilPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getAlbum_type() {
        return albumType;
    }

    public void setAlbum_type(int album_type) {
        this.albumType = album_type;
    }

    public int getMedia_type() {
        return mediaType;
    }

    public void setMedia_type(int media_type) {
        this.mediaType = media_type;
    }

    public MediaListModel getMediaListModel() {
        return mediaListModel;
    }

    public void setMediaListModel(MediaListModel mediaListModel) {
        this.mediaListModel = mediaListModel;
    }

    public MediaPlayDO getMediaPlayDO() {
        return mediaPlayDO;
    }

    public void setMediaPlayDO(MediaPlayDO mediaPlayDO) {
        this.mediaPlayDO = mediaPlayDO;
    }

    public void release() {
        countDownHandler.removeCallbacksAndMessages(null);
        mediaPlayDO = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void initView(final Context context) {
        this.context = context;
        // Inflates straight into this panel, so the lookups below find the layout's views as
        // children.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.music_story_detail_panel_layout, this);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        progressBar = (SeekBar) findViewById(R.id.playing_progress);
        previewView = (ImageView) findViewById(R.id.iv_preview);
        playButton = (ImageView) findViewById(R.id.iv_play);
        willPlayButton = (ImageView) findViewById(R.id.iv_next);
        timingButton = (ImageView) findViewById(R.id.iv_timing);
        loopButton = (ImageView) findViewById(R.id.iv_loop);
        playerListButton = (ImageView) findViewById(R.id.iv_player_list);
        indicatorView = (TextView) findViewById(R.id.indicator);

        // The no-argument Handler constructor binds it to the looper of the thread building the
        // view.
        countDownHandler = new MusicCountDownHandler(this);

        // The seek bar has no size until its first layout, so this listener removes itself after
        // one pass and records width and window x once.
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                progressWidth = progressBar.getMeasuredWidth();
                int[] pos = new int[2];
                progressBar.getLocationInWindow(pos);
                progressLeft = pos[0];
            }
        });

        initStoryListWindow();
        initListeners();
        // Sets the icon for the stored mode using the mapping in the inline notes; any other value
        // keeps the layout's own drawable.
        switch (MusicUtils.getRepeatMode()) {
            case 1: // 单曲循环
                loopButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_loop_selector));
                break;
            case 2: // 列表循环
                loopButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_listloop_selector));
                break;
            case 4: // 随机播放
                loopButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_lrandom_selector));
                break;
        }

        // Lights the timer icon when a countdown is already running; nothing changes if the
        // service is not bound yet.
        try {
            if (MusicUtils.service != null) {
                setAlarmIconStatus(MusicUtils.service.getCountdownTime() > 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进度实时刷新
     */
    public void updateProgress(int mediaType) {
        // The percentage is cast straight to a progress value and read against whatever max the
        // bar has. getTimeText must return "current/total", e.g. "01:20/03:45" splits into "01:20"
        // and "03:45"; a text without "/" throws ArrayIndexOutOfBoundsException.
        try {
            if (null != MusicUtils.service) {
                float percentage = MusicUtils.getProgressPercent();
                progressBar.setProgress((int) percentage);
                String total = MusicUtils.service.getTimeText(mediaType);
                String[] strings = total.split("/");
                currentTimeView.setText(strings[0]); // 当前时间
                totalTimeView.setText(strings[1]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void initStoryListWindow() {
        // Inflated with a null parent because the popup hosts this content; the window is given
        // this panel.
        View contentView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_popwindow_storylist, null);
        storyListWindow = new PopupStoryListWindow(contentView, this);
        // Runs from initView, before any setter has been called, so both values are still 0 here;
        // showStoryList sets the album type and content type again before each show.
        storyListWindow.setAlbumType(mediaType);
        storyListWindow.setContentType(albumType);
    }

    /**
     * 点击事件
     */
    private void initListeners() {
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // mediaType 1 logs one event family and any other value the other; the same split
                // repeats for next, timer and loop.
                if (mediaType == 1) {
                    AnalysisClickAgent.onEvent(getContext(), "tjgs-sys");
                } else {
                    AnalysisClickAgent.onEvent(getContext(), "tjyy-sys");
                }

                if (panelClickListener != null) {
                    panelClickListener.onPreviewClick();
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelClickListener != null) {
                    panelClickListener.onPlayClick();
                }
            }
        });

        willPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType == 1) {
                    AnalysisClickAgent.onEvent(getContext(), "tjgs-xys");
                } else {
                    AnalysisClickAgent.onEvent(getContext(), "tjyy-xys");
                }
                if (panelClickListener != null) {
                    panelClickListener.onNextClick();
                }
            }
        });

        timingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaType == 1) {
                    AnalysisClickAgent.onEvent(getContext(), "tjgs-ds");
                } else {
                    AnalysisClickAgent.onEvent(getContext(), "tjyy-ds");
                }
                // Without a countdown listener the tap does nothing, not even start ticking; with
                // one, the immediate MSG_UPDATE_PROGRESS starts the self-reposting countdown
                // report.
                if (null != countdownClickListener) {
                    countDownHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    countdownClickListener.onCountdownClick();
                }
            }
        });

        loopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType == 1) {
                    AnalysisClickAgent.onEvent(getContext(), "tjgs-xhms");
                } else {
                    AnalysisClickAgent.onEvent(getContext(), "tjyy-xhms");
                }
                toggleLoopMode();
            }
        });

        playerListButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoryList();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Max is 0 until updateInfo first sets it, and this guard avoids dividing by zero.
                // Example: progress 450 of max 1800 gives 450*100/1800 = 25, truncated by integer
                // division.
                if (progressBar.getMax() == 0) {
                    progressPercent = 0;
                } else {
                    progressPercent = progress * 100 / progressBar.getMax();
                }

                // Only a drag moves the indicator, centered over the thumb: at 25% of a 600 px
                // bar, a 210 px indicator (70 dp at 3x density) and progressLeft 48 give 150 - 105
                // + 48 = 93.
                if (tracking) {
                    int marginLeft = (int) (progressPercent / 100.0 * seekBar.getWidth()) - indicatorWidth / 2 + progressLeft;
                    indicatorView.layout(marginLeft, 0, marginLeft + indicatorWidth, indicatorHeight);
                    if (MusicUtils.service != null) {
                        try {
                            long duration = MusicUtils.service.getDuration(mediaType);
                            // Time under the thumb is the duration scaled by the whole percent,
                            // e.g. 240000 ms at 25% gives 60000 ms, shown as 01:00; steps are one
                            // percent of the duration.
                            indicatorView.setText(formatTime(duration * progressPercent / 100));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                indicatorView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Seeks once, on release, to the last whole percent, so a drag does not seek
                // continuously.
                MusicUtils.seekToPercent(progressPercent);
                indicatorView.setVisibility(INVISIBLE);
            }
        });

    }

    /**
     * Reuses the shared calendar and format. mm:ss keeps only minutes within the hour, e.g.
     * 3725000 ms is 1:02:05 and shows as 02:05.
     */
    private String formatTime(long time) {
        // Formats an elapsed span in UTC, so the zone offset does not shift the minute field.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        return timeFormat.format(calendar.getTime());
    }

    /**
     * 切换歌曲循环播放模式
     * - 顺序播放
     * - 单曲循环
     * - 随机播放
     */
    private void toggleLoopMode() {
        // Cycles 2 to 1 to 4 to 2; any mode other than 2 or 1 falls to the last branch and becomes
        // 2. Each step changes the icon, the stored mode and shows a toast, using the same icons
        // as initView.
        int repeatMode = MusicUtils.getRepeatMode();
        if (repeatMode == 2) {
            loopButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_loop_selector));
            MusicUtils.setRepeatMode(1);
            ToastUtils.showToast(PregnancyHomeApp.getContext(), context.getString(R.string.single_play));
        } else if (repeatMode == 1) {
            loopButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_lrandom_selector));
            MusicUtils.setRepeatMode(4);
            ToastUtils.showToast(PregnancyHomeApp.getContext(), context.getString(R.string.random_play));
        } else {
            loopButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_listloop_selector));
            MusicUtils.setRepeatMode(2);
            ToastUtils.showToast(PregnancyHomeApp.getContext(), context.getString(R.string.list_play));
        }
    }

    public void setAlarmIconStatus(boolean on) {
        timingButton.setImageDrawable(SkinManager.getInstance().getDrawable(on ? R.drawable.tools_ic_musie_timing_on_selector : R.drawable.tools_ic_musie_timing_selector));
    }

    /**
     * 显示或关闭播放列表
     */
    private void showStoryList() {
        // Types are pushed again on every call because the setters may have run after
        // construction. Without a list model or its track items nothing happens; otherwise the
        // list is set and the tap toggles the popup, dismissing it if shown.
        if (storyListWindow != null) {
            storyListWindow.setAlbumType(mediaType);
            storyListWindow.setContentType(albumType);
            if (mediaListModel != null) {
                storyListWindow.setAlbumTitle(mediaListModel.getAlbumId(), mediaListModel.getTitle());
                if (mediaListModel.customized_track_column_items != null) {
                    storyListWindow.setMediaList(mediaListModel.customized_track_column_items);
                    if (storyListWindow.isShowing()) {
                        storyListWindow.dismiss();
                    } else {
                        storyListWindow.showList();
                    }
                }
            }
        }
    }

    public void setPlayImg(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.tools_ic_musie_big_pause_selector
                : R.drawable.tools_ic_musie_big_play_selector);
    }

    /**
     * Removes only pending countdown ticks; the refresh loop keeps running.
     */
    public void cancelCountDown() {
        if (countDownHandler != null) {
            countDownHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * Reports the remaining time now if bound, or once the bind connects. The next tick is posted
     * either way, and the handler releases the panel if the service is still null by then.
     */
    public void startCountDown() {
        if (MusicUtils.service != null) {
            notifyCountdown();
        } else {
            MusicUtils.bindService(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onServiceConnected() {
                    notifyCountdown();
                }
            });
        }
        countDownHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    public void refreshPlayState() {
        // Starts the self-repeating refresh only while playing; the direct call below refreshes
        // once without scheduling, so a paused state still shows current values.
        if (MusicUtils.isPlaying()) {
            countDownHandler.sendEmptyMessage(MSG_REFRESH);
        }
        updateInfo(false);
        playButton.setImageResource(MusicUtils.isPlaying() ? R.drawable.tools_ic_musie_big_pause_selector
                : R.drawable.tools_ic_musie_big_play_selector);
    }

    private void notifyCountdown() {
        if (countdownClickListener != null) {
            try {
                // Reached only once the service is non-null, checked in startCountDown or reached
                // after it connects; without a listener this is a no-op.
                long remaining = MusicUtils.service.getCountdownTime();
                countdownClickListener.onCountdownChanged(remaining);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resetViews() {
        // Placeholder state before any media is loaded.
        progressBar.setProgress(0);
        currentTimeView.setText("--:--");
        totalTimeView.setText("--:--");
        playButton.setImageResource(R.drawable.tools_ic_musie_big_play_selector);
    }

    public void showPlayButton() {
        playButton.setImageResource(R.drawable.tools_ic_musie_big_play_selector);
    }

    /**
     * 歌曲信息更新，update 为 true 时继续定时刷新
     */
    public void updateInfo(boolean update) {
        // Skipped during a drag. Max is read each time because it depends on mediaType; e.g. 37.5%
        // of max 1000 gives progress 375.
        if (!tracking) {
            float percentage = MusicUtils.getProgressPercent();
            int max = MusicUtils.getProgressMax(mediaType);
            progressBar.setMax(max);
            progressBar.setProgress((int) ((percentage / 100) * progressBar.getMax()));
        }

        // A null result leaves both labels as they were.
        String[] times = MusicUtils.getTimeTexts();
        if (times != null) {
            currentTimeView.setText(times[0]);
            totalTimeView.setText(times[1]);
        }

        try {
            // Reschedules only when asked, while playing, and only for this panel's media type.
            // Removing first keeps at most one pending refresh, so repeated calls do not stack
            // loops.
            if (MusicUtils.isPlaying() && MusicUtils.service.getMediaType() == mediaType && update) {
                countDownHandler.removeMessages(MSG_REFRESH);
                countDownHandler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setCountdownClickListener(CountdownClickListener listener) {
        this.countdownClickListener = listener;
    }

    public OnPanelClickListener getOnPanelClickListener() {
        return panelClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener listener) {
        this.panelClickListener = listener;
    }

    /**
     * remaining is the raw getCountdownTime value, reported each second while the countdown loop
     * runs; initView treats a value above 0 as an active timer.
     */
    public interface CountdownClickListener {
        /**
         * 点击定时按钮回调
         */
        void onCountdownClick();

        /**
         * 定时变化回调
         */
        void onCountdownChanged(long remaining);
    }

    public interface OnPanelClickListener {
        void onPreviewClick();

        /**
         * 点击播放按钮回调
         */
        int onPlayClick();

        void onNextClick();
    }
}
