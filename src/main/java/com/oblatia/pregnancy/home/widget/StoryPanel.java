/*
 * Drives a story audio panel on top of AudioPlayerPanel, and its behaviour depends on panelType.
 * On "home" the content shows and the intro text is hidden. Other types get a playlist button that
 * toggles a popup filled with the album title and media list from the bound music service. The
 * current play item lives in a static field shared by every instance, and previewInfo stands in
 * while that field is unset. Play and bottom clicks bind the music service first when it is not
 * bound, log analytics events, then play the item or open its detail screen. The type value 1 is
 * used both as the panel type and as the list index in the service calls.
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

/**
 * 专用于首页和故事面板
 */
public class StoryPanel extends AudioPlayerPanel {

    /**
     * Static, so every panel shares it. getMediaListModel returns it only while no play item is
     * cached.
     */
    private static MediaListModel mediaListModel;
    /**
     * Static and shared across instances. Clicks use it in preference to previewInfo, and
     * initViews resets it to null.
     */
    private static MediaPlayDO cachedPlayDO;

    private StoryPanelJumpChecker jumpChecker;

    private PopupStoryListWindow playlistWindow;

    private PregnancyHome2ToolStub toToolStub;

    public StoryPanel(Context context) {
        super(context);
        initView();
    }

    public StoryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static void initViews() {
        StoryPanel.cachedPlayDO = null;
    }

    /**
     * Called by both constructors after super has run, so panelType and contentView are read from
     * the superclass state. Only non-home panels create the playlist window; the other methods
     * that need the window check it for null.
     */
    private void initView() {


        if ("home".equals(panelType)) {
            contentView.setVisibility(VISIBLE);
        } else {
            ImageView playlistButton = (ImageView) findViewById(R.id.ivCountdown);
            initPlaylistWindow();
            playlistButton.setVisibility(VISIBLE);
            playlistButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_playlist_selector));
            playlistButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playlistWindow != null) {
                        // Album type 1 matches getType and the list index passed to the service
                        // below.
                        playlistWindow.setAlbumType(1);

                        // The content type comes from the cached item, or from the preview when
                        // nothing is cached; it is left unchanged if both are null.
                        MediaPlayDO temp = cachedPlayDO == null ? previewInfo : cachedPlayDO;
                        if (temp != null) {
                            playlistWindow.setContentType(temp.getAlbumType());
                        }

                        // The list is loaded only when there is a valid item and the service is
                        // bound; otherwise the click does nothing.
                        MediaPlayDO playDO = getPresentValidInfo();
                        if (playDO != null && MusicUtils.musicService != null) {
                            try {
                                playlistWindow.setAlbumTitle(playDO.getAlbumId(), MusicUtils.musicService.getAlbumTitle(1));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            // This sits in its own try block, so a failure reading the title does
                            // not stop the list from loading. The same click shows the window, and
                            // the next click dismisses it.
                            try {
                                playlistWindow.setMediaList(MusicUtils.musicService.getMediaList(1));
                                if (playlistWindow.isShowing()) {
                                    playlistWindow.dismiss();
                                } else {
                                    playlistWindow.showList();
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

    private void initPlaylistWindow() {
        View popView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_popwindow_storylist, null);
        playlistWindow = new PopupStoryListWindow(popView, this);
    }

    @Override
    protected int getType() {
        // 1 selects the story list, matching the index used with getAlbumTitle and getMediaList.
        return 1;
    }

    @Override
    protected MediaPlayDO getCurrentPlayDO() {
        return cachedPlayDO;
    }

    @Override
    public void setCurrentPlayDO(MediaPlayDO playDO) {
        cachedPlayDO = playDO;
    }

    @Override
    public void loadCover(String url) {
        // The intro is read from getPresentValidInfo, so a cover load on a non-home panel expects
        // a valid item to exist.
        super.loadCover(url);

        if (storyView != null) {
            if (!"home".equalsIgnoreCase(panelType)) {
                storyView.setVisibility(VISIBLE);
                storyView.setText(getPresentValidInfo().getIntro());
            } else {
                storyView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void updatePlayState(boolean isPlaying) {
        super.updatePlayState(isPlaying);
        // Only runs when playback starts and the playlist window exists, which excludes home
        // panels.
        if (isPlaying && playlistWindow != null) {
            if (MusicUtils.musicService != null) {
                try {
                    if (panelType != "home") {
                        MediaListModel listModel = getMediaListModel();
                        if (listModel != null) {
                            // The source row is shown for every content type except -2.
                            setSourceFormVisible(listModel.content_type != -2);
                        }
                    }
                    // Refreshes the popup's title so it matches the album now playing.
                    playlistWindow.setAlbumTitle(getPresentValidInfo().getAlbumId(), MusicUtils.musicService
                            .getAlbumTitle(1));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPlayPauseClick() {
        if (MusicUtils.musicService == null) {
            // When the service is not bound, it binds first and plays once connected.
            MusicUtils.bindService(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onServiceConnected() {
                    onPlayPauseClick();
                }
            });
            return;
        }
        try {
            if (null == cachedPlayDO) {
                //没有当前播放项时，用预览的DO进行播放
                setCurrentPlayDO(previewInfo);
            }
            //没有有效数据时不处理点击
            if (getPresentValidInfo() != null) {
                // The user identity string is sent as the mode parameter of the play-count events
                // below.
                String item = String.valueOf(BeanManager.getInstance().getUserIdentify(PregnancyHomeApp.getContext()));
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("tjgs")
                        .appendParam("from", "首页-播放键").appendContext(PregnancyHomeApp.getContext()));
                // The music service is bound here: an unbound click binds it first, above.
                if (!MusicUtils.musicService.isPlaying()) {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("bftj").appendParam(
                            "mode", item));
                }
                // Home panels log extra events. The jump statistic is posted only when playback is
                // starting with a cached item, and the home story module is marked as shown.
                if (panelType.equals("home")) {
                    if (!MusicUtils.musicService.isPlaying()) {
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),
                                new AnalysisClickAgent.Param("home-bfgs").appendParam("mode", item));
                        if (null != cachedPlayDO) {
                            getToToolStub().postToolJumpStatistics(ToolId.Story.getToolId(), 1);
                        }
                    }
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(),
                            new AnalysisClickAgent.Param("home-tjgs").appendParam("mode", item));
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_STORY);
                }

                // Playback always uses the cached item's album type and ids, together with list
                // type 1.
                MusicUtils.musicService.play(cachedPlayDO.getAlbumType(), getType(), cachedPlayDO.getAlbumId()
                        , cachedPlayDO.getMediaId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily on the first call and reused afterwards. Creation runs inside a lock on the
     * base controller class.
     */
    public PregnancyHome2ToolStub getToToolStub() {
        if (toToolStub == null) {
            synchronized (PregnancyHomeBaseController.class) {
                toToolStub = ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
            }
        }

        return toToolStub;
    }

    /**
     * For "home", it logs the story-detail events and the jump statistic before navigating.
     * "album" gets no extra events here; every other type skips logging.
     */
    @Override
    protected void onBottomClick() {
        MediaPlayDO playDO = getPresentValidInfo();
        if (playDO != null) {
            if (panelType.equals("home") || panelType.equals("album")) {
                if (panelType.equals("home")) {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("home-tjgs")
                            .appendContext(PregnancyHomeApp.getContext()));
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("home-gsxq")
                            .appendContext(PregnancyHomeApp.getContext()));
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("tjgs")
                            .appendParam("from", "首页-故事详情").appendContext(PregnancyHomeApp.getContext()));
                    if (null != playDO) {
                        getToToolStub().postToolJumpStatistics(ToolId.Story.getToolId(), 1);
                    }
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_STORY);
                }
            }

            // Like the playlist click, it prefers the cached item and falls back to the preview.
            // The local copy is captured by the callback below.
            MediaPlayDO current = cachedPlayDO == null ? previewInfo : cachedPlayDO;
            if (current != null) {
                // A bound service opens the detail screen at once; otherwise it binds first and
                // opens the screen in the connection callback. Both paths pass list type 1 and a
                // home flag.
                if (MusicUtils.musicService != null) {
                    MusicStoryDetailActivity.launch(getContext(), 1, panelType == "home", current.getAlbumId(), current
                            .getAlbumType(), current.getMediaId());
                } else {
                    MusicUtils.bindService(new MusicUtils.MusicServiceConnection() {
                        @Override
                        public void onServiceConnected() {
                            MusicStoryDetailActivity.launch(StoryPanel.this.getContext(), 1, panelType == "home", current.getAlbumId(), current
                                    .getAlbumType(), current.getMediaId());
                        }
                    });
                }
            }
        }
    }

    public void setStoryPanelJumpChecker(StoryPanelJumpChecker jumpChecker) {
        this.jumpChecker = jumpChecker;
    }

    /**
     * Static, so it reports the item shared by all panels, not just this one.
     */
    public static boolean hasCachedPlayDO() {
        return cachedPlayDO != null;
    }

    /**
     * With a cached item, the model comes from the music service; otherwise the stored static
     * model is returned. A RemoteException yields null.
     */
    public MediaListModel getMediaListModel(){
        MediaListModel model = null;
        try {
            model= hasCachedPlayDO() ? MusicUtils.musicService.getMediaListModel() : StoryPanel.mediaListModel;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return model;
    }

    public void setMediaListModel(MediaListModel mediaListModel){
        // Assigns the static field, so the model is shared by every panel.
        this.mediaListModel = mediaListModel;
    }

    /**
     * Decides, given a play item, whether a jump may go ahead; the panel stores it through
     * setStoryPanelJumpChecker.
     */
    public interface StoryPanelJumpChecker{
        boolean check(MediaPlayDO playDO);
    }

}
