/*
 * Shows one community's detail messages in a list, with pull-to-refresh and load-more both turned
 * off. It is opened with a community id and name. onCreate sets up views, reads the extras and
 * asks MsgCommunityController to load rows in the background. The rows come back as a
 * MsgCommunityDetailEvent on the main thread and fill the adapter and the loading view. The
 * title-bar button opens the community's settings, and tapping the loading view retries the load.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.R;
import com.oblatia.message.event.MsgCommunityDetailEvent;
import com.oblatia.period.base.activity.PeriodBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCommunityDetailActivity extends PeriodBaseActivity {

    private LoadingView loadingView;
    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private static final String EXTRA_ID = "communtityId";
    private static final String EXTRA_NAME = "communtityName";

    private MsgCommunityDetailAdapter adapter;
    private int communityId;
    private String communityName;

    /**
     * The flag set in getIntent lets this be called with a non-activity context, such as the one
     * the list adapter holds.
     */
    public static void enterActivity(Context context, int communtityId
            , String communtityName) {
        context.startActivity(getIntent(context, communtityId, communtityName));
    }

    public static Intent getIntent(Context context, int communtityId
            , String communtityName) {
        Intent intent = new Intent(context, MsgCommunityDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ID, communtityId);
        intent.putExtra(EXTRA_NAME, communtityName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_msgcommunity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData uses the views found in initViews, and initListeners attaches to
        // loadingView.
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.msg_community_detail_ptrV);
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
    }

    private void initData(){
        //接收发射的参数
        communityId = getIntent().getIntExtra(EXTRA_ID, 0);
        // A missing id falls back to 0. A missing name gives null, which is then passed to
        // setTitle.
        communityName = getIntent().getStringExtra(EXTRA_NAME);

        titleBarCommon.setTitle(communityName); //标题
        refreshLayout.setCloseLoadMore(true);
        refreshLayout.setCloseRefresh(true);

        layoutManager = new LinearLayoutManager(this);
        adapter = new MsgCommunityDetailAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData(){
        // Only the loading state is set here; the result arrives later through onEventMainThread.
        loadingView.setStatus(LoadingView.STATUS_LOADING);//加载中
        MsgCommunityController.getInstance().loadDetail(communityId);
    }

    /**
     * Following the EventBus naming convention, this runs on the main thread for each
     * MsgCommunityDetailEvent, such as the one loadDetail posts.
     */
    public void onEventMainThread(MsgCommunityDetailEvent event){
        adapter.setItems(event.models);
        if(event.models.size() > 0){
            recyclerView.moveToPosition(adapter.getFirstPosition());//默认显示到第一位置
            // Status 0 hides the loading overlay once there is data.
            loadingView.setStatus(0);//隐藏加载状态
        }else{
            loadingView.setStatus(LoadingView.STATUS_NODATA);//无数据
        }
    }

    private void initListeners(){

        //跳转至社区设置界面
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The community id is wrapped in a JSON object as forum_id, Base64-encoded,
                    // and passed as the params query value of the settings URI opened by the
                    // router.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("forum_id", communityId);
                    String params = "oblatia:///circles/forum/setting?params=" + new String(Base64Str.encode(jsonObject.toString().getBytes()));
                    QuavolixDilutions.getInstance().openUri(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //点击刷新
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading or no-data view repeats the load from scratch.
                loadData();
            }
        });
    }
}
