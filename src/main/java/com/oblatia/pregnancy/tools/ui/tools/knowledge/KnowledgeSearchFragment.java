/*
 * Shows knowledge-tip search results in a paged list with ads mixed in. search resets state and
 * calls requestData. requestData asks KnowledgeTipController for a page of tips when the host
 * reports TYPE_ALL_RESULT, or otherwise for a keyword search offset by the tips already held.
 * Results arrive as a KnowledgeTipEvent in onEventMainThread, which appends them to tips, requests
 * ads once, and updates the footer and adapters. tips is shared by reference with
 * KnowledgeTipAdapter, which SearchAllResultAdAdapter wraps, so list positions must be mapped
 * through adAdapter before indexing tips.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.SearchAllResultAdAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.tools.event.KnowledgeTipEvent;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeSearchFragment extends SearchBaseFragment {

    @Inject
    KnowledgeTipController controller;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LoadingView loadingView;
    private boolean isLoadMore;
    private boolean isRefresh;
    private String keyword;
    private KnowledgeTipAdapter tipAdapter;
    private SearchBaseFragment.SearchFragmentCallbacks callbacks;
    /**
     * Cleared only when a load returns no tips, which stops further loadMore calls from scrolling;
     * a non-empty result sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True from the moment requestData sends a request until the result event arrives, so
     * scrolling cannot start a second overlapping load.
     */
    private boolean loading;
    private ProgressBar footerProgress;
    private TextView footerText;
    private View footerView;
    /**
     * Index of the last visible ListView row, footer included, and kept current by onScroll.
     */
    private int lastVisiblePosition;
    private SearchAllResultAdAdapter adAdapter;
    /**
     * Values compared with callbacks.getType(); TYPE_ALL_RESULT switches loading to the page-based
     * loadTips call.
     */
    public static int TYPE_ALL_RESULT = 1;
    public static int TYPE_OTHER = 2;
    /**
     * Stays -1 when the fragment has arguments without "intent_from", and stays 0 when it has no
     * arguments at all.
     */
    private int intentFrom;
    private boolean fromGlobalSearch = false;
    public String from;

    /**
     * The host activity must implement SearchFragmentCallbacks; otherwise attaching fails with a
     * ClassCastException whose message names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (SearchFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnItemClickListener");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.knowledge_search_fragment;
    }

    @Override
    protected void initView(View view) {

        // Arguments are read before the list is built, so from, intentFrom and fromGlobalSearch
        // are set before any exposure or click report uses them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromGlobalSearch = bundle.getBoolean("fromGlobalSearch", false);
            intentFrom = bundle.getInt("intent_from", -1);
            from = bundle.getString("from");
        }
        titleBarCommon.setCustomTitleBar(-1);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        setupListView();
        setupLoadingView();
    }

    private void setupListView() {
        listView = pullListView.getRefreshableView();
        listView.setClipToPadding(false);
        footerView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView on a ListView that already has an adapter.
        listView.addFooterView(footerView);
        listView.setDivider(null);
        FragmentActivity context = getActivity();
        // The adapter receives the same tips list this fragment appends to, so only a notify call
        // is needed after tips changes.
        tipAdapter = new KnowledgeTipAdapter(context, tips, controller.getReaderManager());
        tipAdapter.setExposureListener(new KnowledgeTipAdapter.ExposureListener() {
            @Override
            public boolean onExpose(KnowledgeTipDO knowledgeTipDO, int floor) {
                HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();
                homeTipsStaticDO.from = from;
                homeTipsStaticDO.floor = floor;
                homeTipsStaticDO.action = 1;
                homeTipsStaticDO.tips_id = String.valueOf(tips.get(floor).getId());
                controller.reportTipsExposure(getContext(), homeTipsStaticDO);
                // Returning true makes the adapter mark the tip as exposed, so each tip is
                // reported once until it is replaced.
                return true;
            }
        });
        adAdapter = new SearchAllResultAdAdapter(context, listView, tipAdapter);
        listView.setAdapter(adAdapter);

        pullListView.setPullToRefreshEnabled(false);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                             @Override
                                             public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                 try {
                                                     int total = adAdapter.getCount();
                                                     // The footer row sits one past the adapter's last
                                                     // row, so the end is reached when the last visible
                                                     // index equals the adapter count: with 20 adapter
                                                     // rows plus the footer, first visible 15 and 6
                                                     // visible gives 15 - 1 + 6 = 20, which triggers
                                                     // loadMore.
                                                     if (total != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
                                                             && lastVisiblePosition == total && hasMore) {
                                                         loadMore();
                                                     }
                                                 } catch (Exception e) {
                                                     e.printStackTrace();
                                                 }
                                             }

                                             @Override
                                             public void onScroll(AbsListView view, int firstVisibleItem,
                                                                  int visibleItemCount, int totalItemCount) {
                                                 // This is the zero-based index of the last row on
                                                 // screen: for example, rows 3 to 7 give 3 - 1 + 5 =
                                                 // 7.
                                                 lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
                                             }
                                         }
        );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                                                // Ad rows inserted by adAdapter are not tips and do
                                                // nothing when tapped.
                                                if (!adAdapter.isOrigData(position)) {
                                                    return;
                                                }

                                                int realPos = adAdapter.getOrigPos(position);
                                                // A mapped position equal to tips.size() is one past
                                                // the last tip and has no tip to open.
                                                if (tips.size() == (realPos)) {
                                                    return;
                                                }

                                                if (callbacks != null)
                                                    callbacks.onItemClickStatistics();

                                                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "zskss-ckts");

                                                openTip(realPos);
                                                HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();
                                                homeTipsStaticDO.from = from;
                                                // The click report uses the raw ListView position,
                                                // which counts inserted ads, while tips_id comes
                                                // from the mapped tip index.
                                                homeTipsStaticDO.floor = position;
                                                homeTipsStaticDO.action = 2;
                                                homeTipsStaticDO.tips_id = String.valueOf(tips.get(realPos).getId());
                                                controller.reportTipsExposure(getContext(), homeTipsStaticDO);
                                                controller.reportSearchClick(tips, realPos, keyword, searching, fromGlobalSearch, intentFrom);
                                            }
                                        }
        );
    }

    private void setupLoadingView() {
        loadingView.setStatus(0);
        // Tapping the loading view, for example in the no-network state, retries requestData with
        // the current refresh and load-more flags.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Category passed with every controller request; it stays -1 until search supplies one.
     */
    int category = -1;

    @Override
    public void search(String keyword, boolean takeHistory, int category) {
        this.keyword = keyword;
        this.category = category;
        isRefresh = false;
        isLoadMore = false;
        // An empty keyword is accepted only when takeHistory is true; otherwise a toast is shown
        // and the current results stay.
        if (!TextUtils.isEmpty(this.keyword) || takeHistory) {
            DeviceUtils.hideSoftKeyboard(getActivity());
            tips.clear();
            page = 1;
            if (adAdapter != null) {
                // Clearing the inserted ads and adLoaded lets requestAd fetch ads again for the
                // new keyword once results arrive.
                adAdapter.setInsertData(new ArrayList<CRModel>());
            }
            adLoaded = false;
            // Both adapters are created together in setupListView, so a non-null tipAdapter also
            // means adAdapter exists.
            if (tipAdapter != null) {
                tipAdapter.refreshReadStates();
                adAdapter.notifyDataSetChanged();
            }
            requestData();
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.no_search_content));
        }
    }

    private void loadMore() {
        isRefresh = false;
        isLoadMore = true;
        // Only the page-based mode advances page; keyword mode pages by the number of tips already
        // held.
        if (callbacks != null && callbacks.getType() == TYPE_ALL_RESULT) {
            page += 1;
        }
        requestData();
    }

    private void refresh() {
        isRefresh = true;
        isLoadMore = false;
        if (callbacks != null && callbacks.getType() == TYPE_ALL_RESULT) {
            page = 1;
        }
        requestData();
    }

    /**
     * Id of the last tip held, or -1 when the list is empty, sent to loadTips as the paging
     * anchor.
     */
    int lastId = -1;
    private int page = 1;

    private void requestData() {
        if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
            // The flags choose the progress indicator: the pull header for a refresh, the footer
            // spinner for load more, or the full-screen loader for a new search.
            if (isRefresh) {
                pullListView.setRefreshing();
                loadingView.setStatus(0);
            } else if (isLoadMore) {
                setFooterState(LOAD_MORE_STATE.LOADING);
                loadingView.setStatus(0);
            } else {
                setFooterState(LOAD_MORE_STATE.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            loading = true;
            listView.setVisibility(View.VISIBLE);

            if (tips.size() >= 1) {
                lastId = tips.get(tips.size() - 1).getId();
            } else {
                lastId = -1;
            }
            if (callbacks != null && callbacks.getType() == TYPE_ALL_RESULT) {
                controller.loadTips(category, page, lastId);
            } else {
                // The offset is the count of tips already shown, or -1 for a first search: with 20
                // tips held it sends 20.
                controller.searchTipsByKeyword(category, keyword, tips.size() > 0 ? tips.size() : -1);
            }
        } else {
            // Without a network no request is made, and loading stays false, so scrolling can
            // trigger a retry.
            listView.setVisibility(View.GONE);
            setFooterState(LOAD_MORE_STATE.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    private void openTip(int pos) {
        if (pos < tips.size()) {
            String url = tips.get(pos).getUrl();
            String title = getString(R.string.knowledges_beiyun);
            // Baby mode is checked first, so it decides the title even if pregnancy mode is also
            // reported; the default is the pre-pregnancy title.
            if (controller.isBabyMode()) {
                title = getString(R.string.knowledges_yuer);
            } else if (controller.isPregnancyMode()) {
                title = getString(R.string.knowledges_yunqi);
            }
            WebViewActivity.enterActivity(PregnancyToolApp.getContext(), WebViewParams.newBuilder().withUrl(url).withTitle(title).build());
            // The ListView observes adAdapter, so the wrapper is notified as well, and the read
            // title colour appears at once.
            tipAdapter.markRead(pos);
            adAdapter.notifyDataSetChanged();
        }
    }

    private boolean adLoaded = false;
    private List<KnowledgeTipDO> tips = new ArrayList<KnowledgeTipDO>();

    /**
     * Handles the result of every request sent by requestData; the flags still hold the values set
     * for that request.
     */
    public void onEventMainThread(KnowledgeTipEvent event) {
        loading = false;
        loadingView.setStatus(0);
        pullListView.onRefreshComplete();
        // A refresh result only stops the spinners, and its tips are not appended.
        if (!isRefresh) {
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                setFooterState(LOAD_MORE_STATE.GONE);
            } else {
                List<KnowledgeTipDO> ts = event.tips;
                if (ts != null && ts.size() != 0) {
                    // New tips are appended in place, so the adapter sees them through the shared
                    // list.
                    tips.addAll(ts);
                    // Ads are requested only once the first results exist; requestAd itself
                    // returns early after a successful ad load.
                    requestAd();
                    setFooterState(LOAD_MORE_STATE.COMPLETE);
                    hasMore = true;
                    // This branch covers a result arriving before setupListView created the
                    // adapters.
                    if (tipAdapter == null) {
                        FragmentActivity context = getActivity();
                        tipAdapter = new KnowledgeTipAdapter(context, tips, controller.getReaderManager());
                        adAdapter = new SearchAllResultAdAdapter(context, listView, tipAdapter);
                        listView.setAdapter(adAdapter);
                    } else {
                        tipAdapter.refreshReadStates();
                        adAdapter.notifyDataSetChanged();
                    }
                } else {
                    hasMore = false;
                    // An empty page during paging only shows the "complete" footer and returns,
                    // skipping the exposure report and the reset of isClickKeywordToSearch below.
                    if (isRefresh || isLoadMore) {
                        setFooterState(LOAD_MORE_STATE.COMPLETE); // 无数据了
                        return;
                    } else {
                        loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_relate_content);
                        setFooterState(LOAD_MORE_STATE.GONE);
                    }
                }
                // The host must be a KnowledgeSearchActivity, which holds whether the search began
                // from a tapped suggested keyword.
                KnowledgeSearchActivity activity = (KnowledgeSearchActivity) getActivity();
                // Exposure is reported only while at most 10 tips are held: for example, a first
                // page of 10 is reported, but after a second page brings the total to 20 it is
                // not.
                if (tips != null && tips.size() <= 10) {
                    // The keyword index is sent one-based, so a tap on the first suggested keyword
                    // sends 1, and a typed search sends 0.
                    controller.reportSearchExposure(activity.isClickKeywordToSearch, ts, keyword, searching, fromGlobalSearch, intentFrom, activity.isClickKeywordToSearch ? activity.clickKeywordIndex + 1 : 0);
                }
                activity.isClickKeywordToSearch = false;
            }
        }
    }


    /**
     * ERROR and LOADING show the footer with text; COMPLETE hides the spinner and shows the end
     * text; GONE hides the whole footer.
     */
    private void setFooterState(LOAD_MORE_STATE status) {
        if (status == LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_error));
        } else if (status == LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_more));
        } else if (status == LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (status == LOAD_MORE_STATE.COMPLETE) {
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_complete));
        }
    }

    // Requests the ads inserted into the result list, once per search
    private void requestAd() {
        if (!adLoaded) {
            // The fragment's hash code keys both the page-refresh registration and the local
            // inventory, and onDestroy removes it with the same key.
            int hashCode = hashCode();
            CRController.getInstance().addPageRefresh(CR_ID.SEARCH_ALL_RESULT.value(), hashCode);
            try {
                final CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.SEARCH_ALL_RESULT).withAd_pos(CR_ID.SEARCH_ALL_RESULT_ITEM)
                        .withMode(BeanManager.getInstance().getUserIdentify(getActivity().getApplicationContext())).withLocalKucunKey(hashCode)
                        .withOnCRClickListener(new OnCRClickListener() {
                            @Override
                            public void onClick(CRModel crModel) {
                                Context context = getActivity();
                                // The ad is flagged as clicked and a click statistic is posted
                                // before the jump is handled.
                                crModel.isClicked = true;
                                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                                // The jump goes through the cross-module stub only when ViewUtil
                                // does not handle it itself.
                                if (!ViewUtil.interceptJump(context, crModel)) {
                                    ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).handleADJump(context.getApplicationContext(), crModel, "pregnancy-tools-ad");
                                }
                            }
                        }).build());
                config.setSearchKeyword(keyword);
                CRController.getInstance().requestQuavolixAD(config,
                        new OnCrListener() {
                            @Override
                            public void onComplete(HashMap<Integer, List<CRModel>> map) {
                                // adLoaded becomes true only on success, so after a failure the
                                // next result page requests ads again.
                                adLoaded = true;
                                // Ads are grouped by position id, and only those for the
                                // result-item position are inserted into the list.
                                List<CRModel> ad = map.get(CR_ID.SEARCH_ALL_RESULT_ITEM.value());
                                adAdapter.setAdConfig(config);
                                adAdapter.setInsertData(ad);
                            }

                            @Override
                            public void onFail(String error) {

                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // The same hash code used by requestAd removes this page's ad registration before the
        // fragment is destroyed.
        CRController.getInstance().removePageRefresh(CR_ID.SEARCH_ALL_RESULT.value(), hashCode(), pullListView.getRefreshableView());
        super.onDestroy();
    }
}
