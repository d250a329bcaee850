/*
 * Shows one music or story album as a looping pager of track pages over a blurred cover image,
 * with a bottom panel that drives the shared music service through MusicUtils. The list either
 * arrives in the launching intent or, when absent, is requested by album through AlbumController
 * and taken from the first MediaListEvent that arrives. Either way, bindListeners and
 * bindMediaList then wire the panel, the adapter and the pager. Selecting a page reaches
 * playTrack, which starts, switches or leaves playback depending on what the service already
 * plays, binding the service first if needed. Player and list-change events keep the selected page
 * and the panel in step with the service.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.AlbumController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.controller.StoryController;
import com.oblatia.pregnancy.home.event.MediaListChangedEvent;
import com.oblatia.pregnancy.home.event.MediaListEvent;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.widget.FocusTextView;
import com.oblatia.pregnancy.home.widget.MusicStoryDeatilPanel;
import com.oblatia.pregnancy.home.widget.TopIconAlertDialog;
import com.oblatia.pregnancy.tools.utils.BitmapBlurUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.Random;

import javax.inject.Inject;

/**
 * 音乐/故事专辑列表详情页
 */
public class MusicStoryDetailActivity extends PregnancyHomeBaseActivity {
    private static final String TAG = "MusicStoryDetailActivity";

    // 加Inject注解，才能被注入
    @Inject
    StoryController mStoryController;

    /**
     * 背景模糊图
     */
    private ImageView backgroundView;
    /**
     * 声音/故事翻页
     */
    private ViewPager viewPager;
    /**
     * 专辑名
     */
    private TextView titleView;
    /**
     * 声音/故事名
     */
    private FocusTextView trackTitleView;
    /**
     * 是否从播放首页进入
     */
    private boolean isFromPlayHome;
    /**
     * 声音类型
     */
    private int mediaType;
    /**
     * albumType  0：声音/故事详情页(默认)  1：我的收藏详情页  2：专辑/电台详情页
     */
    private int albumType;
    /**
     * MediaList,内含对象信息
     */
    private MediaListModel mediaList;
    /**
     * 顶部透明背景
     */
    private View shadeView;
    // Activity内辅助类
    private MusicStoryDetailAdapter adapter;
    /**
     * Created in onCreate before any use; it requests the list by album and handles the countdown
     * dialog and its text.
     */
    private AlbumController albumController;

    /**
     * 页面是否处于前台
     */
    private boolean isResumed = true;

    /**
     * Covers the page while the list is fetched and shows the no-network or no-data state; its
     * status is reset once a list is bound.
     */
    private LoadingView loadingView;
    /**
     * Made visible only in bindMediaList, so the content stays hidden until a list exists.
     */
    private LinearLayout contentLayout;
    /**
     * 第一次进入页面,后面无需再赋值
     */
    private boolean isWaitingFirstList = true;
    /**
     * 当前播放的声音/故事
     */
    private MediaDO currentMedia;
    /**
     * 当前播放下标
     */
    private int currentPosition;
    /**
     * 底部控制面板
     */
    private MusicStoryDeatilPanel musicPanel;
    /**
     * Closes the page on click.
     */
    private ImageView backButton;
    /**
     * Opens AlbumActivity for the current media type; its label text depends on that type.
     */
    private TextView toListView;
    /**
     * 延迟显示听故事的提示
     */
    private Handler handler;
    /**
     * 是否应该显示完整听故事的提示
     */
    private boolean shouldShowStoryTip = true;

    /**
     * @param mediaType  音乐（0）或故事（1）
     * @param albumId    专辑ID
     * @param albumType  0：声音/故事详情页(默认)  1：我的收藏详情页  2：专辑/电台详情页
     */
    public static void launch(Context context, int mediaType, boolean isFromPlayHome, int albumId, int albumType,
                              int mediaId) {
        context.startActivity(getEnterIntent(context, mediaType, isFromPlayHome, albumId, albumType, mediaId));
    }

    /**
     * Variant that passes an already loaded list plus the index to open, so onCreate can bind at
     * once without a request.
     */
    public static void launch(Context context,
                              MediaListModel model,
                              boolean isFromPlayHome,
                              int mediaType,
                              int position,
                              int albumType) {
        context.startActivity(getEnterIntent(context, model, isFromPlayHome, mediaType, position, albumType));
    }

    /**
     * Builds an intent that carries only ids. Without media_list, onCreate fetches the list
     * itself. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the page.
     */
    public static Intent getEnterIntent(Context context,
                                        int mediaType,
                                        boolean isFromPlayHome,
                                        int albumId,
                                        int albumType,
                                        int mediaId) {
        Intent intent = new Intent(context, MusicStoryDetailActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("is_from_play_home", isFromPlayHome);
        intent.putExtra("album_type", albumType);
        intent.putExtra("media_id", mediaId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getEnterIntent(Context context,
                                        MediaListModel model,
                                        boolean isFromPlayHome,
                                        int mediaType,
                                        int position,
                                        int albumType) {
        Intent intent = new Intent(context, MusicStoryDetailActivity.class);
        intent.putExtra("is_from_play_home", isFromPlayHome);
        // The cast selects the Parcelable overload of putExtra, which onCreate reads back with
        // getParcelableExtra.
        intent.putExtra("media_list", (Parcelable) model);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("position", position);
        intent.putExtra("album_type", albumType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Narrows the swipe-back edge to 15dp, but only when the base activity provides a
        // swipe-back layout.
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeSize(DeviceUtils.dp2px(this, 15.0F));
        }
        setContentView(R.layout.activity_music_story_detail);

        // Missing extras fall back to: from play home true, music type 0, position 0, album type
        // 0. media_list is null when the page is launched by ids.
        isFromPlayHome = getIntent().getBooleanExtra("is_from_play_home", true);
        mediaType = getIntent().getIntExtra("mediaType", 0);
        mediaList = getIntent().getParcelableExtra("media_list");
        currentPosition = getIntent().getIntExtra("position", 0);
        albumType = getIntent().getIntExtra("album_type", 0);

        // Must exist before requestMediaList or the countdown listener can use it.
        albumController = new AlbumController();
        initViews();

        // A passed-in list binds at once. Otherwise the loading view stays up until a
        // MediaListEvent supplies a list.
        if (mediaList != null) {
            bindListeners();
            bindMediaList();
        } else {   // 无网时，点击页面重新加载
            loadingView.setVisibility(View.VISIBLE);
            if (NetWorkStatusUtils.isNetworkAvailable(this)) {
                requestMediaList();
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                // Tapping retries only once the network is back; taps while still offline do
                // nothing.
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetWorkStatusUtils.isNetworkAvailable(MusicStoryDetailActivity.this)) {
                            requestMediaList();
                        }
                    }
                });
            }
        }
    }

    private void requestMediaList() {
        // Reads the album and media ids from the intent, 0 when absent, and asks the controller to
        // play the album from that media. The page itself is filled only when
        // onEventMainThread(MediaListEvent) receives a list.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        int albumId = getIntent().getIntExtra("album_id", 0);
        int mediaId = getIntent().getIntExtra("media_id", 0);
        albumController.playAlbumItemWithOffset(albumType, mediaType, albumId, mediaId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Extras of a new intent are not read here, so the page keeps its current list.
        super.onNewIntent(intent);
    }

    // 获取成功后，设置对象到相关View
    private void bindMediaList() {
        // 设置Panel
        musicPanel.setMedia_type(mediaType);
        // Runs again for every MediaListChangedEvent, so each step here must tolerate being
        // repeated on the same views.
        musicPanel.setAlbum_type(albumType);
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
        // 设置列表按钮文字
        if (mediaType == 0) {
            showMusicListLabel();
        } else {
            showStoryListLabel();
        }
        if (!isFromPlayHome) {
            setListButtonVisible(true);
        }
        if (mediaList != null) {
            // 传递给Panel
            musicPanel.setMediaListModel(mediaList);
            // A new adapter is built per call and replaces the previous one on the pager; the
            // constructor also makes it the pager's page-change listener.
            adapter = new MusicStoryDetailAdapter(this,
                    getSupportFragmentManager(),
                    mediaList,
                    mediaType,
                    albumType,
                    viewPager);
            viewPager.setAdapter(adapter);
            adapter.setPageSelectListener(new MusicStoryDetailAdapter.OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    playTrack(position);
                }
            });
            // currentPosition is a real list index, not a pager page. It must lie within the list
            // or get throws.
            currentMedia = mediaList.customized_track_column_items.get(currentPosition);
            // 更新Panel状态
            // 当前服务已启动，且正在播放同一个mediaList，则更新Panel上播放按钮
            if (MusicUtils.isPlaying()) {
                MediaDO playingTrack = MusicUtils.getPlayingMedia();
                if (playingTrack != null && currentMedia != null && currentMedia.getId() == playingTrack.getId()) {
                    musicPanel.refreshPlayState();
                } else {  // 否则显示播放按钮
                    musicPanel.resetViews();
                }
            } else { // 否则显示播放按钮
                musicPanel.resetViews();
            }

            // selectPage adds one for the leading padding page, e.g. list index 2 becomes pager
            // page 3. When that changes the current page, onPageSelect leads to playTrack for the
            // track.
            adapter.selectPage(currentPosition);
            loadCoverImage(mediaList.cover_url_large);
        }
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 限制缓存后面的两页
        viewPager.setOffscreenPageLimit(2);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);

        backButton = (ImageView) findViewById(R.id.iv_back);
        trackTitleView = (FocusTextView) findViewById(R.id.tv_track_title);
        toListView = (TextView) findViewById(R.id.tv_to_list);
        titleView = (TextView) findViewById(R.id.tv_title);

        musicPanel = (MusicStoryDeatilPanel) findViewById(R.id.music_panel);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        shadeView = findViewById(R.id.shadeView);
    }

    /**
     * 根据类型设置列表按钮显示的文字
     */
    private void showMusicListLabel() {
        toListView.setText(R.string.music_list);
        // The music label hides the top shade, while the story label shows it.
        shadeView.setVisibility(View.GONE);
    }

    private void showStoryListLabel() {
        toListView.setText(R.string.story_list);
        shadeView.setVisibility(View.VISIBLE);
    }

    private void setListButtonVisible(boolean visible) {
        toListView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    // 返回，播放按钮，下一首等等
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 进入专辑详情页
        toListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.enterActivity(MusicStoryDetailActivity.this, mediaType);
            }
        });

        musicPanel.setCountdownClickListener(new MusicStoryDeatilPanel.CountdownClickListener() {
            @Override
            public void onCountdownClick() {
                albumController.showCountdownDialog(MusicStoryDetailActivity.this, musicPanel);
            }

            @Override
            public void onCountdownChanged(long seconds) {
                // A countdown that reaches zero also turns the alarm icon off.
                albumController.updateCountdownText(seconds);
                if (seconds == 0) {
                    musicPanel.setAlarmIconStatus(false);
                }
            }
        });

        musicPanel.setOnPanelClickListener(new MusicStoryDeatilPanel.OnPanelClickListener() {
            /**
             * 下一首
             */
            @Override
            public void onNextClick() {
                if (MusicUtils.getPlayMode() == 4) {   // mode=4：随机播放，跳随机页
                    viewPager.setCurrentItem(randomPageIndex(), false);
                } else {
                    // Moves one page right. From the last real page this lands on the trailing
                    // padding page, which the adapter maps to the first track and then swaps for
                    // the real page once scrolling stops.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }

            @Override
            public void onPreviewClick() {
                if (MusicUtils.getPlayMode() == 4) {  // mode=4：随机播放，跳随机页
                    viewPager.setCurrentItem(randomPageIndex(), false);
                } else {
                    // Moves one page left. From the first real page this lands on page 0, which
                    // the adapter maps to the last track.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }

            @Override
            public int onPlayClick() {
                // Pauses or goes on with the track at currentPosition (another track starts); the
                // returned 0 or 1 reflects whether the service reports playing after the call.
                if (MusicUtils.musicService != null && mediaList != null) {
                    try {
                        // Only reached when the service is bound and a list exists; otherwise the
                        // return value just reports the current state.
                        MusicUtils.musicService.playList(albumType,
                                mediaType,
                                mediaList.getAlbumId(),
                                currentPosition);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return MusicUtils.isPlaying() ? 0 : 1;
            }
        });
    }

    /**
     * 随机产生一页
     * 如果和当前页相同，则下一页或上一页
     */
    private int randomPageIndex() {
        Random random = new Random();
        // Draws over all pager pages, padding included; e.g. three tracks give five pages, 0 to 4.
        // If the draw equals the current page and there are at least two tracks, it steps to a
        // neighbour: page 0 goes to 1, any other page goes one lower. A padding page can still
        // come out, and the adapter maps it to its real track.
        int randomPage = random.nextInt(adapter.getCount());
        if (randomPage == viewPager.getCurrentItem() && mediaList.customized_track_column_items != null && mediaList.customized_track_column_items.size() > 1) {
            if (randomPage <= 0) {
                randomPage++;
            } else {
                randomPage--;
            }
        }
        return randomPage;
    }

    /**
     * 播放声音/故事
     */
    private void playTrack(final int index) {
        try {
            // index is a real list index as mapped by the adapter. Titles update before any
            // service call, so they change even if that call fails.
            currentMedia = mediaList.customized_track_column_items.get(index);
            updateTitles(currentMedia);
            if (MusicUtils.isPlaying()) {   // 正在播放中
                int nowPlayingType = MusicUtils.musicService.getMediaType();
                if (mediaType == nowPlayingType) {
                    // 正在播放的mediaID 和点进来的mediaID 不同，更新播放内容
                    if (MusicUtils.musicService.getCurrentMedia(mediaType).getId() != currentMedia.getId()) {
                        MusicUtils.musicService.playList(albumType,
                                mediaType,
                                mediaList.getAlbumId(),
                                index);
                    } else {
                        // The same track is already playing, so playback is left alone and only
                        // the story tip is considered.
                        showStoryTipDialog();
                    }
                } else {
                    // 不同类型，更新播放内容
                    MusicUtils.musicService.playList(albumType,
                            mediaType,
                            mediaList.getAlbumId(),
                            index);
                }
            } else {  // 不是在播放状态
                if (MusicUtils.musicService == null) {  // 服务没启动，先启动服务，再播放目标列表
                    // playList runs in the connection callback because musicService is null until
                    // the bind completes. index is captured, while albumType, mediaType and
                    // mediaList are read when the callback fires.
                    MusicUtils.bindService(new MusicUtils.MusicServiceConnection() {
                        @Override
                        public void onServiceConnected() {
                            try {
                                MusicUtils.musicService.playList(albumType,
                                        mediaType,
                                        mediaList.getAlbumId(),
                                        index);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {  // 服务启动了，暂停或闲置，直接去播放目标列表
                    MusicUtils.musicService.playList(albumType,
                            mediaType,
                            mediaList.getAlbumId(),
                            index);
                }
            }
            // Skipped when a RemoteException is thrown above, which leaves the previous position.
            // When the service is still binding, it is set before playback actually starts.
            currentPosition = index;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 更新标题
    private void updateTitles(MediaDO media) {
        trackTitleView.setText(media.getMediaTitle());  // 音频标题
        titleView.setText(mediaList.getTitle());    // 列表标题
    }

    // 设置封面图
    private void loadCoverImage(String coverUrl) {
        // A null or empty URL leaves the background unchanged.
        if (!TextUtils.isEmpty(coverUrl)) {
            try {
                ImageLoadParams params = new ImageLoadParams();
                // Requests the image at screen size. Only success is handled, by blurring the
                // bitmap into the background; progress and failure are ignored.
                params.width = DeviceUtils.getScreenWidth(this);
                params.height = DeviceUtils.getScreenHeight(this);
                // ImageLoader 是 图片加载工具类.
                // 第一个参数是上下文，第二个参数是图片地址，第三个参数是自定义设置，第四个参数是加载过程的回调
                ImageLoader.getInstance().loadImage(this, coverUrl, params, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onExtend(Object... obj_arr) {

                    }

                    @Override
                    public void onProgress(int progress, int total) {

                    }

                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... obj_arr) {
                        BitmapBlurUtil.blurIntoView(MusicStoryDetailActivity.this, backgroundView, bitmap);
                    }

                    @Override
                    public void onFail(String url, Object... obj_arr) {

                    }
                });
            } catch (Exception e) {
                // Catches only exceptions thrown while starting the load; they are logged and the
                // background stays as it was.
                LogUtils.d(TAG, "Loading image error : " + "The url may be invalid");
            }
        }
    }

    /**
     * 是否应该显示完整听故事的提示
     */
    private boolean shouldShowStoryTip() {
        boolean result = false;
        // All checks must hold: the page is in the foreground, the service is playing, the shown
        // track is the playing one, the type is story (1), and the controller still wants the tip.
        if (isResumed
                && MusicUtils.isPlaying()
                && currentMedia.getId() == MusicUtils.getPlayingMedia().getId()
                && mediaType == 1
                && mStoryController.needShowStoryTip()) {
            result = true;
        }
        return result;
    }

    private void showStoryTipDialog() {
        // Cleared first so the play-state branch in onEventMainThread(PlayerActionEvent) no longer
        // calls this, even when the checks below fail.
        shouldShowStoryTip = false;
        if (shouldShowStoryTip()) {
            if (handler == null) {
                handler = new Handler();
            }
            // Drops any pending tip so at most one stays queued. The dialog appears 5 seconds
            // later, and setStoryTipShown is recorded only when it appears.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStoryController.setStoryTipShown();
                    TopIconAlertDialog dialog = new TopIconAlertDialog(
                            MusicStoryDetailActivity.this, getString(R.string.tell_story_parents));
                    dialog.setButtonOkText("我知道了");
                    dialog.setTopIconResource(R.drawable.apk_img_sy_popbaby);
                    dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            // Records a click statistic when the user confirms the dialog.
                            AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tjtc-wzdl");
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
                    dialog.showOneButton();
                }
            }, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResumed is read when the tip is scheduled, not when the delayed dialog runs.
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        // Removes a pending tip so the dialog is not built after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void onEventMainThread(PlayerActionEvent event) {
        switch (event.action) {
            case 1:
                musicPanel.refreshPlayState();
                // shouldShowStoryTip is still true only if showStoryTipDialog has not run yet, so
                // this schedules the tip at most once per page.
                if (shouldShowStoryTip && MusicUtils.isPlaying()) {
                    showStoryTipDialog();
                }
                break;
            case 2:
                // Only events for this page's media type move the pager. event.position is a real
                // list index, so selectPage shifts it by one without animation, and a page showing
                // the already current track is not reselected. The local variable shadows the
                // field, which changes only when the page change reaches playTrack.
                if (mediaType == event.mediaType && currentMedia != null) {
                    int currentPosition = event.position;
                    if (event.media.getId() != currentMedia.getId()) {
                        adapter.selectPage(currentPosition, false);
                    }
                }
                musicPanel.refreshPlayState();
                break;
            case 3:
                // Turns the alarm icon off and sends action 1 to the player.
                musicPanel.setAlarmIconStatus(false);
                MusicUtils.sendAction(1);
                break;
        }
    }

    public void onEventMainThread(MediaListEvent event) {
        if (isWaitingFirstList) {  // 休眠后醒来，已经有列表了，不用继续请求
            // A null or empty list shows no-data and keeps isWaitingFirstList set, so a later
            // event can still bind.
            if (event.mediaList == null || event.mediaList.listIsEmpty()) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                mediaList = event.mediaList;
                try {
                    // Starts from the position the service reports for this media type; if the
                    // call throws, the position from the intent is kept.
                    currentPosition = MusicUtils.musicService.getCurrentPosition(mediaType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                bindListeners();
                bindMediaList();
                // Cleared after binding, so later MediaListEvents are ignored and list changes go
                // through MediaListChangedEvent instead.
                isWaitingFirstList = false;
            }
        }
    }

    /**
     * 播放完一个列表的内容后，需要自动播放下一个
     * 切换后，更新列表,并且更新UI
     */
    public void onEventMainThread(MediaListChangedEvent event) {
        // Handled only after onEventMainThread(MediaListEvent) has cleared isWaitingFirstList.
        // Listeners are not bound again; only the list, the adapter and the panel are rebuilt.
        if (!isWaitingFirstList) {
            if (event.mediaList == null || event.mediaList.listIsEmpty()) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                try {
                    mediaList = event.mediaList;
                    if (MusicUtils.musicService != null) {
                        // Without a bound service, the previous currentPosition is reused, and it
                        // must still fit the new list.
                        currentPosition = MusicUtils.musicService.getCurrentPosition(mediaType);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                bindMediaList();
            }
        }
    }
}
