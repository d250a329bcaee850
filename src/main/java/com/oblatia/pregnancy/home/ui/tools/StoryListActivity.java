/*
 * Shows the tracks of one album passed in the launch intent, in a list with a header card, a title
 * bar that fades in as the list scrolls, and a bottom StoryPanel for the current item. onCreate
 * reads the album, builds the views and asks AlbumController for the tracks. The list arrives
 * through the MediaRequestEvent handler, which binds it to StoryPlayerAdapter and the panel. The
 * PlayerActionEvent handler and the remote play service keep the highlighted row and the panel in
 * step with playback for media type 1. Views and the request are set up only when the intent
 * carries an album.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.AlbumController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.MediaRequestEvent;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.widget.SlidingLayout;
import com.oblatia.pregnancy.home.widget.StoryPanel;
import com.oblatia.pregnancy.tools.utils.BitmapBlurUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import javax.inject.Inject;

public class StoryListActivity extends PregnancyHomeBaseActivity {
    private static final String TAG = "StoryListActivity";
    private MediaAlbumDetailsDO album;
    private ListView playlist;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private TextView titleWhiteText;
    private ImageView coverIcon;
    private RelativeLayout listContent;
    private TextView playTimesView;
    private TextView storyCountView;
    private TextView sourceFormView;
    private StoryPlayerAdapter playerAdapter;

    private LoadingView loadingView;
    /**
     * Set when the play service reports this album as the one playing for type 1, either at launch
     * or from a matching player event. syncPlayerState does nothing until it is true, and nothing
     * here resets it to false.
     */
    private boolean isAlbumPlaying;

    /**
     * Negative pixel value: -200dp + 80dp = -120dp. The scroll listener divides by it, so alpha
     * reaches 1 after 120dp of scrolling.
     */
    private int scrollThreshold;//滚动距离阈值，超过这个距离title变浅
    /**
     * Header height (280dp in pixels) that computeScrollY adds once the header row has scrolled
     * out of view.
     */
    private int panelHeight;

    private SlidingLayout slidingLayout;
    private StoryPanel storyPanel;

    /**
     * Last list model accepted by the MediaRequestEvent handler. It is null until the first
     * non-empty result, and its size decides whether a later result replaces it.
     */
    private MediaListModel mediaListModel;

    @Inject
    AlbumController mAlbumController;

    /**
     * Passes the album as a Serializable extra under "album", the key readIntent reads back.
     * NEW_TASK lets callers start the page from a non-activity Context.
     */
    public static void enterActivity(Context context, MediaAlbumDetailsDO album) {
        Intent intent = new Intent();
        intent.setClass(context, StoryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("album", album);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        // Without an album nothing else is built, so the view fields stay null.
        readIntent();
        if (album != null) {
            initViews();
            loadMediaList();
        }
    }

    private void readIntent() {
        album = (MediaAlbumDetailsDO) getIntent().getSerializableExtra("album");
        try {
            // Compares the album id with the id the play service reports for type 1; a null
            // service leaves isAlbumPlaying false. RemoteException comes from the cross-process
            // call to the service.
            if (album != null && MusicUtils.playService != null && album.getId() == MusicUtils.playService.getPlayingAlbumId(1)) {
                isAlbumPlaying = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        titleBar = (RelativeLayout)findViewById(R.id.title_bar);
        // Looked up in the page's own title bar: the base's hidden title bar holds a tvTitle too.
        titleText = (TextView)titleBar.findViewById(R.id.tvTitle);
        titleWhiteText = (TextView) findViewById(R.id.tvTitle_white);
        titleText.setText(album.getTitle());
        backButton = (ImageView)findViewById(R.id.iv_back);
        // Example at density 1: the 200dp base becomes 200px, panelHeight 280px and
        // scrollThreshold -200 + 80 = -120px.
        int LIST_SCROLL_THRESHOLD = DeviceUtils.dip2px(getApplicationContext(), 200);
        panelHeight = DeviceUtils.dip2px(getApplicationContext(),280);
        scrollThreshold = -LIST_SCROLL_THRESHOLD+ DeviceUtils.dip2px(getApplicationContext(), 80);
        playlist = (ListView) findViewById(R.id.playlist);
        slidingLayout = (SlidingLayout)findViewById(R.id.slidingLayout);
        playerAdapter = new StoryPlayerAdapter(this, album.getContent_type());
        listContent = (RelativeLayout)findViewById(R.id.rl_list_content);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // Tapping the loading view repeats the request, for example after a no-network state.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMediaList();
            }
        });

        storyPanel = (StoryPanel)findViewById(R.id.story_panel);
        // Runs before any track is loaded, so the panel shows only if it already holds a current
        // item.
        updatePanelLayout();
        View headerView = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.layout_header_storylist, null, false);
        coverIcon = (ImageView) headerView.findViewById(R.id.iv_icon);
        TextView title = (TextView) headerView.findViewById(R.id.tv_title);
        sourceFormView = (TextView) headerView.findViewById(R.id.tv_source_form);
        title.setText(album.getTitle());
        // The header becomes list position 0, which computeScrollY relies on when it adds
        // panelHeight for first positions of 1 or more.
        playlist.addHeaderView(headerView);
        playlist.setAdapter(playerAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playTimesView = (TextView) headerView.findViewById(R.id.tvAlbumPlayTimes);
        storyCountView = (TextView) headerView.findViewById(R.id.tvStoryCount);


        // Count formatting is left to AlbumController. The story count may be replaced later from
        // the loaded list when the album reports 0 tracks.
        playTimesView.setText(mAlbumController.formatCount(album.getChannel_play_count()));
        storyCountView.setText(getString(R.string.story_list_size, album.getInclude_track_count()));

        loadCoverImage();//filling cover image
    }


    /**
     * 加载封面图片
     */
    private void loadCoverImage(){
        // On success the downloaded bitmap is blurred into coverIcon with radius 15. A failed
        // load, a thrown exception or an empty URL all fall back to the black_i background.
        if (!StringUtils.isEmpty(album.getCover_url_large())) {
            try {
                ImageLoadParams params = new ImageLoadParams();
                ImageLoader.getInstance().loadImage(this, album.getCover_url_large(), params, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView iv, Bitmap b, String url, Object... p) {
                        BitmapBlurUtil.blurIntoViewWithRadius(StoryListActivity.this, coverIcon, b, 15);
                    }

                    @Override
                    public void onProgress(int bytesLoaded, int totalBytes) {

                    }

                    @Override
                    public void onFail(String failUrl, Object... p) {
                        coverIcon.setBackgroundResource(R.color.black_i);
                    }

                    @Override
                    public void onExtend(Object... p) {

                    }
                });
            } catch (Exception e) {
                coverIcon.setBackgroundResource(R.color.black_i);
                LogUtils.d(TAG, "Loading image error : The url may be invalid");
            }
        } else {
            coverIcon.setBackgroundResource(R.color.black_i);
        }
    }

    /**
     * 设置数据来源是否显示
     */
    private void setSourceFormVisible(int sourceType){
        // Source type -2 hides the source line; every other value shows it.
        sourceFormView.setVisibility(sourceType == -2 ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新底部布局
     */
    private void updatePanelLayout() {
        // Reserves 50dp at the bottom of the sliding layout while the panel has a current item,
        // and removes the margin otherwise. Called at setup and when a type-1 player event with
        // eventType 1 arrives.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        if (storyPanel.hasCurrentPlayDO()) {
            storyPanel.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 50));
        } else {
            storyPanel.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        slidingLayout.setLayoutParams(layoutParams);
    }

    private void loadMediaList() {
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // Answered asynchronously through the MediaRequestEvent handler, which matches the
            // reply by type 1 and this album's id.
            mAlbumController.playAlbumItem(album.getContent_type() ,1, album.getId());
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
        // Both branches hide the list content; only an accepted MediaRequestEvent makes it visible
        // again.
        listContent.setVisibility(View.GONE);
    }

    private void syncPlayerState() {
        if(isAlbumPlaying){
            try{
                // A paused player maps to -1, so no row shows the playing icon. A negative
                // position from the service leaves the adapter untouched.
                int playPos =  MusicUtils.playService.getPlayingPosition(1);
                if(playPos > -1) {
                    int position = !MusicUtils.playService.isPlaying() ? -1 : playPos;
                    playerAdapter.setPlayingPosition(position);
                }
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(MediaRequestEvent event) {
        // Ignores results for other media types or other albums.
        if(event == null || event.type != 1 || event.albumId != album.getId()){
            return;
        }
        if(event.mediaListModel == null || event.mediaListModel.listIsEmpty()){
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }else{
            // A result whose list has the same size as the one already shown is ignored, so a
            // repeated delivery does not rebind the list or reset the panel.
            if(mediaListModel == null || getMediaList(mediaListModel).size() != getMediaList(event.mediaListModel).size()){
                mediaListModel = event.mediaListModel;
                playerAdapter.setMediaListModel(mediaListModel);
                loadingView.setStatus(0);
                // The title bar starts fully transparent; the scroll listener installed next
                // raises its alpha as the list moves.
                setTitleBarAlpha(0f);
                setupScrollListener();
                setSourceFormVisible(mediaListModel.getContent_type());//数据来源是否显示
                listContent.setVisibility(View.VISIBLE);
                syncPlayerState();
                playerAdapter.notifyDataSetChanged();

                // When the album reports 0 tracks, the count comes from the adapter instead; for
                // example, 12 loaded items show 12.
                if(album.getInclude_track_count() == 0) {
                    storyCountView.setText(getString(R.string.story_list_size, playerAdapter.getCount()));
                }
                // The panel previews the first item of the loaded list, tagged with the album's
                // content type.
                MediaPlayDO mediaPlayDO = new MediaPlayDO(event.mediaListModel.getAlbumId(),album.getContent_type());
                mediaPlayDO.setMediaDO(getMediaList(event.mediaListModel).get(0));

                storyPanel.setMediaListModel(mediaListModel);//设置播放列表
                storyPanel.setPreViewInfo(mediaPlayDO);//设置预览信息
                storyPanel.updatePlayState(true);

            }
        }
    }

    /**
     * Prefers customized_track_column_items and falls back to tracks when that field is null.
     * StoryPlayerAdapter.extractTracks picks the list the same way, so the sizes compared here
     * match what the adapter shows.
     */
    public List<MediaDO> getMediaList(MediaListModel mediaListModel) {
        if(mediaListModel.customized_track_column_items != null){
            return mediaListModel.customized_track_column_items;
        }else{
            return mediaListModel.tracks;
        }
    }

    /**
     * Only type-1 events are handled. eventType 1 resets the panel's play state and relayouts it.
     * eventType 2 marks this album as playing when the ids match and refreshes the panel from the
     * service. Every accepted event, whatever its eventType, ends by re-syncing the highlighted
     * row.
     */
    public void onEventMainThread(PlayerActionEvent event) {
        if(event == null || event.type != 1){
            return;
        }
        switch (event.eventType) {
            case 1:
                storyPanel.updatePlayState(false);
                updatePanelLayout();
                break;
            case 2:
                if (album != null && event.albumId == album.getId())
                    isAlbumPlaying = true;
                storyPanel.updateFromService();
                break;
        }
        syncPlayerState();
    }

    /**
     * 监听列表滚动，处理title透明度相关逻辑
     */
    private void setupScrollListener(){
        // No listener is installed for an empty list. Each accepted result installs a fresh one in
        // place of the previous listener.
        if(playerAdapter == null || playerAdapter.getMediaList().size() <= 0){
            return;
        }
        playlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollY = computeScrollY(view);
                // With scrollThreshold -120, scrollY 0 gives max(0,-120)/-120 = 0 and scrollY 60
                // gives -60/-120 = 0.5. ScrollY 200 is capped at -120, giving 1, so the bar is
                // opaque from 120px on.
                float alpha = clamp((float) Math.max(-scrollY, scrollThreshold) / scrollThreshold, 0f, 1f);
                setTitleBarAlpha(alpha);
            }
        });
    }

    /**
     * Bounds the value to [min, max]; min must not exceed max.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    private void setTitleBarAlpha(float alpha){
        titleBar.setAlpha(alpha);
    }

    private int computeScrollY(AbsListView view){
        int scrollY = 0;
        View c = view.getChildAt(0);
        // An empty list has no child, so the offset is 0.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        // Estimates the offset as the rows above times the first visible child's height, plus how
        // far that child is cut off. For example, position 2, height 60 and top -10 give 10 + 120
        // = 130, and panelHeight is added because the header is gone.
        scrollY = -top + firstVisiblePosition * c.getHeight();
        if(firstVisiblePosition >= 1){
            scrollY += panelHeight;
        }

        return scrollY;
    }

}
