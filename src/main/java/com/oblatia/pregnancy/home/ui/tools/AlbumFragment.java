/*
 * Shows the items of one media album in a three-column grid and opens a player or a story list
 * when an item is tapped. beforeInitView reads the media type and album id from the fragment
 * arguments. initView builds the grid and asks AlbumController to load the album. The result
 * arrives later as an AlbumnListEvent, and onEventMainThread appends its items to mediaItems, the
 * list that backs the adapter. The refreshing flag, set in loadAlbum, tells the event handler
 * whether to clear that list before appending.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridView;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaAlbumModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.AlbumController;
import com.oblatia.pregnancy.home.event.AlbumnListEvent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlbumFragment extends PregnancyHomeBaseFragment {

    @Inject
    AlbumController mAlbumController;

    private PullToRefreshGridView pullRefreshGrid;
    private int mediaType;
    /**
     * 主题ID
     */
    private int albumId;

    private final int MODE_INITIAL = 1;
    private final int MODE_REFRESH = 2;


    private GridView gridView;
    private LoadingView loadingView;
    private Context context;
    private boolean refreshing;
    private final List<MediaAlbumDetailsDO> mediaItems = new ArrayList<MediaAlbumDetailsDO>();
    private AlbumAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_music_album;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);

        context = PregnancyHomeApp.getContext();
        Bundle bundle = getArguments();
        // getArguments() must have been set before this runs; a missing key gives 0, and a type of
        // 0 takes the music branch when an item is clicked.
        mediaType = bundle.getInt("type", 0);
        albumId = bundle.getInt("id", 0);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        pullRefreshGrid = (PullToRefreshGridView) view.findViewById(R.id.pullgridview);
        // Pull gestures are switched off here, although bindListeners still attaches a refresh
        // listener.
        pullRefreshGrid.setPullToRefreshEnabled(false);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        gridView = (GridView) pullRefreshGrid.getRefreshableView();

        // dp values are converted for the current screen density; at density 2.0, for example, 15
        // dp becomes 30 px and 10 dp becomes 20 px.
        int padding15dp = DeviceUtils.dp2px(context, 15);
        int padding10dp = DeviceUtils.dp2px(context, 10);

        gridView.setNumColumns(3);
        gridView.setPadding(padding10dp, padding15dp, padding10dp, padding15dp);
        gridView.setHorizontalSpacing(DeviceUtils.dp2px(context, 10));
        gridView.setVerticalSpacing(DeviceUtils.dp2px(context, 10));

        bindListeners();
        // The listeners are bound first, then the initial load shows the loading view and asks the
        // controller for this album's items.
        loadAlbum(MODE_INITIAL);

    }


    private void bindListeners() {
        // 下拉刷新
        pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {

                AlbumFragment.this.refreshing = true;
                loadAlbum(MODE_REFRESH);

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position indexes mediaItems directly, which holds because the adapter
                // is built over this same list.
                MediaAlbumDetailsDO item = mediaItems.get(position);
                // A type of 0 opens the music player and a type of 1 opens the story list; any
                // other type makes the click do nothing.
                if (mediaType == 0) {
                    //统计音乐点击
                    MusicPlayerActivity.enterActivity(context, item.getId(), item.getContent_type(), 2);
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "yy-jrgd");
                }

                if (mediaType == 1) {
                    StoryListActivity.enterActivity(context, item);
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tjgs-gshj");
                }

            }
        });
    }


    private void loadAlbum(int mode) {
        // This overwrites the flag set in onRefresh, so the mode argument alone decides it.
        refreshing = mode == MODE_REFRESH;
        if (refreshing) {
            pullRefreshGrid.setRefreshing();
        } else {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        mAlbumController.loadAlbumList(albumId, mediaType);
    }

    public void onEventMainThread(AlbumnListEvent event) {

        // Only events of type 2 whose position equals this fragment's albumId are handled, so
        // results requested for other albums are ignored.
        if (null != event && event.type == 2 && event.position == albumId) {

            // On a refresh the old items are dropped before the new ones are appended; without
            // this, refreshed items would be listed twice.
            if (refreshing) {
                pullRefreshGrid.onRefreshComplete();
                this.mediaItems.clear();
            }

            MediaAlbumModel model = event.album;
            if (null != model && null != model.getCustomized_album_column_items() && model.getCustomized_album_column_items().size() > 0) {

                mediaItems.addAll(model.getCustomized_album_column_items());

                // The adapter is created on the first non-empty result, and later results only
                // notify it that the shared list changed.
                if (null == this.adapter) {
                    this.adapter = new AlbumAdapter(context, mediaItems, mediaType);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                loadingView.setStatus(0);
            } else if (mediaItems.size() == 0) {

                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
                // Tapping the status view retries as an initial load, which shows the loading
                // state again instead of the refresh header.
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        refreshing = false;
                        loadAlbum(MODE_INITIAL);
                    }
                });

            }
        }
    }
}
