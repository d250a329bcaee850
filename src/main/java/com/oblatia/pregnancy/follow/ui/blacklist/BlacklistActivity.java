package com.oblatia.pregnancy.follow.ui.blacklist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatia.follow.R;
import com.oblatia.follow.data.AddFriendModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.follow.base.PregnancyFollowBaseActivity;
import com.oblatia.pregnancy.follow.controller.AddFriendController;
import com.oblatia.pregnancy.follow.event.CancelOrAddBlackListEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 当前用户的黑名单；点一项确认后移出黑名单
 */
public class BlacklistActivity extends PregnancyFollowBaseActivity {

    @Inject
    AddFriendController mAddFriendController;

    private final List<AddFriendModel> users = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        titleBarCommon.setTitle(R.string.personal_blacklist_title);
        ListView listView = (ListView) findViewById(R.id.follow_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < users.size()) {
                    confirmRemove(users.get(position));
                }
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
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        mAddFriendController.loadFriends(this, mAddFriendController.getUserId(), 2, 1, new AddFriendController.OnFriendsLoaded() {
            @Override
            public void onLoaded(List<AddFriendModel> list) {
                users.clear();
                names.clear();
                if (list != null) {
                    for (AddFriendModel user : list) {
                        users.add(user);
                        names.add(user.name);
                    }
                }
                adapter.notifyDataSetChanged();
                loadingView.setStatus(users.isEmpty() ? LoadingView.STATUS_NODATA : LoadingView.STATUS_HIDDEN);
            }
        });
    }

    private void confirmRemove(final AddFriendModel user) {
        XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.prompt), getString(R.string.personal_removebacklist_sure));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                mAddFriendController.addOrRemoveBlacklist(user.fuid, user.followStatus, 1, user.fans);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    public void onEventMainThread(CancelOrAddBlackListEvent event) {
        if (event.operation != 1) {
            return;
        }
        if (event.result != null && event.result.isSuccess()) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).fuid == event.userId) {
                    users.remove(i);
                    names.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, getString(R.string.personal_removebacklist_success));
            if (users.isEmpty()) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.personal_removebacklist_fail));
        }
    }
}
