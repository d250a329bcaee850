/*
 * Screen for choosing a city from a list served by MyCityController. The same cities list is
 * shared with MyCityAdapter, so each change to it is followed by notifyDataSetChanged or a new
 * adapter. The default list and search results both arrive as events on the main thread and fill
 * that list. Typing text switches to search mode and clearing it restores the default list. The
 * side bar scrolls to header rows, and tapping a city row hands its name to the controller and
 * closes the screen.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SideBar;
import com.oblatia.pregnancy.controller.my.MyCityController;
import com.oblatia.pregnancy.data.MyCityDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.framework.ui.common.TitleBarCommon;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyCityActivity extends PregnancyActivity implements SideBar.OnTouchingLetterChangedListener {
    /**
     * Built over the cities list itself, not a copy, so clearing or filling cities changes what
     * the list view shows.
     */
    MyCityAdapter adapter;
    Activity activity;
    List<MyCityDO> cities;

    @Bind(R.id.emptyView)
    TextView emptyView;

    @Inject
    MyCityController myCityController;
    @Bind(com.quavolix.eco.R.id.listview)
    ListView listview;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.search_et_search)
    EditText search_et_search;
    /**
     * True while the search box holds non-blank text; search result events are dropped while it is
     * false.
     */
    boolean searching = false;

    /**
     * searchSequence counts the search result events received, and shownSequence records the count
     * of the last event that was applied.
     */
    int searchSequence = 0;
    int shownSequence = 0;

    @Bind(R.id.myview)
    SideBar myview;

    @Bind(com.quavolix.eco.R.id.head_common_layout)
    TitleBarCommon titleBarCommon;

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only input leaves search mode: the side bar returns and the list
            // is emptied, then the default list is reloaded.
            if (s.toString().trim().length() == 0) {
                searchSequence = 0;
                shownSequence = 0;
                searching = false;
                emptyView.setVisibility(View.GONE);
                myview.setVisibility(View.VISIBLE);
                myview.invalidate();
                // The list is cleared and a new adapter set at once, so stale search results
                // vanish before the default list arrives.
                cities.clear();
                adapter = new MyCityAdapter(activity, cities);
                listview.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
                // The reloaded list comes back through the GetDefaultCityListEvent handler.
                myCityController.loadDefaultCityList();

            } else {
                // Every non-blank edit sends a new search request, so typing quickly can leave
                // several requests waiting for results.
                searching = true;
                searchCities(s.toString());
            }
        }

    };

    @OnItemClick(com.quavolix.eco.R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCityDO item = (MyCityDO) parent.getItemAtPosition(position);

        // Only rows of type 2 can be picked; a tap on a type 1 header row does nothing.
        if (item.getCity_type() != 2)
            return;

        // The Chinese city name is passed to the controller, and the screen then closes.
        myCityController.selectCity(item.city_zh_name);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_city);
        // Runs after setContentView, because the helpers it calls use the bound view fields.
        onExtraAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchSequence = 0;
        shownSequence = 0;
        // Releases the controller once the activity ends.
        myCityController.release();
    }

    private void onExtraAction() {
        initExtras();
        initViewText();
        initData();
    }

    private void initExtras() {

    }

    private void initData() {
        activity = this;
        cities = new ArrayList<MyCityDO>();
        // Registered after cities is created, because the watcher clears and reuses that list.
        search_et_search.addTextChangedListener(searchWatcher);

        if (cities.size() > 0) {
            adapter = new MyCityAdapter(activity, cities);
            listview.setAdapter(adapter);
        } else {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }

        // The loading view stays in its loading state until GetDefaultCityListEvent resets it.
        myCityController.loadDefaultCityList();
        myview.setOnTouchingLetterChangedListener(this);
    }

    private void initViewText() {
        titleBarCommon.setTitle(R.string.choose_city);
        search_et_search.setHint(R.string.please_input_city_name_or_pinyin);
        emptyView.setText(R.string.sorry_not_found_city);
        emptyView.setVisibility(View.GONE);
        listview.setFastScrollEnabled(false);
    }

    @Override
    public void onTouchingLetterChanged(String s) {

        // Scans linearly for the first type 1 header row whose name equals the touched letter. For
        // example, with rows [header "#", city, header "A", city], touching "A" stops at index 2.
        int count = cities.size();
        int i = 0;
        MyCityDO item;
        for (; i < count; i++) {
            item = cities.get(i);
            if (item.city_type == 1 && item.city_zh_name.equals(s)) {
                break;
            }
        }

        // When no header matches, i equals count and the list does not scroll.
        if (i < count)
            listview.setSelection(i);
    }

    final void searchCities(String searchData) {
        // The query is sent upper-cased, so "bei" is sent as "BEI"; results return through
        // GetFillSearchCityDataEvent.
        myCityController.searchCity(searchData.toUpperCase());
    }

    public void onEventMainThread(MyCityController.GetDefaultCityListEvent event) {
        loadingView.setStatus(0);
        cities.clear();
        // The shared list is refilled in place, so an existing adapter only needs to be notified.
        cities.addAll(event.cities);
        // On an empty result the list stays cleared and no adapter is created here; search
        // events create one if it is still null.
        if (event.cities.size() > 0) {
            // An adapter is created only on the first non-empty result; on an empty result none is
            // created, and the list stays cleared.
            if (adapter == null) {
                adapter = new MyCityAdapter(activity, cities);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(MyCityController.GetFillSearchCityDataEvent event) {
        // Results are applied only while a search is in progress
        searchSequence++;
        // Drops results that arrive after the search box was cleared, and any event whose number
        // is not above the last one applied.
        if (!searching || searchSequence <= shownSequence) {
            return;
        }

        shownSequence = searchSequence;
        // The side bar is hidden while search results are shown, and the blank-input branch of the
        // watcher shows it again.
        myview.setVisibility(View.GONE);
        cities.clear();
        // The adapter may still be null if no non-empty default list has arrived yet.
        if (adapter == null) {
            adapter = new MyCityAdapter(activity, cities);
            listview.setAdapter(adapter);
        }
        if (event.cities.size() > 0) {
            emptyView.setVisibility(View.GONE);
            cities.addAll(event.cities);
            adapter.notifyDataSetChanged();

        } else {
            // The empty list is shown first, then the not-found text appears in place of the rows.
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
