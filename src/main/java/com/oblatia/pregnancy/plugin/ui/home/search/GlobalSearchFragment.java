/*
 * Screen that lists popular search keywords and the user's search history, and starts a search
 * when one is tapped. refreshSearchView checks the network, creates both adapters over the
 * fragment's keyword lists and asks the controller to fetch popular words and load history. The
 * results come back through the two onEventMainThread handlers, which refill those lists, notify
 * the adapters and resize the list views. Those handlers use faqAdapter and historyAdapter, so
 * they depend on refreshSearchView having run first. A tap copies the keyword into the host
 * activity's search box and calls submitSearch with a source code: 1 for popular words, 5 for
 * history.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GlobalSearchFragment extends PregnancyFragment {

    GlobalSearchActivity activity;
    private ListView faqList, historyList;
    private TextView clearButton;
    private LinearLayout historyLayout;
    private SearchKeyWordAdapter historyAdapter;
    private SearchKeyWordAdapter faqAdapter;
    LoadingView loadingView;
    @Inject
    GlobalSearchController globalSearchController;

    private List<String> historyKeywords = new ArrayList<String>();
    private List<String> popularKeywords = new ArrayList<String>();
    List<HomeDataGlobalSearchWordsModel.Word> words = new ArrayList<HomeDataGlobalSearchWordsModel.Word>();
    private TextView titleText;
    private ScrollView scrollView;

    public GlobalSearchFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_global_category_search_history;
    }

    @Override
    protected void initView(View view) {
        // The cast requires the fragment to be hosted by GlobalSearchActivity, whose searchBox and
        // submitSearch the click handlers use.
        activity = (GlobalSearchActivity) getActivity();
        titleBarCommon.setCustomTitleBar(-1);
        faqList = (ListView) view.findViewById(R.id.search_lv_faq);
        historyLayout = (LinearLayout) view.findViewById(R.id.history_layout);
        historyList = (ListView) view.findViewById(R.id.search_lv_history);
        clearButton = (TextView) view.findViewById(R.id.clear);
        titleText = (TextView) view.findViewById(R.id.tx_search_title);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        // The loading view also acts as a retry button: tapping it shows the loading state and
        // runs the whole refresh again.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                refreshSearchView();
            }
        });
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        refreshSearchView();
    }

    final void refreshSearchView() {
        // When offline, only the no-network status is shown, the content is hidden and no request
        // is made.
        if (!NetWorkStatusUtil.isConnected(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            scrollView.setVisibility(View.GONE);
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
        // The popular words are not applied here. The PopularKeyWordEvent handler fills
        // popularKeywords and words later and calls notifyDataSetChanged on faqAdapter.
        globalSearchController.requestPopularKeyWords();
        faqAdapter = new SearchKeyWordAdapter(getActivity(), popularKeywords);
        faqList.setAdapter(faqAdapter);
        faqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String keyword = (String) parent.getAdapter().getItem(position);
                activity.searchBox.setText(keyword);
                // The full Word is looked up in words, the list saved by the popular-word handler,
                // so that its word_id can be sent with the search.
                HomeDataGlobalSearchWordsModel.Word word = globalSearchController.findWord(keyword, words);
                activity.submitSearch(keyword, 1, String.valueOf(word.word_id), position);
            }
        });
        // The list sits inside a ScrollView, so its height is recomputed after the data changes
        Helper.resizeListView(faqList);

        historyAdapter = new SearchKeyWordAdapter(getActivity(), historyKeywords);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                activity.searchBox.setText((String) parent.getAdapter().getItem(position));
                // History searches pass source 5 with no word id and position 0.
                activity.submitSearch((String) parent.getAdapter().getItem(position), 5, null, 0);
            }
        });
        globalSearchController.loadSearchHistory();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing asks for confirmation first, and only onOk calls the controller to
                // clear the history.
                XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), getString(R.string.clear_empty), getString(R.string.clear_all_history));
                dialog.setContentGravity(Gravity.CENTER);
                dialog.prepareLayout();
                dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                    public void onOk() {
                        globalSearchController.clearSearchHistory();
                    }

                    @Override
                    public void onCancle() {
                    }

                });
                dialog.show();
            }
        });
    }

    public void onEventMainThread(GlobalSearchController.SearchHistoryEvent event) {
        // The list is rebuilt from scratch on each event. A null history hides the whole section,
        // while an empty non-null list keeps it visible with no rows.
        historyKeywords.clear();
        if (event.histories != null) {
            historyLayout.setVisibility(View.VISIBLE);
            for (SearchHistoryDO shdo : event.histories) {
                historyKeywords.add(shdo.keyword);
            }
            historyAdapter.notifyDataSetChanged();
            Helper.resizeListView(historyList);
        } else {
            historyLayout.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(final GlobalSearchController.PopularKeyWordEvent event) {
        scrollView.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
        popularKeywords.clear();
        words.clear();
        if (event.words != null) {
            // At most six entries are read. With 10 words and no default keyword, word 0 becomes
            // the hint and indexes 1 to 5 give five keywords. With a default keyword set, indexes
            // 0 to 5 are read instead.
            int count = event.words.size() < 6 ? event.words.size() : 6;
            int index = 0;
            if (GlobalSearchActivity.defaultKeyword != null) {
                activity.searchBox.setHint(GlobalSearchActivity.defaultKeyword);
                event.words.remove(GlobalSearchActivity.defaultKeyword);
            } else if (!event.words.isEmpty()) {
                activity.searchBox.setHint(event.words.get(0).word);
                index = 1;
            }
            for (; index < count; index++) {
                String str = event.words.get(index).word;
                // A word is added when no default keyword is set, or when it differs from the
                // default keyword ignoring case.
                if (StringToolUtils.isEmpty(GlobalSearchActivity.defaultKeyword)
                        || !GlobalSearchActivity.defaultKeyword.equalsIgnoreCase(str)) {
                    popularKeywords.add(str);
                }
            }
            // words keeps every returned entry, including the one used as the hint, so that a
            // later tap can resolve the word_id of any listed keyword.
            words.addAll(event.words);
            if (!TextUtils.isEmpty(event.cateName)) {
                titleText.setVisibility(View.VISIBLE);
                // A full-width colon is appended to the category name to form the section title.
                titleText.setText(StringToolUtils.buildString(event.cateName, "："));
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
        // The adapter is notified even when event.words is null, so the popular list is shown
        // empty after the clear above.
        faqAdapter.notifyDataSetChanged();
        Helper.resizeListView(faqList);
    }
}
