/*
 * Shows the pre-search page with the search history and a grid of hot words. initView reads the
 * source code and calls refreshContent. When online, refreshContent sets up both RecyclerViews and
 * asks the controller for hot words and local history, and the results return as bus events
 * handled on the main thread. The hot-word handler chooses the search-box hint, keeps it out of
 * the grid and trims the grid to 8 words. Both handlers report exposure statistics keyed by the
 * source. Clicks arrive as events of type 1 (history) or type 2 (hot word) and call the activity's
 * doSearch.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.event.PopularKeyWordEvent;
import com.oblatia.pregnancy.home.event.SearchHistoryEvent;
import com.oblatia.pregnancy.home.event.SearchKeywordClickEvent;
import com.oblatia.pregnancy.home.widget.FullyGridLayoutManager;
import com.oblatia.pregnancy.home.widget.GridItemDecoration;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @brief 全局搜索的历史和推荐词
 */
public class GlobalSearchFragment extends PregnancyHomeBaseFragment {


    private RecyclerView historyRecycler;  //历史view
    private RecyclerView faqRecycler;       //搜索FAQ

    private TextView titleText; //热词标题

    private LinearLayout historyLayout;  //历史标题栏，为空时无历史topic
    private TextView clearButton; //清除历史按钮

    /**
     * Both adapters hold the historyWords and recommendWords lists themselves. The handlers change
     * those lists in place and then notify, so the fields must never be reassigned.
     */
    private GlobalSearchKeywordAdapter historyAdapter;   //历史topic adapter
    private GlobalSearchKeywordAdapter recommendAdapter; //热词 adapter


    private ScrollView scrollView;
    private LoadingView loadingView;

    /**
     * Static. It holds the hot-word event title plus a full-width colon and is read through
     * getHistoryTitle.
     */
    private static String historyTitle = "";

    private List<String> historyWords = new ArrayList<>(); //历史搜索词
    private List<String> recommendWords = new ArrayList<>();//推荐词,列表数据
    private List<HomeDataGlobalSearchWordsModel.Word> wordModels = new ArrayList<>();//推荐词model,列表数据

    /**
     * Static and shared by every instance. It is rebuilt on each hot-word event and keeps every
     * word, including the one matching the hint.
     */
    private static List<String> searchWords = new ArrayList<>();//推荐词+Hint,据点击时搜索的关键字
    @Inject
    GlobalSearchController globalSearchController;

    private GlobalSearchActivity activity;

    /**
     * 来到搜索界面的页面
     */
    private int fromSource;

    @Override
    protected int getLayout() {
        return R.layout.activity_global_category_search_history;
    }

    @Override
    protected void initView(View view) {
        // Requires arguments, which createFragment always sets. A missing key reads as 0.
        fromSource = getArguments().getInt(GlobalSearchActivity.EXTRA_FROM);
        // The event handlers use this reference for mEtSearch and doSearch, so the host must be a
        // GlobalSearchActivity.
        activity = (GlobalSearchActivity) getActivity();
        //初始化titleBar
        titleBarCommon.setCustomTitleBar(-1);
        faqRecycler = (RecyclerView) view.findViewById(R.id.search_lv_faq);
        historyLayout = (LinearLayout) view.findViewById(R.id.history_layout);
        historyRecycler = (RecyclerView) view.findViewById(R.id.search_lv_history);
        clearButton = (TextView) view.findViewById(R.id.clear);
        titleText = (TextView) view.findViewById(R.id.tx_search_title);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        // Tapping the loading view retries the whole load, whether it showed the no-network state
        // or any other status.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                refreshContent();

            }
        });

        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        refreshContent();
    }

    /**
     * 刷新热词和历史列表，无网络时显示无网络状态
     */
    private void refreshContent() {
        // With no network, nothing is requested and no adapters are created. Only a later retry
        // through the loading view builds them.
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            scrollView.setVisibility(View.GONE);
        } else {
            //请求热词
            scrollView.setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
            globalSearchController.loadPopularKeyWords(false);
            // Both decorations are added to both lists, so the two grids share the same spacing.
            GridItemDecoration gridFAQ = new GridItemDecoration(getActivity(), 1);
            gridFAQ.setSpacing(5);
            GridItemDecoration history = new GridItemDecoration(getActivity(), 0);
            history.setEdgeSpacing(0);
            //设置RecyclerView
            recommendAdapter = new GlobalSearchKeywordAdapter(getActivity(), recommendWords, 2);
            faqRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
            faqRecycler.addItemDecoration(gridFAQ);
            faqRecycler.addItemDecoration(history);
            faqRecycler.setAdapter(recommendAdapter);
            //历史
            historyAdapter = new GlobalSearchKeywordAdapter(getActivity(), historyWords, 1);
            historyRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
            historyRecycler.addItemDecoration(gridFAQ);
            historyRecycler.addItemDecoration(history);
            historyRecycler.setAdapter(historyAdapter);
            //获取历史列表
            globalSearchController.queryLocalSearchHistory();
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), getString(R.string.clear_empty), getString(R.string.clear_all_history));
                    dialog.setContentGravity(Gravity.CENTER);
                    dialog.setContentHigher();
                    dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            // Only OK clears the history; cancel does nothing.
                            globalSearchController.clearLocalSearchHistory();
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * 此处来自{@link GlobalSearchController#loadSearchHistory()}
     */
    public void onEventMainThread(SearchHistoryEvent event) {
        // Clearing first makes a repeated event replace the list instead of appending to it. A
        // null or empty history also hides the header row.
        historyWords.clear();
        if (event.histories == null || event.histories.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            for (SearchHistoryDO historyDO : event.histories) {
                historyWords.add(historyDO.keyword);
            }
            //历史展示统计上报
            reportStatistic(false, SearchKeywordStatisticController.Location.PREGNANCY_HOME_SEARCH_HISTORY,null,historyWords);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param event
     * @brief 热推荐词
     */
    public void onEventMainThread(PopularKeyWordEvent event) {
        // Reset on every event, so a retry that ends here leaves the loading state.
        scrollView.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
        // All three lists are emptied together, so a null words list leaves the grid and the
        // static searchWords empty.
        recommendWords.clear();
        wordModels.clear();
        searchWords.clear();
        if (event.words != null) {
            // A hint passed to start() wins; otherwise the first hot word becomes the shared hint.
            // An empty words list leaves the hint unset.
            if (GlobalSearchActivity.keyHint != null) {
                activity.mEtSearch.setHint(GlobalSearchActivity.keyHint);
            } else if (!event.words.isEmpty()) {
                activity.mEtSearch.setHint(event.words.get(0).word);
                GlobalSearchActivity.keyHint = event.words.get(0).word;
            }
            // Index in event.words of the word that matches the hint, ignoring case, or -1 if none
            // matches. If several words match, the last one wins. The matching word is left out of
            // recommendWords but still added to searchWords.
            int edSearchIndex = -1;
            for (int i = 0; i < event.words.size(); i++) {
                String words = event.words.get(i).word;
                if (StringUtils.isEmpty(GlobalSearchActivity.keyHint) || (!GlobalSearchActivity.keyHint.equalsIgnoreCase(words))) {
                    recommendWords.add(words);
                } else edSearchIndex = i;
                searchWords.add(words);
            }
            //"推荐词"最多显示8条
            int offset = recommendWords.size() - 8;
            if (offset > 0) {
                int index = edSearchIndex -1;
                //当数量超过8个删除上一个词
                for (int i = 0; i < offset; i++) {
                    if (index <=0 ) index = recommendWords.size() - 1;
                    recommendWords.remove(index);
                    index--;
                }
            }
            // Keeps the full model list, hint word included, so findPopularWord can resolve a
            // clicked word to its id.
            wordModels.addAll(event.words);
            if (!TextUtils.isEmpty(event.title)) {
                titleText.setVisibility(View.VISIBLE);
                // The title is stored in the static field and shown with the same full-width
                // colon.
                historyTitle = StringUtils.concat(event.title, "：");
                titleText.setText(StringUtils.concat(event.title, "："));
            } else titleText.setVisibility(View.GONE);
        }
        //推荐词上报
        reportStatistic(false, SearchKeywordStatisticController.Location.PREGNANCY_HOME_RECOMMEND_WORG,null,recommendWords);
        //HINT搜索词上报（单个关键字所以不从retainKeywords集合获取）
        List<String> hintKeywords = new ArrayList<>();
        // The hint is reported as a one-element list.
        hintKeywords.add(GlobalSearchActivity.keyHint);
        reportStatistic(false, SearchKeywordStatisticController.Location.PREGNANCY_HOME_SEARCH_HINT,null,hintKeywords);
        // The grid is notified after every list change and report, because the adapter reads
        // recommendWords directly.
        recommendAdapter.notifyDataSetChanged();
    }
    /*
    	* 单个word被点击
    	*/

    public void onEventMainThread(SearchKeywordClickEvent event) {
        if (event != null) {
            String key = event.keyword;
            // Type 1 is a history word and type 2 is a hot word. In both, allowInstantUpdate is
            // cleared before setText, so the flag is already off when the text changes. Each click
            // is reported with its own location.
            if (event.type == 1) {
                activity.allowInstantUpdate = false;
                reportStatistic(true, SearchKeywordStatisticController.Location.PREGNANCY_HOME_SEARCH_HISTORY,key,null);
                activity.mEtSearch.setText(key);
                activity.doSearch(key, 5, null, 0);
            } else if (event.type == 2) {
                activity.allowInstantUpdate = false;
                reportStatistic(true, SearchKeywordStatisticController.Location.PREGNANCY_HOME_RECOMMEND_WORG,key,null);
                activity.mEtSearch.setText(key);
                // The word is looked up in the full model list, and its word_id is passed as a
                // string with the clicked position.
                HomeDataGlobalSearchWordsModel.Word wordModel = globalSearchController.findPopularWord(key, wordModels);
                activity.doSearch(key, 1, String.valueOf(wordModel.word_id), event.position);
            }
        }
    }

    /**
     * 上报统计数据
     * @param isClick 是否为点击上报
     * @param retainKeywords  展示上报的关键词列表
     * @param clickedKeyword  被点击的关键词
     */
    private void reportStatistic(boolean isClick, SearchKeywordStatisticController.Location situation, String clickedKeyword,List<String> retainKeywords){
        //来源不同上报对应表
        if (fromSource==2 ||
        fromSource==1 || fromSource == 5)
            if (isClick){ //点击上报
                // Sources 2, 1 and 5 map to CIRCLE_SEARCH, PREGNANCY_HOME_SEARCH and
                // TODAY_SUGGUEST_MORE. Any other source reports nothing. A click sends
                // clickedKeyword, and an exposure sends retainKeywords.
                SearchKeywordStatisticController.Source source = fromSource == 2?SearchKeywordStatisticController.Source.CIRCLE_SEARCH:
                        (fromSource==1?SearchKeywordStatisticController.Source.PREGNANCY_HOME_SEARCH: SearchKeywordStatisticController.Source.TODAY_SUGGUEST_MORE);
                SearchKeywordStatisticController.logClick(source,situation,clickedKeyword);
            }
            else{  //展示上报
                SearchKeywordStatisticController.Source source = fromSource == 2?SearchKeywordStatisticController.Source.CIRCLE_SEARCH:
                        (fromSource==1?SearchKeywordStatisticController.Source.PREGNANCY_HOME_SEARCH: SearchKeywordStatisticController.Source.TODAY_SUGGUEST_MORE);
                SearchKeywordStatisticController.logExposure(source,situation,retainKeywords);
            }
    }

    /**
     * Returns the shared static list itself, which the next hot-word event clears and refills.
     */
    public static List<String> getSearchWords() {
        return searchWords;
    }

    public static String getHistoryTitle() {
        return historyTitle;
    }
}
