/*
 * Shows a list of daily knowledge items under a title bar with a scrolling search-word box, and
 * auto-plays at most one video item at a time while the list scrolls. onCreate builds the views,
 * then asks the lazily injected controller for search words and for the list; both results come
 * back as a TodayKnowLedgeEvent to onEventMainThread, which fills the search box or sets or
 * appends list data. Scroll callbacks feed the visible range to autoPlayVisibleVideo, which shares
 * currentVideoView and currentVideoHolder with onPause and reportVideoEnd, so a video that stops
 * playing has its cover shown and its statistic reported.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController;
import com.oblatia.pregnancy.tools.event.TodayKnowLedgeEvent;
import com.oblatia.pregnancy.tools.widget.VerticalScrollTextView;
import com.oblatia.pregnancy.tools.widget.video.SimpleVideoView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 今日知识列表页面
 *
 */
public class TodayKnowledgeActivity extends PregnancyToolBaseActivity {

    /**
     * Intent extra key; its int value is read in onCreate and turned into days.
     */
    public static final String EXTRAL_POSITION = "days";

    /**
     * Dagger's Lazy creates the controller on the first get() and returns that same instance on
     * every later get() call.
     */
    @Inject
    Lazy<HomeTodayKnowledgeController> homeTodayKnowledgeController;

    private RecyclerView recyclerView;
    private VerticalScrollTextView searchWordView;
    private LoadingView loadingView;
    private TodayKnowledgeAdapter adapter = new TodayKnowledgeAdapter();
    private LinearLayoutManager layoutManager;
    /**
     * The single video chosen to play and its holder; null when no video is current.
     */
    private SimpleVideoView currentVideoView;
    private TodayKnowledgeAdapter.VideoViewHolder currentVideoHolder;
    /**
     * Vertical bounds in pixels used by calcViewScreenLocation; the title bar height is 44dp
     * converted with the device density.
     */
    private int screenHeight;
    private int titleBarHeight;
    /**
     * Example: an extra of 5 gives days 6; a missing extra falls back to -2, giving -1.
     */
    private int days;  //加载的数据天数
    /**
     * A result smaller than this marks the list as having no more pages.
     */
    private final int pageSize = 20;  //加载的每页大小
    /**
     * While true, incoming list results are appended instead of replacing the adapter data; the
     * load-more listener sets it.
     */
    private boolean isLoadingMore;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_today_knowledge);
        initViews();
        // Search words and the list are both requested here and both arrive through
        // onEventMainThread, told apart by whether searchWords is set.
        homeTodayKnowledgeController.get().loadSearchWords();
        days = getIntent().getIntExtra(EXTRAL_POSITION, -2) + 1;
        loadData();

    }

    private void loadData() {
        // When offline, the list is hidden, the loading view shows the no-network state, and a
        // click on it runs loadData again.
        if (NetWorkStatusUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
            homeTodayKnowledgeController.get().loadKnowledgeList(days);
            // The list is shown before the request returns; the loading view stays in its loading
            // state until the first event arrives.
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
        }
    }

    private void initViews() {
        screenHeight = DeviceUtils.getScreenHeight(this);
        titleBarHeight = DeviceUtils.dip2px(this, 44.0F);
        titleBarCommon.setCustomTitleBar(R.layout.today_knowledge_titlebar);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both title-bar views and acts on the clicked view's id.
                int i = v.getId();  // 跳转搜索页面
                if (i == R.id.llSearchLayout) {
                    String data = searchWordView.getText().toString();
                    // The text currently shown in the scrolling search box becomes the search
                    // query.
                    homeTodayKnowledgeController.get().getToHomeStub().enterGlobalSearch(data, 5);
                    // 返回按钮
                } else if (i == R.id.ivCallBack) {
                    finish();
                }
            }
        };
        titleBarCommon.findViewById(R.id.llSearchLayout).setOnClickListener(onClickListener);
        titleBarCommon.findViewById(R.id.ivCallBack).setOnClickListener(onClickListener);
        searchWordView = (VerticalScrollTextView) titleBarCommon.findViewById(R.id.search_word);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter gets the same controller instance the activity uses.
        adapter.setController(homeTodayKnowledgeController.get());
        adapter.setLoadMoreListener(new TodayKnowledgeAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(int loadState) {
                // Load state 0 is also what onEventMainThread sets when a full page arrived, so
                // only full pages lead to another request with the same days value.
                if (loadState == 0) {  //加载更多
                    isLoadingMore = true;
                    homeTodayKnowledgeController.get().loadKnowledgeList(days);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager reports the visible position range on every scroll step.
                int first = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                autoPlayVisibleVideo(first, end);
            }
        });
    }

    /**
     * 滑动监听，自动播放相应可见的视频区域
     */
    private void autoPlayVisibleVideo(int first, int end) {
        // A current video whose top is still within the title bar to screen bottom range keeps
        // playing, and the rest of the method is skipped.
        if (currentVideoView != null) {  //正在播放
            if (calcViewScreenLocation(currentVideoView,null)) //正在播放中且Rect在屏幕显示范围内
                return;
        }
        // Otherwise the old video is released before a new one is searched for: its cover returns
        // and its end is reported.
        if (currentVideoView != null){ //释放上个正在播放
            currentVideoView.pause();
            currentVideoView.reset();
            currentVideoView.stop();
            if (currentVideoHolder != null)
                currentVideoHolder.coverLayout.setVisibility(View.VISIBLE);
            reportVideoEnd(currentVideoView);
            currentVideoView = null;
        }
        // end is inclusive, so the loop runs one past it.
        int count = end + 1;
        for (int i = first; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // Only items of view type 3 are treated as videos.
            if (type == 3) {
                try {
                    TodayKnowledgeAdapter.VideoViewHolder videoViewHolder = adapter.getVideoViewHolder(i);
                    SimpleVideoView simpleVideoView = videoViewHolder.videoView;
                    // The loop starts at the top, and the break stops it at the first video inside
                    // the bounds, so at most one video plays.
                    if (calcViewScreenLocation(simpleVideoView, videoViewHolder) && currentVideoView != simpleVideoView) {  //计算ItemView是否在屏幕显示范围内，不在则摧毁暂停
                        if (currentVideoView != null) {
                            currentVideoView.pause();
                            if (videoViewHolder != null)
                                videoViewHolder.coverLayout.setVisibility(View.VISIBLE);
                        }
                        currentVideoHolder = videoViewHolder;
                        currentVideoView = simpleVideoView;
                        TodayKnowledgeMediaDO mediaDO = (TodayKnowledgeMediaDO) adapter.getItem(i);
                        play(currentVideoView, mediaDO);
                        break;
                    }
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                }
            }
        }
    }

    /**
     * 播放
     */
    public void play(final SimpleVideoView simpleVideoView, TodayKnowledgeMediaDO mediaDO) {
        try {
            String videoPath = mediaDO.getVideo_url();
            // Playback starts only on Wi-Fi with a non-empty URL; the caller has already made the
            // view current, so an unplayed visible video still blocks other items until it leaves
            // the bounds.
            boolean isWifi = NetWorkStatusUtils.isWifi(this);
            boolean isPlay = true;
            if (!isWifi) {
                isPlay = false;
            }
            if (StringUtils.isNotEmpty(videoPath) && isPlay) {
                simpleVideoView.setUrl(videoPath);
                // Videos always start muted.
                simpleVideoView.setSoundEnable(false);
                simpleVideoView.start();
                // The view's tag carries the play statistic; the start type and position recorded
                // here pair with the end values set in reportVideoEnd.
                BiVideoPlayStatistic videoPlayStatistic = (BiVideoPlayStatistic) simpleVideoView.getTag();
                if (videoPlayStatistic != null) {
                    videoPlayStatistic.setStar_type(1);
                    videoPlayStatistic.setStar_duration(simpleVideoView.getCurrentPosition());
                    simpleVideoView.setTag(videoPlayStatistic);
                }
            }
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and reported only when both the view and its holder are set. The
        // reference is then cleared, so returning to the page and scrolling starts a visible
        // video again.
        if (currentVideoView != null && currentVideoHolder != null) {
            currentVideoView.pause();
            currentVideoHolder.coverLayout.setVisibility(View.VISIBLE);
            reportVideoEnd(currentVideoView);
            currentVideoView = null;
        }
    }

    /**
     * 上报视频BI数据
     */
    private void reportVideoEnd(SimpleVideoView currentVideoView) {
        // Nothing is reported when the view has no statistic tag.
        BiVideoPlayStatistic videoPlayStatistic = (BiVideoPlayStatistic) currentVideoView.getTag();
        if (videoPlayStatistic != null) {
            videoPlayStatistic.setEnd_type(2);
            videoPlayStatistic.setEnd_duration(currentVideoView.getCurrentPosition());
            homeTodayKnowledgeController.get().reportVideoPlay(videoPlayStatistic);
        }
    }


    /**
     * 计算View位置判断是否在屏幕可视范围内
     */
    public boolean calcViewScreenLocation(SimpleVideoView simpleVideoView, TodayKnowledgeAdapter.VideoViewHolder videoViewHolder) {
        if (simpleVideoView != null) {
            int[] location = new int[2];
            simpleVideoView.getLocationOnScreen(location);
            // Only the view's top edge is tested. Example: title bar 132px and screen 1920px; a
            // top of 500 gives true, while a top of 100 gives false.
            boolean result = location[1] >= titleBarHeight && location[1] <= screenHeight;
            // Stopping uses looser bounds than the result. Example: top 100 and height 600 end at
            // 700, which is above 132, so the view is reported as outside yet is not stopped.
            if (location[1] >= screenHeight || (location[1] + simpleVideoView.getHeight() <= titleBarHeight)){  //滑出可视范围,停止播放
                simpleVideoView.stop();
                if (videoViewHolder != null)
                    videoViewHolder.coverLayout.setVisibility(View.VISIBLE);
            }
            return result;

        } else {
            return false;
        }
    }

    public void onEventMainThread(TodayKnowLedgeEvent event) {
        if (event.searchWords != null) {
            // The keywords replace the scrolling box's list, and scrolling restarts.
            searchWordView.setStrList(event.searchWords.keywords());
            searchWordView.startScroll();
        } else {
            loadingView.setStatus(0);
            // Example: 20 items sets load state 0, so more can load; 12 items or a null list sets
            // 2.
            if (event.knowledgeList == null || event.knowledgeList.size() < pageSize)
                adapter.setLoadMoreState(2);
            else
                adapter.setLoadMoreState(0);
            // A first load passes all sections to setData; after any load-more, only the knowledge
            // list is appended.
            if (isLoadingMore){
                adapter.appendKnowledge(event.knowledgeList);
            }else
                adapter.setData(event.knowledgeList, event.headList, event.mediaList, event.labels, event.title, event.position);
        }

    }


}
