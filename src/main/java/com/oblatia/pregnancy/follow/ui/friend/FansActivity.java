package com.oblatia.pregnancy.follow.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.follow.R;
import com.oblatia.follow.data.AddFriendModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.follow.base.PregnancyFollowBaseActivity;
import com.oblatia.pregnancy.follow.controller.AddFriendController;
import com.oblatia.pregnancy.follow.event.AddFriendFollowEvent;
import com.oblatia.pregnancy.follow.event.DeleteFriendFollowEvent;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.follow.ui.friend.adapter.FansFriendAdapter;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 用户的关注（type 0）或粉丝（type 1）列表；点一项进入她的个人主页
 */
public class FansActivity extends PregnancyFollowBaseActivity {

    @Inject
    AddFriendController mAddFriendController;

    private final List<AddFriendModel> friends = new ArrayList<>();
    private FansFriendAdapter adapter;
    private LoadingView loadingView;
    private int uid;
    private int type;
    private String formId;
    private int page = 1;
    private boolean loading;
    private boolean noMore;

    public static void enterActivity(Context context, int uid, int type, String formId) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        intent.putExtra("formId", formId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        // without a uid (the me tab's /myfocus) the list is the signed-in user's
        uid = getIntent().getIntExtra("uid", mAddFriendController.getUserId());
        type = getIntent().getIntExtra("type", 0);
        formId = getIntent().getStringExtra("formId");
        titleBarCommon.setTitle(type == 0 ? R.string.personal_attention : R.string.personal_fans);
        ListView listView = (ListView) findViewById(R.id.follow_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        adapter = new FansFriendAdapter(this, friends, mAddFriendController);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < friends.size()) {
                    PersonalActivity.toPersonalIntent(FansActivity.this, friends.get(position).fuid, formId, null);
                }
            }
        });
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= friends.size() - 1) {
                    load();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        if (loading || noMore) {
            return;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            if (friends.isEmpty()) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        loading = true;
        if (friends.isEmpty()) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        mAddFriendController.loadFriends(this, uid, type, page, new AddFriendController.OnFriendsLoaded() {
            @Override
            public void onLoaded(List<AddFriendModel> list) {
                loading = false;
                if (list != null && !list.isEmpty()) {
                    friends.addAll(list);
                    page++;
                    adapter.notifyDataSetChanged();
                } else {
                    noMore = list != null;
                }
                loadingView.setStatus(friends.isEmpty() ? LoadingView.STATUS_NODATA : LoadingView.STATUS_HIDDEN);
            }
        });
    }

    public void onEventMainThread(AddFriendFollowEvent event) {
        PhoneProgressDialog.a(this);
        AddFriendModel friend = friendOf(event.userId);
        if (friend != null && event.result != null && event.result.isSuccess()) {
            // as on her page: not followed becomes followed, following me becomes both
            friend.followStatus = friend.followStatus == 2 ? 4 : 1;
            friend.fans = event.fansCount;
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DeleteFriendFollowEvent event) {
        PhoneProgressDialog.a(this);
        AddFriendModel friend = friendOf(event.userId);
        if (friend != null && event.result != null && event.result.isSuccess()) {
            friend.followStatus = friend.followStatus == 4 ? 2 : 0;
            friend.fans = event.fansCount;
            adapter.notifyDataSetChanged();
        }
    }

    /** The row of the user, or null. */
    private AddFriendModel friendOf(int fuid) {
        for (AddFriendModel friend : friends) {
            if (friend.fuid == fuid) {
                return friend;
            }
        }
        return null;
    }
}
