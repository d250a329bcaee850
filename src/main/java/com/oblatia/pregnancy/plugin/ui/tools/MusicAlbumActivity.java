/*
 * Shows music albums in a three-column pull-to-refresh grid, with a music panel that appears while
 * music plays. onCreate finds the views, sets the title, lays out the grid, attaches listeners and
 * requests the first page from AlbumController. Each result arrives in onEventMainThread, which
 * appends albums, advances page and creates the adapter on the first data. onResume checks the
 * player again so the panel and the grid's bottom margin match current playback, and tapping an
 * album opens MusicPlayerActivity for it.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridView;
import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.plugin.controller.AlbumController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.widget.MusicPanel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MusicAlbumActivity extends PregnancyActivity {
    MusicAlbumAdapter adapter;
    @Inject
    AlbumController controller;
    /**
     * Holds this activity for the anonymous countdown listener, where this would mean the
     * listener.
     */
    MusicAlbumActivity activity;
    MusicPanel musicPanel;
    /**
     * True for a pull refresh, which restarts paging and replaces the list; false for the first
     * load and for loading-view retries, which append.
     */
    boolean isRefreshing;
    private GridView gridView;
    /**
     * Starts at 0 and is passed unchanged to loadAlbum.
     */
    private int page;
    private PullToRefreshGridView pullGridView;
    private LoadingView loadingView;
    List<MusicAlbumDO> albums = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_album);
        activity = this;
        bindViews();
        initTitleBar();
        initGridView();
        bindListeners();
        loadAlbums();
    }

    @Override
    public void onResume() {
        super.onResume();
        initMusicPanel();
    }

    private void bindViews(){
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullgridview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        musicPanel = (MusicPanel) findViewById(R.id.music_panel);
    }

    protected void initTitleBar() {
        titleBarCommon.setTitle(controller.getTitleRes());
    }

    private void initMusicPanel() {
        // When the service already exists the panel updates at once; otherwise the update waits
        // for the service connection callback.
        if (MusicUtils.musicService != null) {
            updateMusicPanel();
        }
        else {
            MusicUtils.bindToApplication(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onServiceConnected() {
                    updateMusicPanel();
                }
            });
        }
    }

    final void updateMusicPanel(){
        // The cast requires the grid's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pullGridView.getLayoutParams();
        if(MusicUtils.isPlaying()){
            musicPanel.setVisibility(View.VISIBLE);
            musicPanel.showAlbumCover(null);
            musicPanel.refreshPlayerState();
            // leave room for the panel below the grid
            lp.setMargins(0, 0, 0, DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 50));
        }
        else{
            musicPanel.setVisibility(View.GONE);
            lp.setMargins(0, 0, 0, 0);
        }
        pullGridView.setLayoutParams(lp);
    }

    private void initGridView() {
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullgridview);
        gridView = (GridView) pullGridView.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        int space15 = DeviceUtils.dip2px(this, 15);
        int space10 = DeviceUtils.dip2px(this, 10);
        gridView.setPadding(space10, space15, space10, space15);
        gridView.setHorizontalSpacing(DeviceUtils.dip2px(this, 9));
        gridView.setVerticalSpacing(DeviceUtils.dip2px(this, 15));
        gridView.setNumColumns(3);
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the loading view keeps the current page and appends instead of
                // restarting.
                isRefreshing = false;
                loadAlbums();
            }
        });
        pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadAlbums();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicAlbumDO album = albums.get(position);
                // -1 is the music service's source of the app's own music albums.
                MusicPlayerActivity.enterActivity(MusicAlbumActivity.this, album.getAlbums_id(), -1, 0);

                Context context = PregnancyHomeApp.getContext();
                AnalysisClickAgent.onEvent(context, "yy-jrgd");
            }
        });

        musicPanel.setCountdownClickListener(new MusicPanel.CountdownClickListener() {
            @Override
            public void onCountdownCancel() {
                // Passes both the activity and the panel to the controller's countdown dialog.
                controller.showCountdownDialog(activity, musicPanel);

                Context context = PregnancyHomeApp.getContext();
                AnalysisClickAgent.onEvent(context, "tjyy-ds");
            }

            @Override
            public void onCountdownSet(long ms) {
                controller.updateCountdownText(ms);
            }
        });
    }

    /**
     * Called when a load returns null: with a network the grid shows no data, without one it shows
     * no network.
     */
    private void showNetworkStatus() {
        if (NetWorkStatusUtil.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NODATA); // no data
        }
        else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK); // no network
        }
    }

    final void loadAlbums() {
        if (isRefreshing) {
            // A pull refresh restarts from page 0 and shows the pull indicator instead of the
            // full-screen loading view.
            page = 0;
            pullGridView.setRefreshing();
        }
        else {
            loadingView.setStatus(LoadingView.STATUS_LOADING); // loading
        }

        controller.loadAlbum(page);
    }

    public void onEventMainThread(AlbumController.AlbumEvent event) {
        List<MusicAlbumDO> data = event.albums;
        // page advances only when the returned list is non-null.
        if (data != null) {
            page++;
        }

        loadingView.setStatus(0); // hide
        pullGridView.onRefreshComplete();

        // On a refresh the old albums are cleared before new ones are added, even when data is
        // null, which then leaves the grid empty behind the status view.
        if (isRefreshing) {
            albums.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (data != null) {
            albums.addAll(data);
            if (adapter == null) {
                adapter = new MusicAlbumAdapter(this, albums, controller);
                gridView.setAdapter(adapter);
            }
            else {
                adapter.notifyDataSetChanged();
            }

            page++;
        }
        else {
            showNetworkStatus();
        }
    }

    public void onEventMainThread(PlayerActionEvent event) {
        // Only action 1 refreshes the panel; other values are ignored.
        if (event.action == 1) {
            musicPanel.refreshPlayerState();
        }
    }
}
