/*
 * Abstract base for search screens. It places the subclass layout inside a container and overlays
 * it with a ListView of suggested words. search sends the keyword to the injected controller, and
 * results come back as an AssociateSearchEvent in onEventMainThread, which refills the list and
 * logs exposure statistics. Tapping a suggestion strips highlight tags, logs the click, passes the
 * word to the subclass's onItemSelected and switches back to the content view. searchType decides
 * which title field is read: 1 title, 2 taboo title, 3 act title.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.AssociateSearchCotroller;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.tools.event.AssociateSearchEvent;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class SearchBaseActivity extends PregnancyToolBaseActivity {
    protected ListView resultList;
    protected AssociateWordAdapter adapter;
    @Inject
    AssociateSearchCotroller associateSearchCotroller;
    /**
     * Shared with the adapter, which is built over this same list instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    public List<AssociateWordDO> mInstantList = new ArrayList<>();
    protected FrameLayout container;
    private String keyword;
    private boolean showingList = false;
    protected SearchKeywordStatisticController.Source form;
    protected SearchKeywordStatisticController.Location location;
    protected int searchType = 1;
    protected boolean reportEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the base version because this class overrides setContentView to add into the
        // container, and the container has not been found yet at this point.
        super.setContentView(R.layout.activity_associate_base_search);
        // Set before initViews, because the adapter constructor receives form and location.
        form = getForm();
        location = getLocation();
        initViews();
        initListeners();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts are inflated without a parent and added to the container. Subclasses
        // must call this after super.onCreate, because that is when the container is assigned.
        View view = ViewFactory.from(this).getLayoutInflater().inflate(layoutResID, null);
        container.addView(view);
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.container);
        resultList = (ListView) findViewById(R.id.lv_instant);
        adapter = new AssociateWordAdapter(this, mInstantList, form, location);
        resultList.setAdapter(adapter);
    }

    protected void showList(boolean show) {
        // Acts only when the state changes. Returning to the content view also hides the keyboard.
        if (showingList != show) {
            if (show) {
                container.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(this);
            }
            showingList = show;
        }
    }

    /**
     * Forces the content view unconditionally and leaves the keyboard alone.
     */
    protected void resetView() {
        container.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        showingList = false;
    }

    private void initListeners() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssociateWordDO word = (AssociateWordDO) parent.getAdapter().getItem(position);
                String resultWord = null;
                // A searchType outside 1 to 3 leaves resultWord null, so nothing is logged or
                // selected, but the list still closes.
                switch (searchType) {
                    case 1:
                        resultWord = word.getTitle();
                        break;
                    case 2:
                        resultWord = word.getTaboo_title();
                        break;
                    case 3:
                        resultWord = word.getAct_title();
                        break;
                }
                if (resultWord != null) {
                    // Removes highlight markup, so "a<em>b</em>c" becomes "abc".
                    resultWord = resultWord.replaceAll("<em>", "").replaceAll("</em>", "");
                    SearchKeywordStatisticController.logClick(form, location, resultWord);
                    // Turns off exposure logging for the next result set, which may come from the
                    // tap updating the search text; reportKeywords turns it back on.
                    reportEnabled = false;
                    onItemSelected(resultWord, position);
                }
                showList(false);
            }
        });
    }

    protected  void search(String key){
        keyword = key;
        adapter.setSearchType(searchType);
        // An empty keyword empties the suggestions but does not hide the list.
        if (TextUtils.isEmpty(keyword)) {
            mInstantList.clear();
            adapter.notifyDataSetChanged();
        } else {
            showList(true);
            associateSearchCotroller.searchAssociateWords(keyword, searchType);
        }
    }

    public void onEventMainThread(AssociateSearchEvent event) {
        mInstantList.clear();
        // Results that arrive after the keyword has been cleared are dropped, so a late response
        // does not refill an emptied list.
        if (event.words != null && event.words.size() > 0 && (!TextUtils.isEmpty(keyword))) {
            mInstantList.addAll(event.words);
            reportKeywords(mInstantList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When reporting is turned off, one result set goes unlogged and reporting is then turned back
     * on. Titles that are empty, or not read because searchType is unknown, are skipped.
     */
    private void reportKeywords(List<AssociateWordDO> words) {
        if (reportEnabled) {
            List<String> keywords = new ArrayList<>();
            for (int i = 0; i < words.size(); i++) {
                AssociateWordDO word = words.get(i);
                String wordstr = null;
                switch (searchType) {
                    case 1:
                        wordstr = word.getTitle();
                        break;
                    case 2:
                        wordstr = word.getTaboo_title();
                        break;
                    case 3:
                        wordstr = word.getAct_title();
                        break;
                }
                if (!TextUtils.isEmpty(wordstr)) {
                    wordstr = wordstr.replaceAll("<em>", "").replaceAll("</em>", "");
                    keywords.add(wordstr);
                }
            }
            SearchKeywordStatisticController.logExposure(form, location, keywords);
        }
        reportEnabled = true;
    }

    protected abstract void onItemSelected(String keyword, int position);

    public abstract SearchKeywordStatisticController.Source getForm();

    public abstract SearchKeywordStatisticController.Location getLocation();
}
