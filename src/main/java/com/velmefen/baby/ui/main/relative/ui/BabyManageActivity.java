/*
 * Shows the user's own babies and followed babies in two lists. The own list sits inside a header
 * view added to the followed list, so both scroll as one. Starting data comes from intent extras
 * written by enterActivity. When the activity is opened through buildIntent, it asks
 * BabyModifyController for the lists instead, and the data later arrives as a BabyModifyDataEvent.
 * EventBus main-thread handlers deal with unfollow results, album creation, login and data
 * updates; they refresh the lists both adapters read, then the empty-state views. Unfollowing goes
 * through a confirmation dialog that posts a sticky request event.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.BabyModifyDataEvent;
import com.velmefen.baby.event.CreateBabyAlbumEvent;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 宝宝管理页面，显示我的宝宝列表和关注的宝宝列表
 */
public class BabyManageActivity extends BabyActivity {

    private ListViewEx ownListView;             // 我的宝宝列表
    private ListView followListView;            // 我关注的宝宝列表
    private LinearLayout followTitleLayout;
    private TextView noFollowRelationTips;
    private TextView noFollowMotherTips;
    private TextView createBabyButton;
    /**
     * Package-visible so the injection adapter can assign it directly. onCreate and every handler
     * use it.
     */
    @Inject
    BabyModifyController mBabyModifyController;
    private View noDataView;
    /**
     * Never null after readExtras. The same object is handed to ownAdapter, so in-place changes
     * show after a notify or a rebuild.
     */
    private List<BabyInfoInviteDO> ownBabies;      // 我的宝宝列表数据
    private List<BabyInfoInviteDO> careBabies;  // 我关注的宝宝列表数据
    private BabyInfoAdapter ownAdapter;                 // 我的宝宝列表adapter
    private BabyInfoAdapter followAdapter;              // 我关注的宝宝列表adapter
    private LoadingView loadingView;
    private Context context;
    /**
     * True only for the buildIntent entry. In that case no list extras are present and both lists
     * start empty.
     */
    private boolean fromPush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_manage);
        context = this;

        // Extras must be read before the size checks below, and views must be found before
        // listeners are attached to them.
        readExtras(getIntent());
        initViews();
        setListeners();

        // Push entry shows the loading state and asks the controller for the lists. Without a
        // network it shows the no-network state and nothing is loaded.
        if(fromPush){
            if (NetWorkStatusUtils.isNetworkConnected(this)){
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                mBabyModifyController.loadBabyList();
            }else{
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }

        // Both lists are built when either has entries. With both empty, the empty view is shown
        // only for non-push entry, because the push path is still waiting for its
        // BabyModifyDataEvent.
        if (ownBabies.size() > 0 || careBabies.size() > 0) {
            showBabyLists();
        } else if (!fromPush) {
            updateEmptyView();
        }
    }

    private void readExtras(Intent intent) {
        if (intent.hasExtra("own_baby")) {
            ownBabies = (List<BabyInfoInviteDO>) getIntent().getSerializableExtra("own_baby");
        }
        if (intent.hasExtra("care_baby")) {
            careBabies = (List<BabyInfoInviteDO>) getIntent().getSerializableExtra("care_baby");
        }
        // Defaults to false, as with enterActivity, which never sets it.
        fromPush = getIntent().getBooleanExtra("fromPush",false);

        if (ownBabies == null) {
            ownBabies =new ArrayList<BabyInfoInviteDO>();
        }
        if (careBabies == null) {
            careBabies = new ArrayList<BabyInfoInviteDO>();
        }
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.baby_manage_activity_title);
        // The own list is placed inside a header of the followed list, which is why followed-list
        // click positions are shifted by one.
        View header = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_baby_manage_header, null);
        ownListView = (ListViewEx) header.findViewById(R.id.lvMyBaby);
        followListView = (ListView) findViewById(R.id.lvFollowBaby);
        followListView.addHeaderView(header);
        followTitleLayout = (LinearLayout) findViewById(R.id.llFollowBabyTitle);
        noFollowMotherTips = (TextView) findViewById(R.id.tvNoFollowTipsMother);
        noFollowRelationTips = (TextView) findViewById(R.id.tvNoFollowTipsRelation);
        createBabyButton = (TextView) findViewById(R.id.tvCreateBaby);
        noDataView = findViewById(R.id.noDataView);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

    }

    private void showBabyLists() {
        // Called on every data event that leaves either list non-empty. It builds new adapters
        // over the same list objects and refreshes the empty-state views.
        ownAdapter = new BabyInfoAdapter(context, BabyInfoAdapter.MODE_OWN_BABY, ownBabies, mBabyModifyController);
        ownListView.setAdapter(ownAdapter);

        followAdapter = new BabyInfoAdapter(context, BabyInfoAdapter.MODE_FOLLOWED_BABY, careBabies, mBabyModifyController);
        followAdapter.setFollowBabyListener(new BabyInfoAdapter.FollowBabyListener() {
            @Override
            public void onFollow(final BabyInfoInviteDO baby) {
                showCancelFollowDialog(baby);
                // Logs an analytics event with the controller's parameters for this key.
                TongJi.onEvent(mBabyModifyController.getAnalysisParam("bbgl-qxgz"));
            }
        });
        followListView.setAdapter(followAdapter);
        updateEmptyView();
    }

    private void setListeners() {
        ownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The own ListView has no header, so its positions index ownBabies directly.
                mBabyModifyController.enterBabyInfo((ownBabies.get(position)).getId());
                TongJi.onEvent(mBabyModifyController.getAnalysisParam("bbgl-ckzjbbxx"));
            }
        });

        // 列表有一个header，位置需要减1
        followListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header holding the own list, so it is ignored. For example,
                // position 3 opens careBabies.get(2).
                if (position < 1) {
                    return;
                }
                mBabyModifyController.enterBabyInfo((careBabies.get(position - 1)).getId());
                TongJi.onEvent(mBabyModifyController.getAnalysisParam("bbgl-ckgzbbxx"));
            }
        });

        createBabyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the user is sent to login tagged baby_manage_create. The
                // LoginEvent handler picks up that tag and continues the creation.
                if (mBabyModifyController.isLogined2()) {
                    mBabyModifyController.createBaby();
                } else {
                    mBabyModifyController.jumpToLogin(false, "baby_manage_create");
                }
                TongJi.onEvent(mBabyModifyController.getAnalysisParam("bbgl-cjbb"));
            }
        });

        followTitleLayout.setOnClickListener(null);
    }

    // 取消关注确认弹框
    private void showCancelFollowDialog(final BabyInfoInviteDO baby) {
        XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.cancel_follow_dialog_title),
                getString(R.string.cancel_follow_dialog_content, baby.getNickname()));

        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {

                // The request is posted as a sticky event, and the outcome comes back as the
                // UnFollowBaby event handled below. Without a network only a toast is shown and
                // nothing is posted.
                if (NetWorkStatusUtils.isNetworkConnected(context)) {
                    EventBus.getDefault().postSticky(new ModifyBabyInfoEvent.RequestUnFollowBabyEvent(baby.getId()));
                } else {
                    ToastUtils.showToast(context, R.string.network_broken);
                }
                // The from value depends on isRelativeVersion, choosing between the relative and
                // mother variants of the tag.
                TongJi.onEvent(new AnalysisClickAgent.Param("qxgz-qd").append("from", mBabyModifyController.isRelativeVersion() ? "relative_baby_manage" : "mother_baby_manage"));
            }

            @Override
            public void onCancle() {
                TongJi.onEvent(new AnalysisClickAgent.Param("qxgz-qx").append("from", mBabyModifyController.isRelativeVersion() ? "relative_baby_manage" : "mother_baby_manage"));
            }
        });
        dialog.show();
    }

    // 取消关注宝宝后，从关注列表中移除该宝宝
    private void removeFollowedBaby(int babyId) {
        // The break right after remove is needed: continuing a for-each over a list that was just
        // changed could throw ConcurrentModificationException. Only the first record with a
        // matching id is removed.
        for (BabyInfoInviteDO info : careBabies) {
            if (info.getId() == babyId) {
                careBabies.remove(info);
                followAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Runs even when no id matched, so the empty-state views still reflect the current sizes.
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Each section hides when its list is empty, and noDataView shows only when both are
        // empty. In that case the relative version shows its own tip, and the other version shows
        // its tip plus the create button.
        ownListView.setVisibility(ownBabies.size() > 0 ? View.VISIBLE : View.GONE);
        followTitleLayout.setVisibility(careBabies.size() > 0 ? View.VISIBLE : View.GONE);

        noDataView.setVisibility((ownBabies.size() > 0 || careBabies.size() > 0) ? View.GONE : View.VISIBLE);

        if (careBabies.size() == 0 && ownBabies.size() == 0) {
            if (mBabyModifyController.isRelativeVersion()) {
                noFollowRelationTips.setVisibility(View.VISIBLE);
            } else {
                noFollowMotherTips.setVisibility(View.VISIBLE);
                createBabyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(ModifyBabyInfoEvent.UnFollowBaby event) {
        if (event.success) {
            ToastUtils.showToast(context, R.string.cancel_follow_baby_tips);
            // Removes the baby from the followed list only when the server reports success.
            // Otherwise the message from the event is shown.
            removeFollowedBaby(event.babyId);
        } else {
            ToastUtils.showMessage(context, event.message);
        }
    }

    public void onEventMainThread(CreateBabyAlbumEvent event) {
        if (event != null && event.success) {
            // A successful album creation closes this screen.
            finish();
        }
    }

    // 登录成功事件
    public void onEventMainThread(LoginEvent event) {
        // The from tag must equal the one passed by the create button, so logins started elsewhere
        // are ignored here.
        if (event != null && event.success && event.getFrom().equals("baby_manage_create")) {
            // 已有宝宝信息时进入宝宝页面，否则创建宝宝
            if (mBabyModifyController.hasBabyInfo()) {
                mBabyModifyController.startPhotoTab();
            } else {
                mBabyModifyController.createBaby();
            }
        }
    }

    // 宝宝信息更新
    public void onEventMainThread(BabyModifyDataEvent event) {
        // Sets the loading view to status 0 before any check, so it is updated even for a null
        // event.
        loadingView.setStatus(0);
        if (event != null) {
            // Type 2 only redraws existing rows and needs both adapters to exist already. Every
            // other type replaces list contents.
            if (event.modifyType == 2) {
                //刷新列表
                ownAdapter.notifyDataSetChanged();
                followAdapter.notifyDataSetChanged();
            } else {
                // A list is replaced only when the event carries a non-empty one. A null or empty
                // list keeps the previous contents. Own records are given type 1 and followed
                // records type 0.
                if (event.inviteList != null && event.inviteList.size() > 0) {
                    ownBabies.clear();
                    ownBabies.addAll(event.inviteList);
                    for (BabyInfoInviteDO tempBaby : ownBabies) {
                        tempBaby.setType(1);
                    }
                }
                if (event.updateList != null && event.updateList.size() > 0) {
                    careBabies.clear();
                    careBabies.addAll(event.updateList);
                    for (BabyInfoInviteDO tempBaby : careBabies) {
                        tempBaby.setType(0);
                    }
                    ownListView.setVisibility(View.VISIBLE);
                    followTitleLayout.setVisibility(View.VISIBLE);
                }

                // Rebuilding the adapters over the updated lists also recomputes the empty-state
                // views.
                if (ownBabies.size() > 0 || careBabies.size() > 0) {
                    showBabyLists();
                }

            }

        }
    }

    public static Intent buildIntent(){
        // Used from push: with no list extras, onCreate loads the lists itself. NEW_TASK allows
        // starting from the application context.
        Intent intent = new Intent(BabyApplication.getContext(),BabyManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromPush",true);
        return intent;
    }
    // 外部接入口
    public static void enterActivity(Context context, List<BabyInfoInviteDO> ownBabies, List<BabyInfoInviteDO> careBabies) {
        Intent intent = new Intent(context, BabyManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The casts require callers to pass lists that implement Serializable; otherwise a
        // ClassCastException is thrown here.
        intent.putExtra("own_baby", (Serializable) ownBabies);
        intent.putExtra("care_baby", (Serializable) careBabies);
        context.startActivity(intent);
    }
}
