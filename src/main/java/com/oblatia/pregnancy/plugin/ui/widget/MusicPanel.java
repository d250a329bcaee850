/*
 * A compound view that shows the music service's current track: play/pause icon, played and
 * buffered progress, time text, title and album cover. It drives play/pause, seeking and opening
 * MusicPlayerActivity. panelType comes from XML and picks the layout and the click behaviour. A
 * weak-referenced Handler runs two one-second loops. MSG_REFRESH_PROGRESS redraws progress while
 * playing. MSG_SYNC_SERVICE reports the countdown to the listener until stopSyncService or
 * release. The playing album is static, so every panel shares it. Callers should give
 * setPreViewAlbumInfo an album before the first play click, because the playing album falls back
 * to it.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.ui.tools.MusicPlayerActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 音频播放器面板，带进度条、播放按钮和标题等内容，可用作音乐首页的播放面板、专辑面板，以及音频播放器界面上的信息面板。
 * 同时会显示当前播放的音频和状态。这三个场景的区别受「panelType」参数控制。
 */
public class MusicPanel extends RelativeLayout {
    /**
     * Message codes handled by GlobalLoopHandler; each one re-posts itself to form a loop.
     */
    private final static int MSG_REFRESH_PROGRESS = 100; //进度
    private final static int MSG_SYNC_SERVICE = 101; //同步服务
    /**
     * Allowed panelType values. The constructor and refreshPlayerState compare them ignoring case,
     * but the switches in handlePlayClick and contentClickListener need an exact match.
     */
    private final static String TYPE_HOME = "home";
    private final static String TYPE_PLAYER = "player";
    private final static String TYPE_ALBUM = "album";

    /**
     * Stays null when the view is built without attributes, because readAttributes only assigns it
     * when attrs is non-null.
     */
    String panelType; //由xml指定的面板类型，是首页还是播放器
    /**
     * Also gates the countdown button: without a listener its clicks do nothing.
     */
    CountdownClickListener countdownClickListener;
    MusicAlbumDO previewAlbum; //预览的专辑
    /**
     * Static, so every panel instance reads and writes the same album, and release() on any panel
     * clears it for all.
     */
    static MusicAlbumDO playingAlbum; //正在播放的专辑，与previewAlbum可能有所不同
    Handler loopHandler;
    private LoaderImageView coverImage;  //专辑封面
    private ImageView playPauseButton;  //播放暂停切换的大按钮
    private ImageView countdownButton; //切换闹钟的小按钮
    private SeekBar progressBar;  //播放进度条
    private TextView contentView; //内容
    private TextView titleView; //标题
    private LinearLayout titleTimeLayout; //标题与时间的区域

    /**
     * The home type inflates a layout without a countdown button, so countdownButton stays null
     * there. Every other type, including null, inflates the player layout and shows the button.
     */
    public MusicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        loopHandler = new GlobalLoopHandler(this);
        if (TYPE_HOME.equalsIgnoreCase(panelType)) {
            inflate(context, R.layout.layout_music_panel, this);
        } else {
            inflate(context, R.layout.layout_player, this);
            countdownButton = (ImageView) findViewById(R.id.ivCountdown);
            countdownButton.setVisibility(VISIBLE);
            countdownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countdownClickListener != null) {
                        // Posting a sync message right away makes the handler call
                        // syncPlaybackService, which pushes the countdown to the listener and
                        // starts the one-second heartbeat.
                        loopHandler.sendEmptyMessage(MSG_SYNC_SERVICE);
                        countdownClickListener.onCountdownCancel();
                    }
                }
            });
        }
        // Both layouts share these ids; tapping the title area or the cover goes through
        // contentClickListener.
        titleTimeLayout = (LinearLayout) findViewById(R.id.title_time);
        titleTimeLayout.setOnClickListener(contentClickListener);
        coverImage = (LoaderImageView) findViewById(R.id.ivicon);
        coverImage.setOnClickListener(contentClickListener);
        progressBar = (SeekBar) findViewById(R.id.playing_progress);
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        titleView = (TextView) findViewById(R.id.tvtitle);
        contentView = (TextView) findViewById(R.id.tvcontent);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the service is not bound yet, the click is replayed from the bind callback
                // so it is not lost.
                if (MusicUtils.musicService != null) {
                    handlePlayClick();
                } else {
                    MusicUtils.bindToApplication(new MusicUtils.MusicServiceConnection() {
                        @Override
                        public void onServiceConnected() {
                            handlePlayClick();
                        }
                    });
                }
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MusicPanel);
            panelType = array.getString(R.styleable.MusicPanel_panelType);
            // A missing or empty attribute falls back to the player type.
            if (StringToolUtils.isEmpty(panelType)) {
                panelType = TYPE_PLAYER;
            }
            array.recycle();
        }
    }

    /**
     * 刷新播放状态：播放按钮、进度条、标题显示等等
     */
    public void refreshPlayerState() {
        // Without a service only the progress loop stops; the icons keep their last state.
        if (MusicUtils.musicService == null) {
            loopHandler.removeMessages(MSG_REFRESH_PROGRESS);
        } else {
            try {
                // Draws the progress once without scheduling another tick.
                updateProgress(false);
                if (MusicUtils.musicService != null && MusicUtils.musicService.isPlaying()) { //正在播放
                    //同步正在播放的专辑信息
                    if (((playingAlbum == null && previewAlbum != null) || (playingAlbum != null && playingAlbum.getAlbums_id() != MusicUtils.musicService.getAlbumId(0)))) {
                        setPlayingAlbumInfo(previewAlbum);
                    }
                    playPauseButton.setImageResource(R.drawable.apk_music_pause);
                    // The first tick comes after 500 ms; from then on updateProgress(true)
                    // re-posts every 1000 ms.
                    loopHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 500);
                } else {
                    loopHandler.removeMessages(MSG_REFRESH_PROGRESS);
                    playPauseButton.setImageResource(R.drawable.apk_music_play);
                }
                MediaDO media = MusicUtils.getCurrentMedia();
                String title = media != null ? media.getMediaTitle() : null;
                // The title is only replaced by a non-empty media title; otherwise the album name
                // set earlier stays.
                if (!StringToolUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                //是否设置了定时关闭
                if (!TYPE_HOME.equalsIgnoreCase(panelType)) {
                    setAlarmIconStatus(MusicUtils.musicService.getCountdownTime() > 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public boolean hasPlayingAlbum() {
        return playingAlbum != null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Passing null removes every pending message, which stops both the progress loop and the
        // heartbeat.
        loopHandler.removeCallbacksAndMessages(null);
        playingAlbum = null;
    }

    /**
     * Dereferences musicService directly; callers only reach it once the service exists or has
     * just connected.
     */
    final void notifyCountdown() {
        if (countdownClickListener != null) {
            try {
                long offset = MusicUtils.musicService.getCountdownTime();
                countdownClickListener.onCountdownSet(offset);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateProgress(boolean loop) {
        try {
            // The ratio is scaled to the bar's max. For example, max 100 and ratio 0.25 give
            // progress 25.
            long progress = (long) (progressBar.getMax() * MusicUtils.musicService.getProgressRatio(0));
            progressBar.setProgress((int) progress);
            progressBar.setSecondaryProgress(MusicUtils.musicService.getBufferedProgress(0));
            contentView.setText(MusicUtils.musicService.getTimeText(0));
            if (loop) {
                // Removing before posting keeps exactly one pending tick, so repeated calls do not
                // start parallel loops.
                loopHandler.removeMessages(MSG_REFRESH_PROGRESS);
                loopHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 1000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 与MusicService同步定时关闭数据，每秒心跳一次
     */
    public void syncPlaybackService() {
        // Pushes the countdown now if bound, otherwise once binding completes.
        if (MusicUtils.musicService != null) {
            notifyCountdown();
        } else {
            MusicUtils.bindToApplication(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onServiceConnected() {
                    notifyCountdown();
                }
            });
        }
        // Re-posted on every call, even while binding, so the heartbeat runs until stopSyncService
        // or release removes it.
        loopHandler.sendEmptyMessageDelayed(MSG_SYNC_SERVICE, 1000); //心跳同步
    }

    /**
     * 设置当前正在播放的专辑信息
     */
    private void setPlayingAlbumInfo(@Nullable MusicAlbumDO albumDO) {
        // A null album clears the shared playing album; the cover then uses whatever
        // showAlbumCover can still find.
        playingAlbum = albumDO;
        if (MusicPanel.playingAlbum != null) {
            titleView.setText(playingAlbum.getName());
        }
        showAlbumCover(albumDO);
    }

    /**
     * 设置预览的专辑，比如从外部跳转到播放器，在列表取出来的专辑就是预览专辑，请务必调用！
     */
    public void setPreViewAlbumInfo(MusicAlbumDO albumDO) {
        previewAlbum = albumDO;
        // albumDO must be non-null, because its name is read here.
        titleView.setText(albumDO.getName());
        showAlbumCover(albumDO);
    }

    /**
     * 显示专辑封面图
     */
    public void showAlbumCover(MusicAlbumDO albumDO) {
        // Prefers the playing album's image over the one passed in. If another album is playing,
        // previewing a new one still shows the playing cover. It also resets the time text to the
        // default string.
        if (albumDO != null || playingAlbum != null) {
            ImageLoadParams params = new ImageLoadParams();
            params.failHolder = params.defaultHolder = params.retryHolder = R.drawable.default_loading;
            params.anim = true;
            // Requests a 60 dp square image.
            params.width = params.height = DeviceUtils.dp2px(getContext(), 60.0F);
            ImageLoader.getInstance().displayImage(getContext(), coverImage, playingAlbum != null ? playingAlbum.getImg() : albumDO.getImg(), params, null);
            contentView.setText(R.string.music_player_schedule_default);
        }
    }

    final void handlePlayClick() {
        try {
            int type;
            // Maps the panel type to a mode: player 1, home 0, album 2. Any other string gives -1,
            // which skips playOrPause but still runs the logging and setPlayInfo below.
            switch (panelType) {
                case TYPE_PLAYER:
                    type = 1;
                    break;
                case TYPE_HOME:
                    type = 0;
                    break;
                case TYPE_ALBUM:
                    type = 2;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    // Home mode logs the start event only when it was not playing, then always
                    // logs the button event. It toggles with argument 0.
                    if (!MusicUtils.musicService.isPlaying()) {
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-bfyy");
                    }
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-bfj");
                    MusicUtils.musicService.playOrPause(0);
                    // Tells the home screen, via EventBus, to show snackbar 2.
                    EventBus.getDefault().post(new HomeFragmentController.HomeFragmentSnackBarEvent(2));
                    break;
                case 1:
                    // Player mode logs a pause when playing, or a resume when stopped at a
                    // position greater than 0. A fresh start logs neither.
                    if (MusicUtils.musicService.isPlaying()) {
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfq-zt");
                    } else if (MusicUtils.musicService.getCurrentPosition(0) > 0){
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfq-jx");
                    }
                    MusicUtils.musicService.playOrPause(2);
                    break;
                case 2:
                    MusicUtils.musicService.playOrPause(1);
                    break;
            }
            // This runs after the toggle, so isPlaying() reflects the state playOrPause left.
            if (!MusicUtils.musicService.isPlaying()) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfyy"); //播放状态为，未播放、暂停->播放
            }
            // The first play takes previewAlbum, which is why setPreViewAlbumInfo has to run
            // before the first click.
            if (playingAlbum == null) { //首次播放时先设置正在播放的专辑
                setPlayingAlbumInfo(previewAlbum);
            }
            // Tells the service which album id is playing.
            MusicUtils.musicService.setPlayInfo(-1, 0, playingAlbum.getAlbums_id(), 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到播放器的点击事件
     */
    final View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Home logs an event and then opens the player. Album opens it directly. Player opens
            // it only when both albums are known and their ids differ; matching ids show a toast
            // instead.
            switch (panelType) {
                case TYPE_HOME:
                    AnalysisClickAgent.onEvent(getContext(), "home-jrgd");
                    break;
                case TYPE_ALBUM:
                    break;
                case TYPE_PLAYER:
                    if (playingAlbum != null && previewAlbum != null) {
                        if (playingAlbum.getAlbums_id() == previewAlbum.getAlbums_id()) {
                            ToastUtils.showToast(getContext(), R.string.music_already_in_album);
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
            }
            // Opens the playing album when there is one, otherwise the previewed one. The last
            // argument is 1 for the home panel and -1 otherwise.
            MusicAlbumDO target = playingAlbum != null ? playingAlbum : previewAlbum;
            // -1 is the music service's source of the app's own music albums.
            MusicPlayerActivity.enterActivity(getContext(), target.getAlbums_id(), -1,
                    TYPE_HOME.equals(MusicPanel.this.panelType) ? 1 : -1);
        }
    };

    /**
     * 设置倒计时点击监听
     */
    public void setCountdownClickListener(CountdownClickListener clickListener) {
        // Setting a listener also enables the countdown button and, through the heartbeat,
        // countdown updates.
        countdownClickListener = clickListener;
    }

    /**
     * 停止与Service同步，比如界面onPause时
     */
    public void stopSyncService() {
        if (loopHandler != null) {
            // Only the heartbeat stops; the progress loop keeps running.
            loopHandler.removeMessages(MSG_SYNC_SERVICE);
        }
    }

    public void setAlarmIconStatus(boolean isOn) {
        // countdownButton exists only in non-home layouts.
        countdownButton.setImageResource(isOn ? R.drawable.apk_music_time_on : R.drawable.apk_music_time);
    }

    /**
     * onCountdownCancel is called on a countdown button click; onCountdownSet is called on each
     * heartbeat with the service's countdown time.
     */
    public interface CountdownClickListener {
        void onCountdownCancel();
        void onCountdownSet(long countdown);
    }

    private class SeekBarChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
        /**
         * This keeps the last value, so the seek fires only once, on release. It is passed to
         * seekTo as a percentage of the bar's max.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change is recorded, including the ones updateProgress makes in code; fromUser
            // is not checked.
            this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if (MusicUtils.musicService != null) {
                    // For example, a release at 30 on a bar of max 100 seeks to 30f.
                    MusicUtils.musicService.seekTo(0, progress * 100f / seekBar.getMax());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static with a weak reference, so pending messages don't keep the view alive. Once the panel
     * is collected, messages are dropped and the loops end.
     */
    private static class GlobalLoopHandler extends Handler {
        private final WeakReference<MusicPanel> panelRef;

        public GlobalLoopHandler(MusicPanel panel) {
            this.panelRef = new WeakReference<MusicPanel>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MusicPanel panel = panelRef.get();
            if (panel != null) {
                switch (msg.what) {
                    case MSG_REFRESH_PROGRESS:
                        panel.updateProgress(true);
                        break;
                    case MSG_SYNC_SERVICE:
                        panel.syncPlaybackService();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
