/*
 * Screen that lists the user's packages. onCreate sets the layout, the title and an adapter over
 * dataList, then asks the injected controller to load while a loading state is shown. The result
 * arrives as an event handled on the main thread. A null package list shows a no-data or
 * no-network state, chosen by current connectivity. Otherwise the list is refilled and shown.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageMyDataController;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageMyDataActivity extends PregnancyActivity {
    @Inject
    ExpectantPackageMyDataController controller;
    ExpectantPackageMyDataAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<ExpectantPackageMyDataDO> dataList = new ArrayList<>();

    @Bind(R.id.listView)
    ListView listView;
    @Bind(com.velmefen.yunqi.R.id.lvLoadingView)
    LoadingView lvLoadingView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velmefen.yunqi.R.layout.activity_expectant_package_my_data);

        // onExtraAction uses listView and titleBarCommon, so it runs after the layout is set.
        onExtraAction();

        loadData();
    }

    private void onExtraAction() {
        titleBarCommon.setTitle(com.velmefen.yunqi.R.string.expectant_package_my_data_title);
        adapter = new ExpectantPackageMyDataAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ExpectantPackageMyDataItemClickListener(this));
    }

    private void loadData() {
        // The list stays hidden until an event with data arrives.
        listView.setVisibility(View.GONE);
        lvLoadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadMyPackages();
    }

    public void onEventMainThread(ExpectantPackageMyDataController.ExpectantPackageMyDataEvent event) {
        if (event.packages == null) {
            // Connectivity is checked when the event arrives, to choose which empty state to show.
            if (NetWorkStatusUtil.isConnected(this)) {
                lvLoadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                lvLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // Refilling the same list object lets notifyDataSetChanged pick up the new rows
            // without creating a new adapter.
            dataList.clear();
            dataList.addAll(event.packages);
            listView.setVisibility(View.VISIBLE);
            lvLoadingView.setStatus(0);
            adapter.notifyDataSetChanged();
        }
    }
}
