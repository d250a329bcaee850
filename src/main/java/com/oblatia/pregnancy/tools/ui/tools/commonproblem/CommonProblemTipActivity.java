/*
 * Shows the tips for one common-problem word and category, loads them through the injected
 * controller, and opens a detail screen when a tip is tapped. onCreate reads the intent extras,
 * sets the title, wires up the list, the adapter and the retry view, and then asks the controller
 * for tips. The results arrive as a CommonProblemTipEvent in onEventMainThread, which stores them
 * in tips and passes them, with their read marks, to the adapter. A tap sends every tip to the
 * detail screen with the tapped index, marks that tip read and, when a source string came in the
 * intent, reports the click. The first display of each row is reported the same way. tips stays
 * null until an event with data arrives.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CommonProblemTipController;
import com.oblatia.pregnancy.tools.event.CommonProblemTipEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CommonProblemTipActivity extends PregnancyToolBaseActivity {


    /**
     * Keys for the intent extras: the word id, title, category id, mode and optional source are
     * read under these names.
     */
    public static final String EXTRA_WID = "wid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CAT_ID = "cat_id";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FROM = "from";

    /**
     * Set by injection; every load, read-mark and report call in this screen goes through it.
     */
    @Inject
    CommonProblemTipController controller;

    private int wordId;
    private String title;
    private int catId;
    private ListView listView;
    private LoadingView loadingView;
    private CommonProblemTipAdapter adapter;
    private List<CommonProblemTipDO> tips;

    /**
     * Used only inside the analytics mode parameter sent on a tap.
     */
    private int mode;

    /**
     * Source tag; when it is null or empty, no exposure or click reports are sent.
     */
    private String from;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_problem_tip);
        readExtras(getIntent());
        initTitle();
        initViews();
        loadData();
    }


    /**
     * When there are no extras, the int fields stay 0 and the strings stay null; from is read only
     * if the intent carries that key.
     */
    private void readExtras(Intent intent) {
        Bundle mExtras = intent.getExtras();
        if (mExtras != null) {
            wordId = mExtras.getInt(EXTRA_WID);
            title = mExtras.getString(EXTRA_TITLE);
            catId = mExtras.getInt(EXTRA_CAT_ID);
            mode = mExtras.getInt(EXTRA_MODE);
            if (intent.hasExtra(EXTRA_FROM)) {
                from = mExtras.getString(EXTRA_FROM);
            }
        }

    }

    /**
     * Without a title extra, the title bar is left as it is.
     */
    private void initTitle() {
        if (title != null) {
            titleBarCommon.setTitle(title);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.problem_tip_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        adapter = new CommonProblemTipAdapter(this, new CommonProblemTipAdapter.ExposureStatisticsListener() {
            @Override
            public void onExposed(int floor) {
                if (!TextUtils.isEmpty(from)) {
                    HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                    htsdo.from = from;
                    // Action 1 marks a display here, while the tap handler below sends action 2
                    // for a click.
                    htsdo.action = 1;
                    htsdo.floor = floor;
                    htsdo.tips_id = String.valueOf(tips.get(floor).getId());
                    controller.reportExposure(PregnancyToolApp.getContext(), htsdo);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to tips.size() belongs to the footer added after loading, so
                // a tap on the footer does nothing.
                if(position < tips.size()) {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjwt-ckts");
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(),
                            new AnalysisClickAgent.Param("mmxd-ckxq").append("mode",
                                    StringUtils.concat(controller.getRoleMode(), "-", mode)));

                    // Every tip, not only the tapped one, is copied into the list sent to the
                    // detail screen, and the tapped position travels as the string tag, for
                    // example "4" for the fifth row.
                    SerializableList tipsList = new SerializableList<TipsDetailDO>();
                    List<TipsDetailDO> tDos = new ArrayList<TipsDetailDO>();
                    for (CommonProblemTipDO tipDO : tips) {
                        TipsDetailDO tDO = new TipsDetailDO();
                        tDO.setUrl(tipDO.getUrl());
                        tDO.setId(tipDO.getId());
                        tDO.setTitle(tipDO.getTitle());
                        tDO.setSummary(tipDO.getIntroduction());
                        tDO.setImage(tipDO.getThumbnails());
                        tDos.add(tDO);
                    }
                    tipsList.setList(tDos);
                    tipsList.setTag(String.valueOf(position));

                    // The detail screen's title depends on whether the controller is in parenting
                    // mode.
                    String readableTitle = controller.isParentingMode() ? getResources().getString(R.string.mother_knowledge) : getString(R.string.common_problem);

                    PregnancyToolDock.enterToolActivity.startTipsDetails(CommonProblemTipActivity.this, tipsList, readableTitle,null);
                    // 设置已读标记
                    ReadableDO gos = adapter.getReadable(position);
                    // A missing read mark skips saving; otherwise the mark is stored through the
                    // controller and the list is redrawn, so the title switches to its read
                    // colour.
                    if (gos != null) {
                        gos.setIs_read(true);
                        controller.saveReadable(gos);
                        adapter.notifyDataSetChanged();
                    }

                    // Sends a click report with the tapped position as floor, but only when a
                    // source tag was given.
                    if (!TextUtils.isEmpty(from)) {
                        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                        htsdo.from = from;
                        htsdo.action = 2;
                        htsdo.floor = position;
                        htsdo.tips_id = String.valueOf(tips.get(position).getId());
                        controller.reportExposure(PregnancyToolApp.getContext(), htsdo);
                    }
                }
            }
        });
        // Tapping the loading view repeats the request, for example after the no-network state.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }


    /**
     * The tips are not returned here; they come back later through onEventMainThread, and this
     * method only chooses between the loading and no-network states.
     */
    private void loadData() {
        if (NetWorkStatusUtils.isConnected(CommonProblemTipActivity.this)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            controller.requestProblemTips(wordId, catId);
        } else {
            loadingView.setStatus(CommonProblemTipActivity.this, LoadingView.STATUS_NONETWORK);
        }
    }


    public void onEventMainThread(CommonProblemTipEvent event) {
        // A null or empty result shows the no-data state and leaves any earlier tips in place.
        if (event.tips != null && event.tips.size() > 0) {
            loadingView.setStatus(0);
            listView.setVisibility(View.VISIBLE);
            tips = event.tips;
            if (adapter != null) {
                // Read marks are fetched for the new tips by URL so that the adapter can pair them
                // with tips by position.
                adapter.setData(tips, getReaderList());
                // On each successful event, a footer with its spinner hidden and the
                // loading-complete text is appended below the list.
                View viewSendHeader = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.publci_list_footer_more, null);
                viewSendHeader.findViewById(R.id.pb_footer).setVisibility(View.GONE);
                TextView tv = (TextView) viewSendHeader.findViewById(R.id.tv_footer);
                tv.setText(getString(R.string.loading_complete));
                listView.addFooterView(viewSendHeader);
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    /**
     * Collects each tip's URL in list order and asks the controller for the matching read marks;
     * with no tips, it passes an empty list.
     */
    public List<ReadableDO> getReaderList() {
        List<String> strUrl = new ArrayList<String>();
        if (tips != null && tips.size() > 0) {
            for (CommonProblemTipDO gos : tips) {
                strUrl.add(gos.getUrl());
            }
        }
        return controller.getReadables(strUrl);
    }

}
