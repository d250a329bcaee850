/*
 * Shows one story from an album: its title, body text and blurred cover, plus a bottom player
 * panel and a play button tied to the background music service in MusicUtils.sService. loadData
 * either requests the story detail directly or first asks AlbumController for the album. A
 * matching MediaRequestEvent stores the album list and then requests the detail. A matching
 * StoryDetailEvent fills currentMedia and reveals the page. PlayerActionEvent updates the play
 * state, and when the player switches media it rewrites mediaId and albumId and reloads. Those two
 * ids filter every incoming event, and all handlers share currentMedia, albumListModel, mediaList
 * and the cached playDO.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.AlbumController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.controller.StoryController;
import com.oblatia.pregnancy.home.event.MediaRequestEvent;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.event.StoryDetailEvent;
import com.oblatia.pregnancy.home.widget.MusicStateButton;
import com.oblatia.pregnancy.home.widget.StoryPanel;
import com.oblatia.pregnancy.home.widget.TopIconAlertDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * 听故事详情-落地页
 *
 */
public class StoryDetailActivity extends PregnancyHomeBaseActivity {


    /**
     * Injected by the DI framework; must be set before onCreate calls loadData.
     */
    @Inject
    StoryController mStoryController;

    @Inject
    AlbumController mAlbumController;

    /**
     * Filled from the intent key of the same name, and overwritten in onPlayerMediaChanged when
     * the player moves to another track; StoryDetailEvent is only accepted when its position
     * equals this value.
     */
    @ActivityExtra("mediaId")
    private int mediaId;    //mediaId
    /**
     * Also replaced from the player in onPlayerMediaChanged; MediaRequestEvent and
     * StoryDetailEvent are dropped unless they carry this album id.
     */
    @ActivityExtra("albumId")
    private int albumId;    //albumId
    @ActivityExtra("albumnType")
    private int albumType; // 专辑类型
    @ActivityExtra("show_entrance")
    private boolean showEntrance; //显示专辑入口

    private ScrollView scrollView; //滚动的view

    private RelativeLayout titleBar;
    private RelativeLayout feedbackLayout;
    private ImageView coverImage; //封面图片
    private TextView titleText;  //长的标题(title bar 全部)
    private TextView storyTitleText; //故事标题
    private TextView collectionText; //所属专辑
    private TextView contentText; //故事正文
    private TextView toCollectionText; //故事入口
    private TextView feedbackText;
    private RelativeLayout rootView;

    private MusicStateButton playPauseButton;  //播放按钮
    private StoryPanel storyPanel; //底部播放器面板
    private LoadingView loadingView; //空数据处理view

    /**
     * Null until the first accepted MediaRequestEvent; loadData uses it to skip the album request
     * when it already holds the same album.
     */
    private MediaListModel albumListModel; //专辑列表
    /**
     * Stays null until the first StoryDetailEvent with media; that null-to-set step is what
     * triggers showContent exactly at first display.
     */
    private MediaDO currentMedia; //当前播放的故事
    private MediaPlayDO playDO;

    /**
     * Taken from customized_track_column_items when present, otherwise from tracks;
     * findCurrentIndex searches it to get the play position.
     */
    private List<MediaDO> mediaList; //故事列表
    private View.OnClickListener loadingClickListener;

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread; only
     * used for the delayed parents dialog and cleared in onPause.
     */
    private Handler handler = new Handler(); //计时器


    /**
     * Read by shouldShowParentsDialog so the delayed dialog is not scheduled while the page is
     * paused.
     */
    private boolean resumed = true;
    /**
     * False only after the no-data path detaches the loading view's click listener;
     * setLoadingStatus then reattaches it.
     */
    private boolean loadingClickAttached = true;


    /**
     * 启动入口
     *
     * @param context 上下文
     */
    public static void enterActivity(Context context, int mediaId, int albumId, boolean showEntrance, int albumnType) {
        // The extra keys must match the @ActivityExtra names on the fields, including the
        // "albumnType" spelling, or the fields stay at their defaults.
        Intent intent = new Intent();
        intent.setClass(context, StoryDetailActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("albumId", albumId);
        intent.putExtra("albumnType", albumnType);
        intent.putExtra("show_entrance", showEntrance);
        // NEW_TASK lets callers start this page from a non-Activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 removes the parent view's background drawable.
        getParentView().setBackgroundResource(0);
        setContentView(R.layout.activity_story_content);
        initViews();
        loadData();
        // Logs a page-view analytics event with the app context.
        AnalysisClickAgent.onEventWithParam(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("gsxq").withContext(PregnancyHomeApp.getContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Drops any pending parents-dialog runnable so it cannot appear after the user leaves.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化views
     */
    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        titleText = (TextView) findViewById(R.id.tvTitle);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        titleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
        coverImage = (ImageView) findViewById(R.id.iv_icon);
        storyTitleText = (TextView) findViewById(R.id.tv_title);
        collectionText = (TextView) findViewById(R.id.tv_collection);
        contentText = (TextView) this.findViewById(R.id.tv_content);
        toCollectionText = (TextView) findViewById(R.id.tv_to_collection);
        playPauseButton = (MusicStateButton) findViewById(R.id.play_pause_button);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        storyPanel = (StoryPanel) findViewById(R.id.story_panel);
        feedbackLayout = (RelativeLayout) this.findViewById(R.id.rlFeedback);
        feedbackText = (TextView) this.findViewById(R.id.tvFeedback);
        rootView = (RelativeLayout) this.findViewById(R.id.rlRootView);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // Runs after the layout views are found, since the posted runnable reads rootView and
        // contentText.
        updateTitleMinHeight();
        setListeners();
    }

    private void setListeners() {
        loadingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during an ongoing load are ignored so a second request is not fired.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadData();
                }
            }
        };
        loadingView.setOnClickListener(loadingClickListener);
        storyPanel.setStoryPanelJumpChecker(new StoryPanel.StoryPanelJumpChecker() {
            @Override
            public boolean check(MediaPlayDO mpdo) {
                // Reports true whenever the panel's item belongs to a different album than the one
                // this page shows.
                return mpdo.getAlbumId() != albumId;
            }


        });
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs both the album title and the story title, so taps before both
                // have loaded do nothing.
                if (currentMedia == null || albumListModel == null) {
                    return;
                }
                mStoryController.openFeedback(context, albumListModel.getTitle(), currentMedia.getMediaTitle());
            }
        });
    }

    private void updateTitleMinHeight() {
        // Posted to the decor view so it runs after layout, when rootView has a real height.
        // Example: a 1920 px root at density 3 gives 292 dp = 876 px, so the body text gets a
        // minimum height of 1044 px.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (contentText != null && rootView != null) {
                    contentText.setMinHeight(rootView.getHeight() - DeviceUtils.dp2px(context, 292));
                    contentText.requestLayout();
                }
            }
        });
    }

    private void loadData() {
        // Without a network nothing is requested; only the no-network state is shown, and tapping
        // the loading view retries.
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            setLoadingStatus(LoadingView.STATUS_LOADING); // 加载中
            setFeedbackVisibility(View.INVISIBLE);
            // When the stored album list already belongs to albumId, only the detail is requested;
            // otherwise the album is fetched first and the detail follows from the
            // MediaRequestEvent handler.
            if (albumListModel != null && albumListModel.getAlbumId() == albumId) {
                mStoryController.requestStoryDetail(albumType, mediaId, albumId);
            } else {
                mAlbumController.playAlbumItem(albumType, 1, albumId);
            }
        } else {
            setLoadingStatus(LoadingView.STATUS_NONETWORK); // 无网络
        }
    }

    /**
     * 请求数据成功后显示
     */
    private void showContent() {
        // The title bar starts fully transparent because the page opens scrolled to the top; the
        // scroll listener raises it from there.
        setTitleBarAlpha(0);
        refreshViews();
        setButtonListeners();
        setupScrollListener();
        toCollectionText.setVisibility(showEntrance ? View.VISIBLE : View.GONE);
        storyPanel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
    }




    /**
     * 绑定数据到各个view
     */
    private void refreshViews() {
        updatePreviewState();
        updateTitleAndProgress();
    }

    private void setCollectionTitle() {
        collectionText.setText(albumListModel.getTitle());
    }


    /**
     * 更新标题
     */
    private void updateTitleAndProgress() {
        // Resets the button's progress before the texts for the new story are filled in.
        playPauseButton.setProgress(0);
        titleText.setText(currentMedia.getMediaTitle());
        updateTexts();
    }

    private void updateTexts() {
        titleText.setText(currentMedia.getMediaTitle());
        storyTitleText.setText(currentMedia.getMediaTitle());
        contentText.setText(currentMedia.getExt_info());
        loadCoverImage();
    }

    //底部播放器 更新显示
    private void updatePreviewState() {
        // The preview is rebuilt only when the panel has none or holds a different media id, so
        // the object the panel is already using stays in place.
        if (storyPanel.getPresentValidInfo() == null
                || storyPanel.getPresentValidInfo().getMediaId() != currentMedia.getId()) {
            storyPanel.setPreViewInfo(createPlayDO(currentMedia));
        }
        storyPanel.updatePlayState(true);

        try {
            // Only when the service is playing in mode 1 and its media id equals this story does
            // the button switch to state 1 and start ticking; this path also schedules the parents
            // dialog.
            if (MusicUtils.sService != null && MusicUtils.sService.isPlaying() &&
                    MusicUtils.sService.getPlayMode() == 1
                    && MusicUtils.sService.getMediaId(1)
                    == currentMedia.getId()) {
                playPauseButton.setState(1);
                playPauseButton.onProgressTick();
                showParentsDialog();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void setLoadingStatus(int status) {
        if (loadingView != null) {
            // Restores the retry listener that the no-data path removed, so any later status can
            // be tapped again.
            if (!loadingClickAttached) {
                loadingView.setOnClickListener(loadingClickListener);
                loadingClickAttached = true;
            }
            loadingView.setStatus(status);
        }
    }


    /**
     * 按钮事件处理
     */
    private void setButtonListeners() {

        toCollectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.enterActivity(StoryDetailActivity.this, 1);
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tjgs-qbgs");
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Playback is started only if the service is not already playing this page's
                    // mediaId in mode 1; tapping while it is playing does nothing here.
                    if (!(MusicUtils.sService.isPlaying()
                            && MusicUtils.sService.getPlayMode() == 1
                            && mediaId == storyPanel.getPresentValidInfo().getMediaId())) {
                        // -2 means the album list is not loaded yet and -1 means the story is not
                        // in it; each case gets its own toast instead of a play call.
                        int index = findCurrentIndex();
                        if (index > -1) {
                            MusicUtils.sService.play(3
                                    , 1
                                    , albumId
                                    , index);
                            // Points the panel at the story just started, reusing the cached
                            // playDO.
                            storyPanel.setCurrentPlayDO(createPlayDO(currentMedia));
                        } else if (index == -1) {
                            ToastUtils.postToast(StoryDetailActivity.this, "无法定位该故事");
                        } else if (index == -2) {
                            ToastUtils.postToast(StoryDetailActivity.this, "数据加载中,请稍后再试");
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 创建播放泛型类
     */
    private MediaPlayDO createPlayDO(MediaDO mediaDO) {
        // A single MediaPlayDO is reused and changed on every call, so references returned earlier
        // see the new media. It is created again when albumId no longer matches its album id.
        if (playDO == null || playDO.getAlbumId() != albumId) {
            playDO = new MediaPlayDO(albumId, 3);
        }
        playDO.setMediaDO(mediaDO);
        return playDO;
    }


    //封面图片
    private void loadCoverImage() {
        // Any path that gets no bitmap, whether there is no URL, a load failure or an exception,
        // falls back to a black background.
        if (coverImage != null && currentMedia != null) {
            if (!StringUtils.isEmpty(currentMedia.getImaUrlLarge())) {
                try {
                    ImageLoadParams loadParams = new ImageLoadParams();
                    // The request is sized to the full screen width by 160 dp, the cover area's
                    // height.
                    loadParams.width = DeviceUtils.getScreenWidth(this);
                    loadParams.height = DeviceUtils.dp2px(this, 160);
                    ImageLoader.getInstance().loadImage(this, currentMedia.getImaUrlLarge(), loadParams, new AbstractImageLoader.onCallBack() {

                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                            if (bitmap == null) {
                                return;
                            }
                            // The loaded bitmap is shown blurred through BitmapUtil.blur with 25,
                            // not as the original image.
                            coverImage.setImageBitmap(BitmapUtil.blur(bitmap, 25));
                        }

                        @Override
                        public void onFail(String s, Object... objects) {
                            coverImage.setBackgroundResource(R.color.black_i);
                        }

                        @Override
                        public void onProgress(int i, int i1) {
                        }

                        @Override
                        public void onExtend(Object... objects) {
                        }
                    });
                } catch (Exception e) {
                    coverImage.setBackgroundResource(R.color.black_i);
                }
            } else {
                coverImage.setBackgroundResource(R.color.black_i);
            }
        }
    }



    /**
     * 延时显示家长提示语
     */
    private void showParentsDialog() {
        // Any earlier pending dialog is removed first, so at most one is queued; it runs 5000 ms
        // later unless onPause clears it.
        if (shouldShowParentsDialog()) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tip is marked as shown before the dialog appears, so the controller's
                    // shouldShowParentsTip check can account for it on later calls.
                    mStoryController.markParentsTipShown();
                    TopIconAlertDialog topIconAlertDialog =
                            new TopIconAlertDialog(StoryDetailActivity.this, getString(R.string.tell_story_parents));
                    topIconAlertDialog.setButtonOkText("我知道了");
                    topIconAlertDialog.setTopIconResource(R.drawable.apk_window_tjgs_baby);
                    topIconAlertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tjtc-wzdl");
                        }


                        @Override
                        public void onCancle() {

                        }
                    });
                    topIconAlertDialog.showOneButton();
                }
            }, 5000L);
        }
    }

    private void onPlayerMediaChanged() {
        try {
            // Both ids are read from the player with mode 1, so this page follows whatever the
            // player moved to.
            albumId = MusicUtils.sService.getAlbumId(1);
            MediaDO mediaDO = MusicUtils.sService.getMediaDO(1);
            if (mediaDO != null && (currentMedia == null || currentMedia.getId() != mediaDO.getId())) {
                // currentMedia is only replaced when a story is already displayed; if it is still
                // null it stays null, so the next StoryDetailEvent takes the first-display path.
                if (currentMedia != null) {
                    currentMedia = mediaDO;
                }
                mediaId = mediaDO.getId();
                storyPanel.setCurrentPlayDO(createPlayDO(mediaDO));
                // mediaId was just changed, so this reload fetches the detail for the new track.
                loadData();
            }
            storyPanel.updatePlayState(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private boolean shouldShowParentsDialog() {
        // True only if the page is resumed, a story is loaded and the panel shows that same story;
        // then the controller decides.
        return resumed && currentMedia != null && currentMedia.getId() == storyPanel.getPresentValidInfo().getMediaId() ? mStoryController.shouldShowParentsTip() : false;
    }


    private int findCurrentIndex() {
        // Returns -2 for a null or empty list, -1 when the story is absent, and otherwise its
        // position. Example: ids [7, 9, 12] with current id 9 return 1.
        if (mediaList == null || mediaList.size() == 0) {
            return -2;
        }
        int index = -1;
        for (MediaDO mediaDO : mediaList) {
            index++;
            if (mediaDO.getId() == currentMedia.getId()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 设置滑动后 变换titlebar 透明度
     */
    private void setupScrollListener() {
        // The range is 80 dp minus 200 dp, which is -120 dp, so both the negated scroll and the
        // range are negative and their ratio is positive.
        final int scrollRange = -DeviceUtils.dp2px(getApplicationContext(), 200) + DeviceUtils.dp2px(getApplicationContext(), 80);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                // Example in dp: scrollY 0 gives max(0, -120) / -120 = 0; scrollY 60 gives -60 /
                // -120 = 0.5; scrollY 200 is capped at -120, giving 1.
                float alpha = Math.max(-scrollY, scrollRange) / (float) scrollRange;
                alpha = clampValue(alpha, 0, 1);
                setTitleBarAlpha(alpha);
            }
        });
    }


    private float clampValue(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }


    private void setFeedbackVisibility(int visibility) {
        contentText.setVisibility(visibility);
        // Hiding always applies to the feedback layout, but showing it requires loaded story text;
        // contentText follows the visibility either way.
        if (visibility != View.VISIBLE || currentMedia != null && !StringUtils.isEmpty(currentMedia.getExt_info())) {
            feedbackLayout.setVisibility(visibility);
        }
    }


    private void setTitleBarAlpha(float alpha) {
        titleBar.setAlpha(alpha);
    }

    public void onEventMainThread(PlayerActionEvent event) {
        // Only events for player mode 1 are handled; other modes are ignored.
        if (event == null
                || event.mode != 1) {
            return;
        }
        switch (event.action) {
            case 1: {
                if (storyPanel != null) {
                    // Action 1 refreshes the play state: the button plays and ticks only while the
                    // service is playing this story, and otherwise it shows state 2 and stops its
                    // loop.
                    storyPanel.updatePlayState(false);
                    try {
                        if (MusicUtils.sService.isPlaying() && MusicUtils.sService.getMediaId(1) == currentMedia.getId()) {
                            playPauseButton.setState(1);
                            playPauseButton.onProgressTick();
                        } else {
                            playPauseButton.setState(2);
                            playPauseButton.stopLoop();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 2:
                // Action 2 means the player moved to another media: the page follows it, and the
                // parents dialog is considered again.
                onPlayerMediaChanged();
                showParentsDialog();
                break;
            default:
                break;
        }
    }


    public void onEventMainThread(StoryDetailEvent event) {
        // The event's position field is matched against mediaId and its type field against
        // albumId, so stale replies for other stories are dropped.
        if (event == null || event.position != mediaId || event.type != albumId) {
            return;
        }
        if (event.media != null) {
            // The first story shows the whole page and records the media; later ones only refresh
            // the texts and cover.
            if (currentMedia == null) {
                currentMedia = event.media;
                showContent();
                mStoryController.recordMedia(1, albumListModel.getAlbumId(), albumListModel.getTitle(), currentMedia);
            } else {
                currentMedia = event.media;
                updateTexts();
            }
            // With no body text the loading view shows a no-data message and its retry click is
            // removed, since reloading would return the same empty text.
            if (StringUtils.isEmpty(currentMedia.getExt_info())) {
                loadingView.setOnClickListener(null);
                loadingView.setContent(LoadingView.STATUS_NODATA, R.string.story_detail_nodata); // 无数据
                loadingClickAttached = false;
            } else {
                // Status 0 is passed when the story has text; the same call also reattaches the
                // retry listener if it was removed.
                setLoadingStatus(0);
            }
            setFeedbackVisibility(View.VISIBLE);
        } else {
            setLoadingStatus(LoadingView.STATUS_NODATA);
        }
    }


    public void onEventMainThread(MediaRequestEvent event) {
        if (event == null || event.requestType != 1
                || event.albumId != albumId) {
            return;
        }
        // A missing or empty album list shows the no-data state, and no detail request follows.
        if (event.model == null || event.model.listIsEmpty()) {
            setLoadingStatus(LoadingView.STATUS_NODATA);
        } else {
            // On a reload, the player's current MediaDO is read before the model is replaced so
            // the panel keeps pointing at what is playing.
            if (albumListModel != null) {
                try {
                    MediaDO currentPlayingDO //保留播放状态下的mediadoid  防止播放器有新的下发
                            = MusicUtils.sService.getMediaDO(1);
                    albumListModel = event.model;
                    storyPanel.setCurrentPlayDO(createPlayDO(currentPlayingDO));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            } else {
                albumListModel = event.model;
            }
            // mediaList and the album title are refreshed before the detail request so the play
            // button and header match the new list.
            mediaList = getMediaList(albumListModel); //底部
            setCollectionTitle();
            mStoryController.requestStoryDetail(albumType, mediaId, albumId);

        }
    }

    /**
     * Prefers the customized column items and falls back to tracks when they are null; an empty
     * customized list is still returned as is.
     */
    public List<MediaDO> getMediaList(MediaListModel albumListModel) {
        return albumListModel.customized_track_column_items != null ? albumListModel.customized_track_column_items : albumListModel.tracks;
    }


}
