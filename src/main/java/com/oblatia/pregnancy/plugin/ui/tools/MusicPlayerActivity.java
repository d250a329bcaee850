/*
 * Shows one album's track list below a header with cover art, a blurred backdrop, the play count
 * and a description, and lets the user play a track. start writes album data as Intent extras;
 * onCreate reads them, then finds views, sets up the title bar and listeners, and calls loadAlbum.
 * The song list comes back through onEventMainThread, where a type 0 event feeds onSongsLoaded to
 * build the MusicPlayerAdapter, wire item clicks and set up the scroll-driven title-bar fade.
 * Playback and highlighting go through MusicUtils.musicService, which is bound first whenever it
 * is null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.data.MusicDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AlbumController;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.event.MusicPlayerEvent;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.widget.MusicPanel;
import com.oblatia.pregnancy.plugin.ui.widget.PullZoomListView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class MusicPlayerActivity extends PregnancyActivity {
    /**
     * Values for the from argument of start; only INTENT_FROM_ALBUM changes behaviour, by showing
     * the button that opens MusicAlbumActivity.
     */
    public static final int INTENT_FROM_ALBUM = 1;
    public static final int INTENT_FROM_OTHER = 2;

    MusicPlayerActivity activity;
    private PullZoomListView playlist;
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private LoadingView loadingView;
    private int albumId;
    private String albumTitle;
    int listeners;
    private String description;
    private String imgUrl;
    private LoaderImageView albumPicBig;
    TextView listenerNumberView;
    TextView albumDescriptionView;
    /**
     * Stays 0 when the launching Intent has no intentFrom extra.
     */
    private int intentFrom = 0;

    private ImageView toAlbumButton;
    private RelativeLayout listHeader;
    private int coverHeight;
    private int headerHeight;
    MusicPlayerAdapter adapter;
    /**
     * Negative pixel offset at which the title bar becomes fully opaque, equal to -(200dp - 80dp).
     */
    int scrollLimit;
    Drawable titleBarBackground;
    MusicPanel musicPanel;

    /**
     * True when the service was already on this album at load time, or after a type 2 event for
     * it; while false, highlightPlayingSong does nothing.
     */
    private boolean playing = false;

    @Inject
    AlbumController mMusicController;

    /**
     * Launches with origin 0, so the album shortcut button stays hidden.
     */
    public static void start(Context mContext, int id, String title, int listeners, String des, String img) {
        start(mContext, id, title, listeners, des, img, 0);
    }

    public static void start(Context mContext, int id, String title, int listeners, String des, String img, int from) {
        Intent intent = new Intent();
        intent.setClass(mContext, MusicPlayerActivity.class);
        intent.putExtra("albumn_id", id);
        intent.putExtra("title", title);
        intent.putExtra("listeners", listeners);
        intent.putExtra("des", des);
        intent.putExtra("img", img);
        intent.putExtra("intentFrom", from);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player_activity);
        activity = this;
        // The extras must be read before findViews, which writes the play count and description
        // into the header.
        readIntent(getIntent());
        findViews();
        setupTitleBar();
        setupListeners();
        loadAlbum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void loadAlbum() {
        try {
            // Checks whether the service is already on this album before asking for playback, so
            // the current track can be highlighted once the songs arrive.
            if (MusicUtils.musicService != null
                    && albumId == MusicUtils.musicService.getAlbumId()) {
                this.playing = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setLoadingState(true);
        // The loading view stays busy until onSongsLoaded runs from a type 0 event.
        mMusicController.play(albumId);
    }

    private void readIntent(Intent intent) {
        // These keys, including albumn_id, must match those written in start.
        albumId = intent.getIntExtra("albumn_id", 0);
        albumTitle = intent.getStringExtra("title");
        listeners = intent.getIntExtra("listeners", 0);
        description = intent.getStringExtra("des");
        imgUrl = intent.getStringExtra("img");
        intentFrom = intent.getIntExtra("intentFrom", 0);
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(-1);
        titleView.setText(albumTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // mutate gives this screen its own drawable state, so the alpha changes below leave other
        // users of the same resource untouched.
        titleBarBackground = this.getResources().getDrawable(R.drawable.apk_default_titlebar_bg).mutate();
        updateTitleBarBackground();
        // The bar starts fully transparent over the cover.
        titleBarBackground.setAlpha(0);
    }

    private void findViews() {
        playlist = (PullZoomListView) findViewById(R.id.playlist);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.back);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        toAlbumButton = (ImageView) findViewById(R.id.ivToAlbumActivity);
        musicPanel = (MusicPanel) findViewById(R.id.music_panel);

        coverHeight = DeviceUtils.dp2px(getApplicationContext(), 200);
        headerHeight = DeviceUtils.dp2px(getApplicationContext(), 280);
        // With the 200dp cover, the bar is fully opaque after 120dp of scrolling, leaving 80dp of
        // cover below it.
        scrollLimit = -coverHeight + DeviceUtils.dp2px(getApplicationContext(), 80);
        listHeader = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.music_play_listhead, null);

        listenerNumberView = (TextView) listHeader.findViewById(R.id.listener_number);
        // mMusicController must already be injected here; this count from the Intent is replaced
        // once the songs arrive.
        listenerNumberView.setText(mMusicController.formatCount(listeners));

        albumDescriptionView = (TextView) listHeader.findViewById(R.id.albumn_description);
        albumDescriptionView.setText(description);
        albumPicBig = (LoaderImageView) listHeader.findViewById(R.id.albumn_pic_big);

        playlist.setZoomRatio(2);
        playlist.setParallaxImageView((LoaderImageView) listHeader.findViewById(R.id.back_blur));
        // The header takes list position 0, so each song row sits one position above its index in
        // the adapter.
        playlist.addHeaderView(listHeader);
    }

    private void setupListeners() {
        // Tapping the loading view reruns the whole load, for example after a failure.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAlbum();
            }
        });
        if (intentFrom == INTENT_FROM_ALBUM) {
            toAlbumButton.setVisibility(View.VISIBLE);
            toAlbumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.launchActivity(PregnancyHomeApp.getAppContext(), MusicAlbumActivity.class);
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "tjyy-qbyy");
                }
            });
        }
        musicPanel.setCountdownClickListener(new MusicPanel.CountdownClickListener() {
            @Override
            public void onCountdownClick() {
                mMusicController.showCountdownDialog(activity, musicPanel);
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "tjyy-ds");
            }

            @Override
            public void onCountdownSet(long timeMillis) {
                // A countdown of 0 also clears the alarm icon; other values only update the text.
                mMusicController.updateCountdownText(timeMillis);
                if (timeMillis == 0) {
                    musicPanel.setAlarmIconStatus(false);
                }
            }
        });
    }

    private void playSong(int position) {
        // Position 0 is the header and plays nothing; any other position maps to song index
        // position - 1. Callers bind the service before calling this.
        if (position != 0) {
            try {
                MusicUtils.musicService.setPlayMode(2);
                MusicUtils.musicService.playAlbumSong(albumId, position - 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onSongsLoaded(List<MusicDO> songs) {
        setLoadingState(false);

        // A null list counts as a failure; an empty one still gets an adapter but keeps the
        // Intent's count and gets no scroll fade.
        if (songs != null) {
            if (!songs.isEmpty()) {
                // The album's count is taken from the first song's play_times.
                int albumPlayTimes = songs.get(0).play_times;
                listenerNumberView.setText(mMusicController.formatCount(albumPlayTimes));
            }
            loadCovers();
            adapter = new MusicPlayerAdapter(this, songs);
            playlist.setAdapter(adapter);
            playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Moves the highlight at once, before the service is called; a tap on the
                    // header changes nothing.
                    if (position != 0 && adapter.getPlayingPosition() != position - 1) {
                        adapter.setPlayingPosition(position - 1);
                    }
                    if (MusicUtils.musicService != null) {
                        playSong(position);
                    } else {
                        // If the service is not bound yet, the click is replayed once binding
                        // completes, which is why position is final.
                        MusicUtils.bindToApplication(new MusicUtils.MusicServiceConnection() {
                            @Override
                            public void onConnected() {
                                playSong(position);
                            }
                        });
                    }
                }
            });
            // Both steps need the adapter set above.
            highlightWhenConnected();
            setupScrollFade();
        } else {
            showLoadFailed();
        }
    }

    private void highlightWhenConnected() {
        if (MusicUtils.musicService != null) {
            highlightPlayingSong();
        } else {
            MusicUtils.bindToApplication(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onConnected() {
                    highlightPlayingSong();
                }
            });
        }
    }

    /**
     * The service's current index is used as a song index; any value below 0 leaves the highlight
     * as it is.
     */
    final void highlightPlayingSong() {
        try {
            if (this.playing) {
                int playingSongId = MusicUtils.musicService.getCurrentIndex();
                if (playingSongId > -1) {
                    adapter.setPlayingPosition(playingSongId);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered by EventBus on the main thread. Type 0 carries the loaded songs, type 1 only
     * refreshes the panel, and type 2 carries an album id.
     */
    public void onEventMainThread(MusicPlayerEvent event) {
        if (event != null) {
            switch (event.type) {
                case 0:
                    //更新音乐面板
                    MusicAlbumDO preViewAlbum = new MusicAlbumDO();
                    // The panel preview is built from the Intent extras, not from the loaded
                    // songs.
                    preViewAlbum.setAlbums_id(albumId);
                    preViewAlbum.setImg(imgUrl);
                    preViewAlbum.setName(albumTitle);
                    musicPanel.setPreViewAlbumInfo(preViewAlbum);
                    onSongsLoaded(event.songs);
                    musicPanel.refresh();
                    break;
                case 1:
                    musicPanel.refresh();
                    break;
                case 2:
                    // Events for other albums are ignored.
                    if (event.albumId == albumId) {
                        playing = true;
                        highlightPlayingSong();
                    }
                    break;
            }
        }
    }

    private void setupScrollFade() {
        // No songs means no fade listener, so the bar stays transparent.
        if (this.adapter != null && adapter.getSongs().size() > 0) {
            titleBarBackground.setAlpha(0);
            playlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // posY is 0 at the top and goes negative as the list scrolls up.
                    final int posY = -computeScrollY(view);
                    // Both posY and scrollLimit are negative, so the ratio rises from 0 at the top
                    // to 1 at scrollLimit and stays at 1 beyond it; for example, posY at half of
                    // scrollLimit gives 0.5.
                    float alpha = clamp((float) Math.max(posY, scrollLimit) / (float) scrollLimit, 0, 1);
                    // Truncates to a whole percent before scaling to 0..255, so 0.5 becomes 50 *
                    // 255 / 100 = 127.
                    titleBarBackground.setAlpha((int) (alpha * 100) * 255 / 100);
                    updateTitleBarBackground();
                }
            });
        }
    }

    final void updateTitleBarBackground() {
        // setBackground exists from API 16; older levels use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleBar.setBackground(titleBarBackground);
        } else {
            titleBar.setBackgroundDrawable(titleBarBackground);
        }
    }

    private void loadCovers() {
        // Both header images are requested at a 112dp square size with the offline icon as their
        // placeholder.
        int albumCoverWidth = DeviceUtils.dp2px(getApplicationContext(), 112);
        ImageLoadParams imageParams = new ImageLoadParams();
        imageParams.width = albumCoverWidth;
        imageParams.height = albumCoverWidth;
        imageParams.placeholder = R.drawable.apk_music_off_line;
        imageParams.errorholder = R.drawable.apk_music_off_line;
        imageParams.retryholder = R.drawable.apk_music_off_line;

        ImageLoader.getInstance().loadImage(
                PregnancyHomeApp.getAppContext(),
                albumPicBig,
                imgUrl,
                imageParams, null);

        // The backdrop URL is derived from the cover URL by BitmapUtil.getBlurImageUrl.
        ImageLoader.getInstance().displayImage(
                PregnancyHomeApp.getAppContext(),
                (LoaderImageView) listHeader.findViewById(R.id.back_blur),
                BitmapUtil.getBlurImageUrl(imgUrl),
                imageParams, null);


    }

    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        } else {
            // Status 0 is set once loading ends.
            loadingView.setStatus(0);
        }
    }

    private void showLoadFailed() {
        // With a network connection the failure shows as no data; without one, as no network.
        if (NetWorkStatusUtil.isNetworkConnected(PregnancyHomeApp.getAppContext())) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * Treats every row above as tall as the first visible child and adds the hidden part of that
     * child; once the header has scrolled off, it adds headerHeight. Example: first visible 2, row
     * 60px, top -10 gives 10 + 120 + headerHeight.
     */
    private int computeScrollY(AbsListView listView) {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = this.headerHeight;
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;

    }

    /**
     * Limits value to the range min..max, so 1.2 becomes 1 and -0.3 becomes 0.
     */
    final float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the back action, posts a HomeFragmentSnackBarEvent on the default EventBus.
        EventBus.getDefault().post(new HomeFragmentController.HomeFragmentSnackBarEvent(2));
    }

}
