/*
 * One page of the knowledge pager, listing KnowledgePregnancyDO items for the mode given in its
 * arguments. initView reads the arguments, builds the RecyclerView and adapter over knowledgeList,
 * makes the loading view a retry button and requests data from the controller. The answer arrives
 * as a PregnancyKnowledgeEvent. An event is used only when its position equals this page's mode,
 * so each page ignores the other pages' results. On success the list is replaced in place, and the
 * adapter gets a map from each top tip URL to its ReadableDO.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.event.PregnancyKnowledgeEvent;
import com.oblatia.pregnancy.tools.utils.MultipleTypeDataHelper;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class KnowledgeFragment extends PregnancyToolsBaseFragment {

    public static final String ARG_MODE = "mode";
    public static final String ARG_FROM = "from";
    @Inject
    KnowledgeController mController;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private RecyclerKnowledgeFragmentAdapter adapter;
    private int mode;
    private String from;
    private List<KnowledgePregnancyDO> knowledgeList = new ArrayList<>();
    /**
     * Set when a request starts and cleared only when a matching event arrives, so requests never
     * overlap.
     */
    private boolean loading = false;

    @Override
    protected int getLayout() {
        return R.layout.knowledge_fragment;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        readArguments();
        initRecyclerView(view);
        bindRetryListener();
        loadData();
    }

    /**
     * The activity calls this when the page is selected. The work runs 500 ms later on a Handler
     * bound to the calling thread's looper, and it is skipped if initView has not built the
     * adapter yet.
     */
    public void refreshAdapter(final boolean refresh) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(adapter != null) {
                    adapter.setExposureEnabled(refresh);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    public List<MultipleTypeDataHelper.MultipleTypeData> getDataList() {
        // Returns null until initView has created the adapter.
        return adapter != null ? adapter.getItems() : null;
    }

    private void readArguments() {
        Bundle args = getArguments();
        // getArguments must not be null here; a missing mode defaults to 0.
        mode = args.getInt(ARG_MODE, 0);
        from = args.getString(ARG_FROM);
    }

    private void initRecyclerView(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new RecyclerKnowledgeFragmentAdapter(this, knowledgeList, mode, mController, from);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void scrollToPosition(int position){
        recyclerView.scrollToPosition(position);
    }

    private void bindRetryListener() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    private void loadData() {
        // A tap on the loading view while a request is still pending does nothing.
        if (!loading) {
            loading = true;
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            mController.requestKnowledgeList(mode);
        }
    }

    public void onEventMainThread(PregnancyKnowledgeEvent event) {
        if (event.position == mode) {
            List<KnowledgePregnancyDO> items = event.items;
            // A null list means the request failed, shown as no data when online and as no network
            // when offline. An empty list is treated as a success.
            if (items == null) {
                if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            } else {
                loadingView.setStatus(0);
                knowledgeList.clear();
                knowledgeList.addAll(items);
                adapter.refreshItems(knowledgeList);
                // The map is built only after knowledgeList has been refilled, because it walks
                // those items.
                adapter.setReadableMap(buildReadableMap());
                adapter.notifyDataSetChanged();
            }
            // Cleared on both success and failure, so a retry tap works after a failure.
            loading = false;
        }
    }

    private Map<String, ReadableDO> buildReadableMap() {
        List<String> urlList = new ArrayList<>();
        if (knowledgeList != null && knowledgeList.size() > 0) {
            for (KnowledgePregnancyDO knowledgePregnancyDO : knowledgeList) {
                List<KnowledgeTipDO> toptips = knowledgePregnancyDO.getToptips();
                if (toptips == null || toptips.size() == 0) {
                    continue;
                }
                for (KnowledgeTipDO KnowledgeTipDO : toptips) {
                    // URLs are added as they are, including repeats, so positions here line up
                    // one-to-one with the readables list.
                    urlList.add(KnowledgeTipDO.getUrl());
                }
            }
        }
        // Readables are matched to URLs by index; for example, readables[2] is stored under
        // urlList[2]. A URL that appears twice keeps the value from its later index.
        List<ReadableDO> readables = mController.getReadables(urlList);
        Map<String, ReadableDO> result = new HashMap<>();
        if (readables != null && readables.size() > 0) {
            for (int i = 0; i < readables.size(); i++) {
                result.put(urlList.get(i), readables.get(i));
            }
        }
        return result;
    }
}
