/*
 * An abstract audio panel view that inflates one of two layouts depending on panelType: a compact
 * home card with a circular progress ring, or a full player with a seek bar and a drag indicator.
 * It keeps either layout in step with the music service held in MusicUtils. Subclasses supply the
 * current play item, the media type and the click handling; the panel falls back to a preview item
 * when there is no current one, and promotes that preview to current once the service is playing
 * this type. Progress is refreshed by a handler loop that updatePlayState starts and each
 * updateProgress(true) call re-posts, while the seek-bar listener holds off progress writes during
 * a drag and seeks the service when the drag ends. panelType must be known before initViews runs,
 * so it comes from XML attributes in the two-argument constructor; setCondition only changes the
 * field afterwards.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.widget.progress.HoloCircularProgressBar;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 音频播放面板
 */
public abstract class AudioPlayerPanel extends RelativeLayout {

    protected LoaderImageView coverImage;
    protected TextView sourceFormView;
    protected View progressView;
    protected ImageView playPauseButton;

    protected TextView titleView;
    protected TextView contentView;
    protected TextView storyView;
    protected LinearLayout titleTimeLayout;

    protected String panelType;

    public static final String TYPE_PLAYER = "player";
    public static final String TYPE_HOME = "home";
    public static final String TYPE_ALBUM = "album";
    /**
     * This is the only message kind the loop handler acts on, and removing it cancels the pending
     * progress refresh.
     */
    private static final int MSG_UPDATE_PROGRESS = 100;
    /**
     * Fallback item used when the subclass has no current play item; it is set through
     * setPreViewInfo.
     */
    protected MediaPlayDO previewInfo;

    private TextView indicatorView; // 播放进度指示器
    private Handler loopHandler;

    private SeekBarChangeListener seekBarListener;
    /**
     * Field initializers run after super(context), so getContext() is already valid here. The
     * sizes are in pixels and are used both to lay out the indicator and to clamp it in
     * onProgressChanged.
     */
    private final int indicatorWidth = DeviceUtils.dip2px(getContext(), 70f);
    private final int indicatorHeight = DeviceUtils.dip2px(getContext(), 30f);

    public AudioPlayerPanel(Context context) {
        super(context);
        // The single-argument constructor never sets panelType, so it stays null and the player
        // layout is inflated.
        initViews();
    }

    public AudioPlayerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be parsed before initViews, because the choice of layout and the wiring
        // of progressView depend on panelType.
        parseAttributes(context, attrs);
        initViews();
    }

    private void initViews() {

        // 音频面板
        loopHandler = new GlobalLoopHandler(this);
        if (TYPE_HOME.equalsIgnoreCase(panelType)) {
            ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_music_panel, this);
        } else {
            ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_player, this);
            indicatorView = (TextView) findViewById(R.id.indicator);
            if (indicatorView != null) {
                // Giving the indicator a fixed size up front lets onProgressChanged reposition it
                // with layout() using the same width and height.
                indicatorView.layout(0, 0, indicatorWidth, indicatorHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    indicatorView.setAlpha(0.8f);
                }
            }
            sourceFormView = (TextView) findViewById(R.id.tv_source_form);
            // 增加监听器
            ((RelativeLayout) findViewById(R.id.bottom_player)).setOnClickListener(playClickListener);
        }

        titleTimeLayout = (LinearLayout) findViewById(R.id.title_time);

        coverImage = (LoaderImageView) findViewById(R.id.ivicon);// 封面图

        seekBarListener = new SeekBarChangeListener();
        if (!TYPE_HOME.equalsIgnoreCase(panelType)) {
            // The same id resolves to a SeekBar in the player layout and to a
            // HoloCircularProgressBar in the home layout. Every later cast of progressView must
            // therefore follow the same panelType test.
            progressView = (SeekBar) findViewById(R.id.playing_progress);
            ((SeekBar) progressView).setOnSeekBarChangeListener(seekBarListener);
        } else {
            // 只有首页模式下封面图响应点击
            coverImage.setOnClickListener(playClickListener);
            progressView = (HoloCircularProgressBar) findViewById(R.id.playing_progress);
        }
        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);//播放或暂停按钮

        titleView = (TextView) findViewById(R.id.tvtitle);
        contentView = (TextView) findViewById(R.id.tvcontent);
        storyView = (TextView) findViewById(R.id.tvstory);

        playPauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (MusicUtils.service != null) {
                    onPlayPauseClick();
                } else {
                    // 播放器服务未连接时，先连接再处理点击
                    MusicUtils.bindToService(new MusicUtils.MusicServiceConnection() {
                        @Override
                        public void onServiceConnected() {
                            onPlayPauseClick();
                        }
                    });
                }
            }
        });
        // getCurrentPlayDO is abstract and runs here during the superclass constructor, so it can
        // only see subclass state that exists before the subclass constructor body and field
        // initializers run.
        if (getCurrentPlayDO() != null) {
            updatePlayState(true); // 刷新封面、标题和播放状态
        }
    }

    /**
     * 专辑显示代码, 显示播放专辑来源
     */
    public void setSourceFormVisible(boolean visible) {
        // sourceFormView is only looked up in player mode, so in home mode this call does nothing.
        if (sourceFormView != null) {
            sourceFormView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCondition(String condition) {
        this.panelType = condition;
    }

    public boolean hasCurrentPlayDO() {
        return getCurrentPlayDO() != null;
    }

    /**
     * 从播放器服务更新当前的播放状态
     */
    public void updateFromService() {
        // MusicUtils.service is used here without a null check, so this must only be called while
        // the service is bound. A RemoteException is logged and stops the update at the point
        // where it failed.
        try {
            MediaDO mediaDO = MusicUtils.service.getCurrentMedia(getType());
            if (mediaDO != null) {
                MediaPlayDO info = getPresentValidInfo();
                if (info != null) {
                    int albumId = MusicUtils.service.getAlbumId(getType());
                    if (info.getAlbumId() != albumId) { // 不是同一个专辑，使用服务中的数据更新当前的专辑
                        info.updateData(albumId, MusicUtils.service.getAlbumData(getType()));
                    }
                    // The media item is stored even when the album was not replaced, so info
                    // follows the service's current track.
                    info.setMediaDO(mediaDO);
                }
                // Cover and title are updated even when there is no info object to store the media
                // in.
                loadCover(mediaDO.getImaUrlMid());
                setTitle(mediaDO.getMediaTitle());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回当前可用的MediaPlayDO，优先当前播放的MediaPlayDO
     */
    public MediaPlayDO getPresentValidInfo() {
        // Prefers the subclass's current item, and returns null only when both it and previewInfo
        // are null.
        return getCurrentPlayDO() != null ? getCurrentPlayDO() : previewInfo;
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicPanel);
        panelType = typedArray.getString(R.styleable.MusicPanel_panelType);
        if (StringUtils.isNull(panelType)) {
            panelType = TYPE_PLAYER; // 如果没有传递则默认为播放器模式
        }
        // TypedArray is pooled by the framework, so it is recycled once the value has been read.
        typedArray.recycle();
    }

    /**
     * needUpdateUi only controls the cover and title refresh; the play button icon and the
     * progress loop are updated on every call.
     */
    public void updatePlayState(boolean needUpdateUi) {
        if (needUpdateUi) {
            MediaPlayDO info = getPresentValidInfo();
            if (info != null) {
                // 设置音乐的图片和标题
                loadCover(info.getImgUrl());
                setTitle(info.getMediaTitle());
            }
        }

        if (MusicUtils.service == null) {
            // 如果播放器服务没有启动，则停止循环更新进度
            loopHandler.removeMessages(MSG_UPDATE_PROGRESS);
        } else {
            try {
                // Progress is drawn once here without looping. The loop is started below only when
                // this panel's type is the one playing.
                updateProgress(false);
                // The first refresh is posted 500 ms out. Extra messages posted by repeated calls
                // collapse into one as soon as the loop runs, because updateProgress(true) removes
                // pending messages before posting.
                if (MusicUtils.service.isPlaying() && MusicUtils.service.getPlayingType() == getType()) {
                    if (TYPE_HOME.equalsIgnoreCase(panelType)) {
                        playPauseButton.setImageResource(R.drawable.home_icon_pause);
                    } else {
                        playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_pause_selector));
                    }
                    // 正处于播放状态，开始循环更新进度条
                    loopHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
                } else {
                    loopHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    if (TYPE_HOME.equalsIgnoreCase(panelType)) {
                        playPauseButton.setImageResource(R.drawable.home_icon_play);
                    } else {
                        playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_play_selector));
                    }
                }
                // A preview item becomes the current item once the service plays this panel's type
                // and the subclass has none. Later calls then show the subclass's current item
                // instead of the preview.
                if (MusicUtils.service != null && MusicUtils.service.isPlaying() && MusicUtils.service.getPlayingType() == getType()
                        && getCurrentPlayDO() == null && previewInfo != null) {
                    this.setCurrentPlayDO(previewInfo); // 赋值给当前播放的专辑
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLoop() {
        // A null token clears every message and callback, which ends the progress loop.
        loopHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新播放进度条
     */
    public void updateProgress(boolean needLoop) {
        // MusicUtils.service is dereferenced without a check here; updatePlayState and the loop
        // handler both test it before calling in.
        try {
            int max;
            if (TYPE_HOME.equalsIgnoreCase(panelType)) {
                // The ring takes a 0..1 fraction, while the seek bar uses its own max. For
                // example, a ratio of 0.37 becomes 0.37 on the ring and 37 on a seek bar with max
                // 100.
                max = 1;
            } else {
                max = ((SeekBar) progressView).getMax();
            }

            float percent = MusicUtils.service.getProgressRatio(getType());
            float value = percent * max;//此percent是比例, 给比值，进行弧度变换.
            // While the user drags, the bar is left alone so the thumb does not jump back to the
            // playing position.
            if (!seekBarListener.isTracking()) {
                if (TYPE_HOME.equalsIgnoreCase(panelType)) {
                    ((HoloCircularProgressBar) progressView).setProgress(value);
                } else {
                    ((SeekBar) progressView).setProgress((int) value);
                }
            }
            // Buffered progress and the time text exist only in the player layout. Writing the
            // time here replaces the default schedule text that loadCover sets.
            if (!TYPE_HOME.equalsIgnoreCase(panelType)) {
                ((SeekBar) progressView).setSecondaryProgress(MusicUtils.service.getBufferedProgress(getType()));
                // 更新时间
                contentView.setText(MusicUtils.service.getTimeText(getType()));
            }

            // 需要循环时，1秒后再次更新
            if (needLoop) {
                // Removing first keeps at most one pending message, so overlapping triggers
                // collapse into a single loop with a 1000 ms period.
                loopHandler.removeMessages(MSG_UPDATE_PROGRESS);
                loopHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void setTitle(String title) {
        if (TYPE_HOME.equalsIgnoreCase(panelType)) {
            titleView.setText(title);
        } else {
            titleView.setText(title);
        }
        if (!titleView.getText().equals(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置预览数据
     */
    public void setPreViewInfo(MediaPlayDO mediaPlayDO) {
        previewInfo = mediaPlayDO;
    }

    protected void loadCover(String imageUrl) {
        // Nothing is loaded when the URL is null and there is no current item. When a current item
        // exists, its image URL is used instead of the argument.
        if (imageUrl != null || getCurrentPlayDO() != null) {
            ImageLoadParams params = new ImageLoadParams();
            int mRealImageWidth = DeviceUtils.dip2px(getContext(), 60f);
            params.imageWidth = mRealImageWidth;
            params.imageHeight = mRealImageWidth;

            // 类型0为音乐，类型1为故事
            if (!TYPE_HOME.equalsIgnoreCase(panelType)) {
                // Both modes use the same placeholder and differ only in failure drawables and
                // fade-in. Types other than 0 and 1 leave failureDrawable unset.
                params.retryDrawable = params.placeholderDrawable = R.color.black_f;
                if (getType() == 0) {
                    params.failureDrawable = R.drawable.apk_img_music;
                } else if (getType() == 1) {
                    params.failureDrawable = R.drawable.apk_img_storybook;
                }
                params.fadeInAnimation = true;
                ImageLoader.getInstance().displayImage(getContext(), coverImage,
                        (getCurrentPlayDO() != null ? getCurrentPlayDO().getImgUrl() : imageUrl), params, null);
            } else {
                params.retryDrawable = params.placeholderDrawable = R.color.black_f;
                if (getType() == 0) {
                    params.failureDrawable = R.drawable.apk_img_music2;
                } else if (getType() == 1) {
                    params.failureDrawable = R.drawable.apk_img_storybook2;
                }
                params.fadeInAnimation = false;
                ImageLoader.getInstance().displayImage(getContext(), coverImage,
                        (getCurrentPlayDO() != null ? getCurrentPlayDO().getImgUrl() : imageUrl), params, null);
            }

            // In home mode the content view acts as a type label with a colored background. In
            // player mode it is reset to default text until updateProgress writes the time.
            if (TYPE_HOME.equalsIgnoreCase(panelType)) {
                if (getType() == 1) {
                    contentView.setText(getContext().getString(R.string.pre_title_story));
                    contentView.setBackgroundColor(Color.parseColor("#B3FF8AE6"));
                } else {
                    contentView.setText(getContext().getString(R.string.pre_title_music));
                    contentView.setBackgroundColor(Color.parseColor("#B3FAB043"));
                }
            } else {
                contentView.setText(R.string.music_player_schedule_default);
            }
        }
    }

    /**
     * 播放暂停按钮单击时调用
     */
    protected abstract void onPlayPauseClick();

    /**
     * 底部整条或首页封面图单击时调用
     */
    protected abstract void onBottomClick();

    /**
     * 返回当前播放的专辑
     */
    protected abstract MediaPlayDO getCurrentPlayDO();

    /**
     * 返回当前的类型
     */
    protected abstract int getType();

    public abstract void setCurrentPlayDO(MediaPlayDO info);

    /**
     * Because this is a field initializer, it is set before the constructor body calls initViews
     * and can be attached there.
     */
    final View.OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onBottomClick();
        }
    };

    /**
     * 拖动进度条时，修改TextView的indicator
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Set only between the start and stop of a touch drag; updateProgress reads it to avoid
         * overwriting the thumb.
         */
        private boolean tracking;
        /**
         * Latest progress value, kept so onStopTrackingTouch can seek to where the drag ended.
         */
        private int progress;
        private final int screenWidth = DeviceUtils.getScreenWidth(getContext());
        private final Calendar calendar = Calendar.getInstance();
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

        @Override
        public void onProgressChanged(SeekBar seekbar, int currentProgress, boolean fromUser) {
            progress = currentProgress;
            // The indicator follows the thumb: its left edge is the thumb's x minus half its
            // width, clamped to 0 and to screenWidth - indicatorWidth. For example, progress 50 of
            // max 100 on a 1000 px bar with a 210 px indicator gives 500 - 105 = 395.
            if (tracking && indicatorView != null) {
                // 调整TextView
                double left = (((double) progress / seekbar.getMax()) * seekbar.getWidth());
                // 不能小于0
                if (((int) left - indicatorWidth / 2) > 0) {
                    left = ((int) left) - indicatorWidth / 2;
                } else {
                    left = 0;
                }
                // 不能超出范围
                if (left + indicatorWidth > screenWidth) {
                    left = screenWidth - indicatorWidth;
                }

                indicatorView.layout((int) left, 0, (int) left + indicatorWidth, indicatorHeight);

                try {
                    if (MusicUtils.service != null) {
                        long totalLength = MusicUtils.service.getDuration(getType());
                        // The shown time is duration * progress / 100. For example, a duration of
                        // 200000 ms at progress 50 gives 100000 ms, which is formatted as 01:40.
                        indicatorView.setText(formatTime(totalLength * progress / 100));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            tracking = true;
            indicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            tracking = false;
            indicatorView.setVisibility(View.INVISIBLE);
            // Clearing tracking first lets the next updateProgress move the thumb again. The seek
            // passes the raw progress value with getType() and is skipped when the service is not
            // bound.
            try {
                if (MusicUtils.service != null) {
                    MusicUtils.service.seekTo(getType(), progress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public boolean isTracking() {
            return tracking;
        }

        /**
         * 格式化时间，转换为"mm:ss"格式
         */
        private String formatTime(long millis) {
            // Formatting works on the elapsed duration directly, so the time zone has no effect;
            // durations of an hour or more keep counting minutes past 59.
            long totalSeconds = millis / 1000;
            return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
        }
    }

    private static class GlobalLoopHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep a detached panel from being garbage
         * collected. Once the reference is cleared, messages do nothing.
         */
        private final WeakReference<AudioPlayerPanel> panelRef;

        public GlobalLoopHandler(AudioPlayerPanel panel) {
            this.panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            AudioPlayerPanel panel = panelRef.get();
            if (panel != null) {
                // If the service has gone, every pending message is cleared instead of
                // rescheduling, which ends the loop until updatePlayState starts it again.
                if (MusicUtils.service == null) {
                    panel.stopLoop();
                } else {
                    switch (message.what) {
                        case MSG_UPDATE_PROGRESS:
                            panel.updateProgress(true);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }
}
