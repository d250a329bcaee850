/*
 * Shows a three-column grid of "can eat" or "can do" categories, chosen by the type extra, and
 * opens the search screen for a tapped category or for the search box. onCreate reads the extras,
 * binds the views and asks the controller for the cached list. List events then arrive at
 * onEventMainThread: the first is treated as the cache, is shown at once and triggers a network
 * request, and a later non-empty result replaces the list. items is shared by the adapter and the
 * click handler, so every change to it is followed by notifyDataSetChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridView;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoHomeActivity extends PregnancyActivity {

    @Inject
    CanEatOrDoController controller;

    private PullToRefreshGridView gridView;
    private LoadingView loadingView;
    private EditText searchEditText;
    private LinearLayout searchLayout;

    private CanEatOrDoAdapter adapter;
    /**
     * Handed to the adapter by reference, so the grid always shows this list's current contents.
     */
    List<CanEatOrDoDO> items = new ArrayList<CanEatOrDoDO>();
    /**
     * True until the first list event arrives, and that event is taken as the cache result.
     */
    boolean firstLoad = true;
    int type = 0;//0 吃, 1 做
    /**
     * Passed through unchanged to the search screen.
     */
    SerializableMap shareInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_eat_or_do);
        // Extras must be read before setupViews and loadData, because both branch on type.
        readIntentExtras();
        initViews();
        setupViews();
        loadData();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void launch(Context context, SerializableMap shareInfo, int type) {
        Intent intent = new Intent(context, CanEatOrDoHomeActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent mIntent = getIntent();
        // Without an intent, type stays 0 and shareInfo stays null.
        if (mIntent == null) return;
        if (mIntent.hasExtra("shareInfo")) {
            shareInfo = (SerializableMap) mIntent.getExtras().getSerializable("shareInfo");
        }
        if (mIntent.hasExtra("type")) {
            // Any value other than 0 takes the "do" branch everywhere below.
            type = mIntent.getIntExtra("type", 0);
        }
    }

    public void setupViews() {
        if (type == 0) {
            titleBarCommon.setTitle(getResources().getString(R.string.can_eat));
        } else {
            titleBarCommon.setTitle(getResources().getString(R.string.can_do));
        }

        if (type == 0) {
            searchEditText.setHint(getString(R.string.can_eat_search));
        } else {
            searchEditText.setHint(getString(R.string.can_do_search));
        }
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        // The box cannot take focus, so tapping it never brings up a keyboard here; the box and
        // its container only open the search screen.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    private void initViews() {
        gridView = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        searchEditText = (EditText) findViewById(R.id.editSearch);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        GridView grid = (GridView) gridView.getRefreshableView();
        // Pull-to-refresh stays off until a non-empty fresh list arrives in onEventMainThread.
        gridView.setPullToRefreshEnabled(false);
        adapter = new CanEatOrDoAdapter(this, items);
        grid.setAdapter(adapter);
        grid.setNumColumns(3);
        int interval = getResources().getDimensionPixelSize(R.dimen.divider);
        grid.setHorizontalSpacing(interval);
        grid.setVerticalSpacing(interval);
        grid.setClipToPadding(false);
        grid.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 下拉刷新监听
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The result comes back as another list event and is handled in the non-first
                // branch.
                controller.requestCanEatOrDo(type);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on the grid position matching the position in items.
                CanEatOrDoDO canEatDO = items.get(i);
                if(type == 0){
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "ncfl-ss");
                }else{
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "nzfl-ss");
                }
                // Passes the category's title and id, and with a positive id the search screen
                // lists that category straight away.
                CanEatOrDoSearchActivity.launch(CanEatOrDoHomeActivity.this, type, canEatDO.getTitle(), canEatDO.getId(), shareInfo);
            }
        });

        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Tapping the loading view sends the network request again, for example after the
        // no-network status is shown.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.requestCanEatOrDo(type);
            }
        });
    }

    private void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Only the cache is requested here; the network request is chained from the first event.
        controller.loadCanEatOrDoCache(type);
    }

    final void openSearch(){
        if(type == 0){
            AnalysisClickAgent.onEvent(getApplicationContext(), "nbnc-ss");
        }else{
            AnalysisClickAgent.onEvent(getApplicationContext(), "nbnz-ss");
        }
        CanEatOrDoSearchActivity.launch(CanEatOrDoHomeActivity.this, type, shareInfo);
    }


    /**
     * Example: the cache gives 12 items, so items gets all 12, the refresh indicator starts and a
     * request goes out. If the network then returns 15 items, items is cleared and refilled with
     * those 15. If it returns an empty list, the 12 stay and only the indicator stops. A null
     * cache shows nothing but still sends the request.
     */
    public void onEventMainThread(final CanEatOrDoController.CanEatOrDoListEvent event) {
        List<CanEatOrDoDO> baseList = event.list;
        // The first event carries the cached list; a fresh request follows it
        if (firstLoad) {
            firstLoad = false;
            if (baseList != null) {
                loadingView.setStatus(0);
                items.addAll(baseList);
                adapter.notifyDataSetChanged();
                gridView.setRefreshing();
            }
            controller.requestCanEatOrDo(type);
        } else {
            if (baseList != null && baseList.size() != 0) {
                loadingView.setStatus(0);
                items.clear();
                items.addAll(baseList);
                adapter.notifyDataSetChanged();
                gridView.setPullToRefreshEnabled(true);
            } else {
                // An empty or null fresh result keeps whatever is already shown; the status view
                // changes only when nothing is shown, and current connectivity picks no-data or
                // no-network.
                if (items.size() == 0) {
                    if (NetWorkStatusUtil.isNetworkAvailable(this)) {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }
                }
            }
            // Stops the refresh indicator whether or not the new list was used.
            gridView.onRefreshComplete();
        }
    }
}
