/*
 * Shows the 小柚子 message list in chat order, with the newest entry at the bottom. onCreate reads
 * the intent, finds the views, asks XiaoyouziController for the latest messages and then wires the
 * listeners. Results come back as XiaoyouziResultEvent: a first load replaces the list, and a
 * history load prepends older entries. The history load fires when the user scrolls to the top and
 * stops, and it is keyed by the oldest entry's date. The header view sits above the list while a
 * load is pending and is removed once results arrive. Help and new-feature rows lead to web pages.
 * A version-update flag, refreshed through ExtendOperationController, decides what the new-feature
 * row does.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.FinishXiaoyouziActivityEvent;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.API;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.MsgType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoyouziActivity extends PeriodBaseActivity implements
        View.OnClickListener, CommomCallBack {
    /**
     * TAG：
     */
    private static final String TAG = "MyLocalReminderActivity";
    /**
     * listview
     */
    private ListView listView;
    /**
     * 提醒列表的适配器
     */
    private XiaoyouziAdapter adapter;
    /**
     * 提醒列表的数据集合
     */
    private List<MessageAdapterModel> messageList = new ArrayList<MessageAdapterModel>();
    /**
     * 加载动画view
     */
    private LoadingView loadingView;
    private RelativeLayout rlNew;
    private RelativeLayout rlHelp;
    private TextView tvNew;
    private TextView tvImageModeNew;
    private LinearLayout llNewHelp;
    /**
     * listview的头
     */
    private View headerView;
    /**
     * 是否有版本更新
     */
    private boolean isVersionUpdate = false;
    /**
     * Last first-visible position reported by onScroll. A value of 0 means the top row, which is
     * the header while it is attached.
     */
    private int firstVisibleItem = 0;
    /**
     * Set by loadMore and cleared when a result event arrives, so only one history request runs at
     * a time.
     */
    private boolean isLoading = false;
    private int updates;
    /**
     * Cleared once a history load returns no messages, which stops any further history requests
     * from scrolling.
     */
    private boolean hasMore = true;
    /**
     * Set by onResult. When true, onDestroy posts UpdateMessageRead.
     */
    private boolean hasResult = false;

    /**
     * 启动小柚子
     */

    public static void enterActivity(Context context, int updates) {
        Intent intent = new Intent();
        intent.setClass(context, XiaoyouziActivity.class);
        intent.putExtra("updates", updates);
        // The new-task flag allows a start from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the views exist and unregistered in onDestroy. Its
        // callback touches tvNew, so it relies on initViews having run.
        ExtendOperationController.getInstance().register(extendOperationListener);
        // The order matters: loadData and setListeners use the views that initViews looks up.
        parseIntent();
        initViews();
        loadData();
        setListeners();
    }

    private void parseIntent() {
        updates = getIntent().getIntExtra("updates", 0);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleBarCommon.setTitle("小柚子");
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaoyouziActivity.this.finish();
            }
        }, null);
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top-right button opens the detail screen for the XIAOYOUZI message type,
                // with no extra argument.
                YoumaDetailActivity.enterActivity(getApplicationContext(), MsgType.XIAOYOUZI, null);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.listView);
//        listview的头
        headerView = ViewFactory.from(getApplicationContext())
                .getLayoutInflater().inflate(R.layout.header_youma,
                        null);
        // The header is added only once, and before any adapter is set. Older Android versions
        // need headers to be added before setAdapter.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        rlHelp = (RelativeLayout) findViewById(R.id.ll_help);

        rlNew = (RelativeLayout) findViewById(R.id.ll_new);
        tvNew = (TextView) findViewById(R.id.tv_new);
        tvImageModeNew = (TextView) findViewById(R.id.tvImageModeNew);
        llNewHelp = (LinearLayout) findViewById(R.id.ll_new_help);
        llNewHelp.setVisibility(View.VISIBLE);
    }

    /**
     * 点击事件的绑定
     */
    private void setListeners() {
        rlHelp.setOnClickListener(this);
        rlNew.setOnClickListener(this);
//        listview的滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 1、正在加载时，不能触发
                // 2、已经加载到了最后，也不需要再次加载了
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading
                        && firstVisibleItem == 0 && messageList.size() > 0 && hasMore) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The parameter shadows the field, so the field is set through the outer-class
                // reference.
                XiaoyouziActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });

    }

    private void loadData() {
        // updateLoadingState both shows the loading state and sends the first request to the
        // controller.
        updateLoadingState();
//        加载最新功能
        refreshNewFeatureState();
        // This registers the activity as MessageController's callback, so onResult can set
        // hasResult. onDestroy resets it to null.
        MessageController.getInstance().setCallBack((CommomCallBack) this);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The header is shown again above the list as a top marker while history loads. The result
        // handler removes it.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // Older pages are prepended, so index 0 is always the oldest entry, and its date is the
        // cursor for the next page.
        String updated_date = messageList.get(0).getUpdated_date();
        XiaoyouziController.getInstance().loadHistory(getApplicationContext(), updated_date);
    }

    /**
     * 加载 版本更新
     */
    private void refreshNewFeatureState() {
        try {
            // If this check throws, the catch below falls back to the same state as "no update".
            isVersionUpdate = MessageController.getInstance().hasNewVersion(
                    getApplicationContext());
            if (isVersionUpdate) {
                tvNew.setText("版本更新");
                tvImageModeNew.setVisibility(View.VISIBLE);
            } else {
                tvNew.setText("最新功能");
                // INVISIBLE hides the badge but keeps its space, so the row layout does not shift.
                tvImageModeNew.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isVersionUpdate = false;
            tvNew.setText("最新功能");
            tvImageModeNew.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 加载数据
     */
    private void updateLoadingState() {
        // The full-screen loading state is used only while nothing has been shown yet. Otherwise
        // the existing list stays visible during the refresh.
        if (messageList.size() == 0) {
            loadingView.setStatus(this, LoadingView.STATUS_LOADING);
        } else {
            loadingView.hide();
        }
        XiaoyouziController.getInstance().loadMessages(getApplicationContext());
    }


    /**
     * greenrobot EventBus handler, run on the main thread, that closes this screen when the event
     * is posted.
     */
    public void onEventMainThread(FinishXiaoyouziActivityEvent event) {
        finish();
    }

    /**
     * Handles a message result on the main thread. Any exception is printed and swallowed.
     */
    public void onEventMainThread(XiaoyouziResultEvent event) {
        try{
            // A null list leaves messageList as it is and only updates the empty view and the
            // loading flag.
            if (event.getMessages() == null) {
                updateEmptyState();
                isLoading = false;
                return;
            }
            if (!event.isLoadMore()) {
                messageList.clear();
                messageList.addAll(event.getMessages());
                updateAdapter();
                // After a full refresh the list jumps to its last position, where the newest
                // message is.
                listView.setSelection(messageList.size() - 1);
            } else {
                if (event.getMessages() == null || event.getMessages().size() == 0)
                    hasMore = false;
                listView.removeHeaderView(headerView);
                // Older messages go in front. For example, with 10 entries shown and 5 returned,
                // the list becomes 15 entries and position 4 is placed 50 pixels from the top,
                // near the old boundary.
                messageList.addAll(0, event.getMessages());
                updateAdapter();
                listView.setSelectionFromTop(event.getMessages().size() - 1, 50);
            }
            isLoading = false;
            // Runs after the list changes, so it sees the final size.
            updateEmptyState();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void updateAdapter() {
        // The adapter is created once with the same list object. Later changes to messageList only
        // need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new XiaoyouziAdapter(this, messageList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        if (messageList == null || messageList.size() == 0) {
            // The text reads "no reminders for now".
            loadingView.setContent(this, LoadingView.STATUS_NODATA, "暂时没有提醒哦");

        } else {
            loadingView.hide();
            // Once there is data, the header marker is no longer needed.
            listView.removeHeaderView(headerView);
        }
    }

    @Override
    public void onClick(View v) {
        try{
            int id = v.getId();
            if (id == R.id.ll_help) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "xyz-sybz");
                JSONObject js = new JSONObject();
                // Any exception thrown here, including from API.HELP, is caught by the outer
                // handler.
                js.put("url", API.HELP.getUrl());
                try {
                    js.put("title", getResources().getString(R.string.quavolix_help));
                    js.put("isFromYouzijie", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON (url, title, isFromYouzijie) is Base64-encoded from its default-charset
                // bytes and passed as the params query of an internal route.
                String url = "oblatia:///helper/youzijie?params=" + new String(Base64Str.encode(js.toString().getBytes()));
                QuavolixDilutions.getInstance().navigate(url);
            } else if (id == R.id.ll_new) {
                // When an update is available the row opens the update prompt. Otherwise it logs
                // an event and opens the new-features page with the current version name appended
                // after "lastv=".
                if (isVersionUpdate) {
                    MessageController.getInstance().showVersionUpdate(this);
                } else {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "xyz-zxgn");
                    WebViewActivity.enterActivity(this, WebViewParams
                            .newBuilder()
                            .withUrl(API.NEW_FEATURES.getUrl() + "lastv="
                                    + PackageUtil.getVersionName(this))
                            .withTitle("新版功能").withUseWebTitle(false)
                            .withIgnoreNight(false).withRefresh(false)
                            .build());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object object) {
        // Any callback from MessageController counts; the object passed in is not inspected.
        hasResult = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller state is cleared and the listeners are detached before the read-state
        // event is posted.
        MessageController.getInstance().clearShowActivity();
        ExtendOperationController.getInstance().unregister(extendOperationListener);
        MessageController.getInstance().setCallBack((CommomCallBack) null);
        if (hasResult) {
            EventBus.getDefault().post(new UpdateMessageRead(MsgType.XIAOYOUZI));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaoyouzi;
    }


    /**
     * A field initializer, so it is already set when onCreate registers it.
     */
    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {

        @Override
        public void excuteExtendOperation(int operatorID, Object retData) {
            // Only this operator ID refreshes the update row; every other ID is ignored.
            if (-8910 == operatorID) {
                refreshNewFeatureState();
            }
        }
    };
}
