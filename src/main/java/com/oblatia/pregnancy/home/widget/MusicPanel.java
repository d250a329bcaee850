/*
 * Extends AudioPlayerPanel for the music tool, reporting type 0. It routes play/pause and
 * bottom-area clicks to the remote music service held in MusicUtils.musicService. When that
 * service is null, the panel binds it first and repeats the action once it connects. panelType
 * ("home", "player" or "album") selects the analytics events and the argument passed to
 * playOrPause. currentPlayDO and mediaListModel are static, so all instances share them, and
 * previewInfo is used when no current item is set. The ivCountdown button toggles a popup story
 * list filled from the service's album title and media list.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity;
import com.oblatia.pregnancy.home.ui.tools.PopupStoryListWindow;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.utils.WatcherUtils;

/**
 * 母婴音乐工具的音频播放器面板
 */
public class MusicPanel extends AudioPlayerPanel {
    /**
     * Static, so every MusicPanel shares one current item; initViews and stopLoop clear it, and
     * setCurrentPlayDO replaces it for all panels.
     */
    private static MediaPlayDO currentPlayDO;

    /**
     * Fallback list model, returned by getMediaListModel only while no current item is set.
     */
    private static MediaListModel mediaListModel;

    private PopupStoryListWindow storyListWindow;

    public MusicPanel(Context context) {
        super(context);
        initCountdownButton();
    }

    public MusicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCountdownButton();
    }

    public static void initViews() {
        currentPlayDO = null;
    }

    /**
     * The list window is created only when the inflated layout contains the ivCountdown button;
     * without the button the panel has no list window.
     */
    private void initCountdownButton() {
        ImageView button = findViewById(R.id.ivCountdown);

        if (button != null) {
            createStoryListWindow();

            button.setVisibility(VISIBLE);
            button.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_playlist_selector));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (storyListWindow != null) {
                        storyListWindow.setAlbumType(0);

                        // Content type comes from the shared current item, or from previewInfo
                        // when no item is current.
                        MediaPlayDO playDO = currentPlayDO != null ? currentPlayDO : previewInfo;
                        if (playDO != null) {
                            storyListWindow.setContentType(playDO.getAlbumType());
                        }

                        MediaPlayDO mediaPlayDO = getPresentValidInfo();

                        // Without a bound music service the click does nothing; the service calls
                        // use type 0, matching getType.
                        if (mediaPlayDO != null && MusicUtils.musicService != null) {
                            try {
                                // A failure fetching the title is logged, and the list is still
                                // loaded and toggled.
                                storyListWindow.setAlbumTitle(mediaPlayDO.getAlbumId(), MusicUtils.musicService.getAlbumTitle(0));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            try {
                                storyListWindow.setMediaList(MusicUtils.musicService.getMediaList(0));
                                // The same button both opens and closes the window.
                                if (storyListWindow.isShowing()) {
                                    storyListWindow.dismiss();
                                } else {
                                    storyListWindow.showList();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    private void createStoryListWindow() {
        View contentView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_popwindow_storylist, null);
        storyListWindow = new PopupStoryListWindow(contentView, this);
    }

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    protected void onPlayPauseClick() {//开始播放或暂停播放音乐
        if (MusicUtils.musicService == null) {//进入Music的service进行连接
            // The connection callback calls this method again, so the click is handled once the
            // service is bound.
            MusicUtils.bindMusicService(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onServiceConnected() {
                    onPlayPauseClick();
                }
            });
            return;
        }
        try {
            // panelType picks the analytics events and the playOrPause argument: 0 for home, 2 for
            // player, 1 for album; any other value only updates the play info below.
            switch (panelType) {
                case "home": {
                    String mode = String.valueOf(BeanManager.getInstance().getUserIdentify(PregnancyHomeApp.getContext()));
                    // isPlaying is checked before playOrPause, so these start events are sent only
                    // when this click starts playback.
                    if (!MusicUtils.musicService.isPlaying()) {
                        if (currentPlayDO != null) {
                            getToToolStub().postToolJumpStatistics(ToolId.Music.getToolId(), 1);
                        }
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),
                                new AnalysisClickAgent.Param("home-bfyy").appendParam("mode", mode));
                    }
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),
                            new AnalysisClickAgent.Param("home-bfj").appendParam("mode", mode));
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),
                            new AnalysisClickAgent.Param("tjyy").appendParam("from", "\u9996\u9875-\u64ad\u653e\u97f3\u4e50")
                                    .appendParam("mode", mode));
                    MusicUtils.musicService.playOrPause(0);
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MUSIC);
                    break;
                }
                case "player":
                    if (MusicUtils.musicService.isPlaying()) {
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfq-zt");
                    } else {
                        if (WatcherUtils.isPreviousActivity("MainActivity")) {
                            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("home-bfyy").appendContext(PregnancyHomeApp.getContext())); // 统计：首页-bfyy(播放音乐【播放音乐开始】）
                        }
                        // A played time above zero is reported as continuing rather than starting.
                        if (MusicUtils.musicService.getPlayedTime(getType()) > 0) {
                            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "bfq-jx");
                        }
                    }
                    MusicUtils.musicService.playOrPause(2);
                    break;
                case "album":
                    MusicUtils.musicService.playOrPause(1);
                    break;
                default:
                    break;
            }

            // Play info is pushed after toggling. If no item is current, previewInfo becomes the
            // shared current item first. If that is also null, no play info is sent.
            if (currentPlayDO == null) {
                setCurrentPlayDO(previewInfo);
            }
            if (currentPlayDO != null) {
                MusicUtils.musicService.setPlayInfo(currentPlayDO.getAlbumType(), getType(), currentPlayDO.getAlbumId(), currentPlayDO.getMediaId());
            }
        } catch (RemoteException e) {
            // Failed remote calls are only logged; the click then has no further effect.
            e.printStackTrace();
        }
    }

    @Override
    protected void onBottomClick() {//跳转或打开故事页
        MediaPlayDO mediaPlayDO = getPresentValidInfo();

        // Nothing happens unless getPresentValidInfo returns an item.
        if (mediaPlayDO != null) {
            switch (panelType) {
                case "home":
                    if (mediaPlayDO != null) {
                        getToToolStub().postToolJumpStatistics(ToolId.Music.getToolId(), 1);
                    }
                    AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("home-jrgd").appendContext(PregnancyHomeApp.getContext())); // 统计：首页-jrgd(播放音乐【首页-今日故事】）
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MUSIC);
                    break;
                case "player":
                    // In the player panel the jump also requires previewInfo.
                    if (mediaPlayDO == null || previewInfo == null) {
                        return;
                    }
                    break;
                case "album":
                default:
                    break;
            }

            if (mediaPlayDO == null) {
                mediaPlayDO = previewInfo;
            }
            if (mediaPlayDO != null) {
                // With the service bound the detail screen opens at once; otherwise it opens after
                // binding completes.
                if (MusicUtils.musicService != null) {//直接跳转
                    MusicStoryDetailActivity.launch(getContext(),
                            0,
                            panelType == "home",
                            mediaPlayDO.getAlbumId(),
                            mediaPlayDO.getAlbumType(),
                            mediaPlayDO.getMediaId());
                } else {//进入Music的service进行连接
                    // Copied to a final local so the anonymous callback can capture it.
                    final MediaPlayDO playDO = mediaPlayDO;
                    MusicUtils.bindMusicService(new MusicUtils.MusicServiceConnection() {
                        @Override
                        public void onServiceConnected() {
                            MusicStoryDetailActivity.launch(getContext(),
                                    0,
                                    panelType == "home",
                                    playDO.getAlbumId(),
                                    playDO.getAlbumType(),
                                    playDO.getMediaId()
                            );
                        }
                    });
                }
            }
        }
    }

    public interface CountdownClickListener {
        void onCountdownClick(long countdownTime);

        void onClick();
    }

    private PregnancyHome2ToolStub toToolStub;

    /**
     * The stub is created on first use and reused afterwards.
     */
    public PregnancyHome2ToolStub getToToolStub() {
        if (toToolStub == null) {
            synchronized (PregnancyHomeBaseController.class) {
                toToolStub = ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
            }
        }
        return toToolStub;
    }

    @Override
    public void updatePlayState(boolean isPlaying) {
        // The base update runs first. Then, while playing, with a bound service and a list window,
        // non-home panels show the source form only when content_type is not -1. The window's
        // album title is then refreshed.
        super.updatePlayState(isPlaying);
        try {
            if (MusicUtils.musicService != null) {
                if (isPlaying && storyListWindow != null) {
                    if (panelType != "home") {
                        MediaListModel media = getMediaListModel();
                        if (media != null) {
                            setSourceFormVisible(media.content_type != -1);
                        }
                    }
                    storyListWindow.setAlbumTitle(getPresentValidInfo().getAlbumId(), MusicUtils.musicService.getAlbumTitle(0));
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected MediaPlayDO getCurrentPlayDO() {
        return currentPlayDO;
    }

    @Override
    public void setCurrentPlayDO(MediaPlayDO currentPlayDO) {
        // Writes the static field, so the value reaches every panel.
        MusicPanel.currentPlayDO = currentPlayDO;
    }

    @Override
    public void stopLoop() {
        // Clears the shared current item after the base loop stops, so later clicks fall back to
        // previewInfo.
        super.stopLoop();
        currentPlayDO = null;
    }

    public static boolean isCurrentPlayDOSet() {
        return currentPlayDO != null;
    }

    public MediaListModel getMediaListModel() {
        try {
            // Reads the service's model while a current item is set, otherwise the static
            // fallback; a RemoteException yields null.
            return isCurrentPlayDOSet() ? MusicUtils.musicService.getMediaListModel() : mediaListModel;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setMediaListModel(MediaListModel mediaListModel) {
        MusicPanel.mediaListModel = mediaListModel;
    }

}
