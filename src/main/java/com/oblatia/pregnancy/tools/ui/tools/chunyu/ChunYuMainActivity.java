/*
 * Screen that lists the user's past questions and sends taps on to the chat, ask and feedback
 * screens. onCreate builds the views and records the launch source. Every onResume rereads the
 * service login flag from the injected controller and calls loadData, which shows the empty
 * layout, asks the controller for history, or requests a service login. The onEventMainThread
 * handlers take the results, refill problemList (shared with ChunYuMainAdapter), and switch which
 * of three areas is visible: the data layout, the no-data layout or the loading view.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuMainControlller;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuChatReplyEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuLoginEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuMainEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 春雨医生主界面
 */

public class ChunYuMainActivity extends PregnancyToolBaseActivity {

    LinearLayout noDataLayout;
    LinearLayout dataLayout;
    LoadingView loadingView;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    TextView noDataAskView;
    TextView dataAskView;
    TextView feedbackView;

    ChunYuMainAdapter adapter;
    /**
     * Shared by reference with the adapter, so refilling it in the event handler and calling
     * notifyDataSetChanged updates the rows; loadData also checks its size to decide whether to
     * show the spinner.
     */
    List<ChunYuHistoryProblemDO> problemList = new ArrayList<>();

    /**
     * Service login flag, reread from the controller in each onResume; loadData uses it to choose
     * between loading history and requesting a login.
     */
    private boolean chunyuLoggedIn;

    @Inject
    ChunYuMainControlller controller;

    public static final String EXTRA_FROM = "from";
    /**
     * Launch source from the EXTRA_FROM intent extra; null when the caller sets none, and passed
     * as-is to analytics.
     */
    String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chunyu_main);

        titleBarCommon.setTitle(R.string.chunyu_doc_title);

        // Must run before trackSource, which reports this value.
        readSourceFromIntent(getIntent());

        initViews();

        trackSource();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume rather than once in onCreate, so a login state stored by the
        // controller while this screen was hidden is picked up on return.
        chunyuLoggedIn = controller.getChunyuLoginState();
        loadData(false);
    }

    private void trackSource() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("来源", source);
        // Sends the source under a single key; a missing source goes in as a null value, which
        // HashMap accepts.
        AnalysisClickAgent.onEvent((Context) this, "mywz", (Map) maps);
    }

    private void readSourceFromIntent(Intent intent) {
        source = intent.getStringExtra(EXTRA_FROM);
    }

    private void initViews() {
        initNoDataViews();

        initDataViews();

        View footerView = createFooterView();

        // The footer sits after the last problem, at position getCount(), which the item click
        // listener skips.
        listView.addFooterView(footerView);

    }

    private void initDataViews() {
        dataLayout = (LinearLayout) findViewById(R.id.llDataView);
        dataAskView = (TextView) findViewById(R.id.tvDataAsk);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        listView = pullToRefreshListView.getRefreshableView();
        // Pulling is disabled, so loads come from onResume, the loading view tap and the reply
        // event, each calling loadData(false).
        pullToRefreshListView.setPullToRefreshEnabled(false);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        adapter = new ChunYuMainAdapter(this, problemList);
        listView.setAdapter(adapter);

        // Tapping the loading view, for example in its no-network state, retries the load.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer sits at position == count
                if (position != adapter.getCount()) {

                    AnalysisClickAgent.onEvent(ChunYuMainActivity.this, "wywz-ls");

                    ChunYuHistoryProblemDO problem = problemList.get(position);
                    if (problem != null) {
                        // A problem with status "s" is sent to controller.deleteProblem by id and
                        // its local status becomes "v", so the adapter redraws it in black_c
                        // instead of red_b and the chat screen receives "v".
                        if ("s".equals(problem.getStatus())) {
                            controller.deleteProblem(problem.getId());
                            problem.setStatus("v");
                            adapter.notifyDataSetChanged();
                        }

                        // The id is turned into a string by concatenation, and the status passed
                        // is the one after the change above.
                        PregnancyToolDock.enterToolActivity.startChunYuChat(ChunYuMainActivity.this, "" + problem.getId(), problem.getStatus());
                    }
                }
            }
        });

        dataAskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyToolDock.enterToolActivity.startChunYuPublic(ChunYuMainActivity.this);
                AnalysisClickAgent.onEvent(ChunYuMainActivity.this, "mywz-tw");
            }
        });

    }

    private void initNoDataViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.llNoDataView);
        noDataAskView = (TextView) findViewById(R.id.tvNoDataAsk);
        feedbackView = (TextView) findViewById(R.id.tvFeedback);

        noDataAskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyToolDock.enterToolActivity.startChunYuPublic(ChunYuMainActivity.this);
                AnalysisClickAgent.onEvent(ChunYuMainActivity.this, "mywz-tw");
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });
    }

    private View createFooterView() {
        View footer = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.chunyu_main_foot, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });
        return footer;
    }

    private void openFeedback() {
        AnalysisClickAgent.onEvent(ChunYuMainActivity.this, "mywz-fk");
        controller.jumpToFeedback(ChunYuMainActivity.this);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean fromRefresh) {
        // With a network, app login false shows the no-data layout; app login true with the
        // service flag true loads history; app login true with the flag false requests a service
        // login.
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {//网络连接正常
            // The spinner appears only while no rows exist, so a reload over existing rows keeps
            // them visible until new data arrives.
            if (problemList.size() == 0) {
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }

            if (!controller.isLogined()) {
                noDataLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (chunyuLoggedIn) {
                    controller.loadConversationHistory();
                } else {
                    // This tag comes back in ChunYuLoginEvent.loginToken; the handler below
                    // ignores events carrying any other token.
                    controller.requestChunYuLogin("ChunYuMainActivity");
                }
            }
        } else {//没网络
            // Offline, a refresh only shows a toast and ends the pull animation; a normal load
            // shows the spinner and still calls loadHistoryProblems.
            if (fromRefresh) {
                ToastUtils.showToastById(this, R.string.network_error_no_network);
                if (pullToRefreshListView.isRefreshing())
                    pullToRefreshListView.onRefreshComplete();
            } else {
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                controller.loadHistoryProblems();
            }
        }
    }

    public void onEventMainThread(ChunYuMainEvent event) {
        List<ChunYuHistoryProblemDO> data = event.historyProblems;
        // Ends any running pull animation before the layouts change.
        if (pullToRefreshListView.isRefreshing())
            pullToRefreshListView.onRefreshComplete();

        // Non-empty data replaces the list wholesale. Null or empty data leaves problemList
        // untouched and hides the data layout; the network state then picks the no-data layout or
        // the loading view's no-network status, whose tap retries.
        if (data != null && !data.isEmpty()) {
            problemList.clear();
            problemList.addAll(data);
            adapter.notifyDataSetChanged();
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            if (NetWorkStatusUtils.isNetworkAvailable(this)) {//有网络
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {//无网络
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

    public void onEventMainThread(ChunYuLoginEvent event) {
        // Only login results requested by this screen are handled.
        if ("ChunYuMainActivity".equals(event.loginToken)) {
            if (event.result != null) {
                // Error code 0 counts as success: the controller stores the login and loads
                // history; any other code shows the returned error message in the loading view.
                if (event.result.getError() == 0) {
                    controller.setChunyuLoginState();
                    controller.loadConversationHistory();
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setContent(LoadingView.STATUS_NODATA, event.result.getError_msg());
                }
            } else {
                // With no result at all, a fixed string resource is shown instead.
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setContent(LoadingView.STATUS_NODATA, R.string.again_look);
            }
        }
    }

    /**
     * A reply event reloads the list so row statuses reflect the new reply.
     */
    public void onEventMainThread(ChunYuChatReplyEvent event) {
        loadData(false);
    }
}
