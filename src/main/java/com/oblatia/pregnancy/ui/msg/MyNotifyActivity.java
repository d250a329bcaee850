/*
 * Shows a list of notification messages of one numeric type, passed in through the "type" extra.
 * onCreate reads the type, picks the title, attaches a MyNotifyAdapter to the shared msgList and
 * requests data from MyNotifyController. Results come back through
 * onEventMainThread(MyNotifyEvent), which refills msgList in place and switches between list,
 * no-data and no-network states. Item taps are handed to JumperUtil, and a later WebViewEvent of
 * type 1 marks the remembered clicked message as done.
 */
package com.oblatia.pregnancy.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.controller.my.MyNotifyController;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 我的通知
 */
public class MyNotifyActivity extends PregnancyActivity {

    /**
     * Filled by the view binder; these are null after unbind.
     */
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.pulllistview)
    ListView pullListView;

    /**
     * Guards loadData against overlapping requests; only the MyNotifyEvent handler resets it.
     */
    private boolean loading = false;
    /**
     * The adapter holds this same list object, so it must be changed in place (clear/addAll)
     * rather than reassigned.
     */
    List<MsgModel> msgList = new ArrayList<MsgModel>();
    /**
     * Defaults to 0 when the extra is missing; it selects the title and is passed to
     * loadSystemNotice.
     */
    private int type = 0;
    private MyNotifyAdapter adapter;

    @Inject
    MyNotifyController controller;

    @Inject
    JumperUtil jumperUtil;


    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyNotifyActivity.class);
        intent.putExtra("type", type);
        // Needed so the screen can be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_community_notify);
        readIntent(getIntent());
        titleBarCommon.setTitle(com.velmefen.yunqi.R.string.youma_tongzhi);
        // Type 331 gets the xiaoyouzi title; every other type keeps youma_tongzhi.
        if (type == 331) {
            titleBarCommon.setTitle(com.velmefen.yunqi.R.string.xiaoyouzi);
        } else {
            titleBarCommon.setTitle(com.velmefen.yunqi.R.string.youma_tongzhi);
        }
        // The adapter must exist before loadData, because the result handler calls
        // notifyDataSetChanged on it.
        onExtraAction();
        loadData();
    }

    private void readIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
    }

    private void onExtraAction() {
        adapter = new MyNotifyAdapter(this, msgList);
        pullListView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view retries the request, for example from the no-network
                // state.
                loadData();
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is used directly as an index into msgList.
                MsgModel msgModel = msgList.get(position);
                if (msgModel.message.uri_type == 3004) {
                    // Only a uri_type 3004 message is remembered for the WebViewEvent handler.
                    clickedIndex = position;
                }
                // Statistic "016" is started only once; finish ends it.
                if (!AppStatisticsController.getInstance().hasStatistics("016")) {
                    AppStatisticsController.getInstance().addStatistics(new StatisticsModel("016"));
                }
                // Push types 3028 through 3033 inclusive also report page "001000", joining
                // uri_type and attr_id with ";".
                if (3028 <= msgModel.getPush_type() && msgModel.getPush_type() <= 3033) {
                    AppStatisticsController.getInstance().reportParam(StatisticsParam.newBuilder().setPageCode("001000").setUriType(String.valueOf(msgModel.message.uri_type)).setExtra(StringToolUtils.concat(msgModel.message.uri_type, ";", msgModel.message.attr_id)).setPosition(position).setColumnId(String.valueOf(msgModel.columnId)).build());
                }
                jumperUtil.handleMsgClick(MyNotifyActivity.this, msgModel);
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, even if no item was tapped and "016" was never started.
        AppStatisticsController.getInstance().endStatistics("016");
    }

    /**
     * 加载
     */
    final void loadData() {
        // While a request is pending, further calls do nothing until the result event arrives.
        if (!loading) {
            loading = true;
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            controller.loadSystemNotice(type);
        }
    }

    public void onEventMainThread(MyNotifyController.MyNotifyEvent event) {
        // A null or empty result leaves the current list as it is, but the loading state is still
        // cleared below.
        if (event.messages != null) {
            List<MsgModel> messages = event.messages;
            if (messages.size() > 0) {
                msgList.clear();
                msgList.addAll(messages);
                adapter.notifyDataSetChanged();
                int index = messages.size();
                // Scrolls to the last row; for example, 5 messages gives setSelection(4).
                pullListView.setSelection(index - 1);
            }
        }
        // Resets the loading status first, so refreshEmptyState can set the final state.
        loadingView.setStatus(0);
        loading = false;
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // An empty list shows the no-network state when offline and the no_notice message
        // otherwise, and hides the list.
        if (msgList.size() == 0) {
            if (!NetWorkStatusUtil.isConnected(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.showStatus(LoadingView.STATUS_NODATA, R.string.no_notice);
            }
            pullListView.setVisibility(View.GONE);

        } else {
            loadingView.setStatus(0);
            pullListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stays -1 until a 3004 item is tapped, and is not reset when the list reloads.
     */
    int clickedIndex = -1;

    public void onEventMainThread(WebViewEvent event) {
        // Type 1 marks the remembered message done, so its row then shows the you_appealed text.
        if (event.type == 1) {
            try {
                // With index -1 or a stale index, get throws, and the catch below swallows it.
                MsgModel msgModel = msgList.get(clickedIndex);
                msgModel.setIs_done(true);
                controller.removeMessage(msgModel);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
