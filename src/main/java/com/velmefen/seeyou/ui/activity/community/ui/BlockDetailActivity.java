/*
 * Shows the detail screen of one community circle, whose id arrives as the intent extra "id".
 * onCreate builds the views and asks CommunityController to load the detail. The result arrives
 * later as a GetBlockDetailEvent, whose handler stores the model and passes it to the show and
 * setup methods and to the loading-state switch. Join, quit, login and hospital events come back
 * through further onEventMainThread handlers, which update the shared isJoined flag and redraw the
 * join button or reload. The fields blockId, blockDetail and isJoined carry state between these
 * callbacks; blockId is only read from the intent inside loadBlockDetail.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.controller.BlockSettingController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.Member;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollView;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ResourceAsColor"})
public class BlockDetailActivity extends PeriodBaseActivity {

    private static final String TAG = "BlockDetailActivity";

    private TextView circleNameText;
    private TextView circleDesText;
    private TextView memberCountText;
    private TextView talkCountText;
    private LoaderImageView iconImage;
    private PullToRefreshScrollView refreshScrollView;
    private TextView addOrQuitText;
    private View addOrQuitDivider;
    private View managerOuterDivider;
    private LinearLayout managerLayout;
    private RelativeLayout blockManagerLayout;
    private RelativeLayout applyManagerLayout;
    private RelativeLayout adminManagerLayout;
    private TextView managerNumText;
    private View managerInnerDivider;
    private View adminInnerDivider;
    private TextView changeHospitalText;
    private RelativeLayout oneStipulateLayout;
    private RelativeLayout tataStipulateLayout;
    // Circle id from the intent, or 0 when the extra is absent; incoming add and remove events are
    // matched against it.
    private int blockId;

    private TextView hospitalIconText;

    private LoadingView loadingView;
    // Last successfully loaded model, or null after a failed load; the join, quit and WebViewEvent
    // paths read its name and avatar lists.
    private BlockDetailModel blockDetail;
    private TextView oneStipulateText;
    private RelativeLayout godInfoLayout;
    private TextView godInfoText;
    private View godInfoDivider;
    private LinearLayout adminLayout;
    private View adminDivider;
    private LinearLayout activityItemLayout;
    private View activityItemDivider;
    private View subscribeBroadcastDivider;
    private RelativeLayout subscribeBroadcastLayout;
    private SwitchNewButton broadcastSwitch;
    private LinearLayout managerAvatarLayout;
    // Whether the current user belongs to the circle. It is taken from each loaded model, flipped
    // by add and remove events, and forced to false by refreshJoinState when nobody is logged in.
    private boolean isJoined = false;

    // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such as
    // the application context.
    public static void enterActivity(Context context, int blockId) {
        Intent intent = new Intent(context, BlockDetailActivity.class);
        intent.putExtra("id", blockId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_community_block_detail;
    }

    // Does not call super, so the framework's default saving of the view hierarchy state is
    // skipped; the screen reloads from the intent instead.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    // Likewise skips super, so no saved view state is restored over the freshly built views.
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must exist before loadBlockDetail, because it toggles refreshScrollView and
        // loadingView.
        super.onCreate(savedInstanceState);
        initViews();
        loadBlockDetail();
    }

    private void initViews() {
        titleBarCommon.setTitle("圈详情");
        // The detail body is a separate layout, inflated here and placed as the only child of the
        // pull-to-refresh ScrollView.
        View contentView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_detail_content, null);
        // Casting the millisecond clock to int keeps only its low 32 bits, so the id is an
        // arbitrary value rather than a resource id.
        contentView.setId((int) System.currentTimeMillis());
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pulllistview_block_detail);
        ScrollView scrollView = refreshScrollView.getRefreshableView();
        scrollView.addView(contentView);
        SkinManager.getInstance().setDrawableBackground(getParentView(), R.color.black_f);
        tataStipulateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_tata_stipulate);
        oneStipulateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_one_stipulate);
        TextView tataStipulateText = (TextView) contentView.findViewById(R.id.tvTataStipulate);
        // The overall-rules label is built from the name CommunityController returns plus a fixed
        // suffix.
        String this_name = CommunityController.getCircleName(this);
        tataStipulateText.setText(this_name + "总规定");
        oneStipulateText = (TextView) contentView.findViewById(R.id.tvOneStipulate);
        // managerAvatarLayout and managerLayout below are looked up from the same id, so they
        // refer to the same container.
        managerAvatarLayout = (LinearLayout) contentView.findViewById(R.id.circleManager);
        godInfoLayout = (RelativeLayout) contentView.findViewById(R.id.linearShenmiaoContainer);
        godInfoText = (TextView) contentView.findViewById(R.id.tvShenmiaoLable);
        godInfoDivider = contentView.findViewById(R.id.ShenmiaoDivider);
        adminDivider = contentView.findViewById(R.id.adminManagerDivider);
        // 是否接收圈子广播
        subscribeBroadcastDivider = contentView.findViewById(R.id.subscribeBroadcastDivider);
        subscribeBroadcastLayout = (RelativeLayout) contentView.findViewById(R.id.rl_subscribe_broadcast);
        broadcastSwitch = (SwitchNewButton) contentView.findViewById(R.id.snb_subscribe_circle_broadcast);
        // 管理入口,申请认证入口
        adminLayout = (LinearLayout) contentView.findViewById(R.id.ll_admin_layout);
        adminManagerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_admin_manager);
        adminInnerDivider = contentView.findViewById(R.id.admin_inner_line);
        applyManagerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_apply_circle_manager);

        blockManagerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_block_manager);
        managerNumText = (TextView) contentView.findViewById(R.id.manager_num);
        managerInnerDivider = contentView.findViewById(R.id.circleMangerinnerDivider);
        managerOuterDivider = contentView.findViewById(R.id.circleManagerOutDidiver);
        managerLayout = (LinearLayout) contentView.findViewById(R.id.circleManager);
        activityItemLayout = (LinearLayout) contentView.findViewById(R.id.circle_activity_item);
        activityItemDivider = contentView.findViewById(R.id.activityItemDivider);
        memberCountText = (TextView) contentView.findViewById(R.id.tvMemberCount);
        talkCountText = (TextView) contentView.findViewById(R.id.tvTalkCount);
        circleNameText = (TextView) contentView.findViewById(R.id.tvCircleName);
        circleDesText = (TextView) contentView.findViewById(R.id.tvCircleDes);
        hospitalIconText = (TextView) contentView.findViewById(R.id.tv_my_hospital_icon);
        // loadingView belongs to the activity layout, not contentView, so it is found through the
        // activity.
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.hide();
        iconImage = (LoaderImageView) contentView.findViewById(R.id.ivIcon);
        changeHospitalText = (TextView) contentView.findViewById(R.id.tv_change_hospital);
        addOrQuitText = (TextView) contentView.findViewById(R.id.addOrQuitCircle);
        addOrQuitDivider = contentView.findViewById(R.id.addOrQuitCircleFirstDivider);

        bindListeners();
    }

    private void bindListeners() {
        changeHospitalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before opening hospital settings; the activity's
                // class name is passed along to the dispatcher.
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "ymq-ghyy", -323, "圈子详情");
                CommunityOperateDispatcher.getInstance().openHospitalSetting(BlockDetailActivity.this, BlockDetailActivity.this.getClass().getName());
            }
        });
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh keeps the current content visible and only hides the loading
                // view. The full loading state from loadBlockDetail is not used here.
                loadingView.hide();
                CommunityController.getInstance().loadBlockDetail(blockId);
            }
        });
        // Tapping the loading view retries the whole load, which covers the no-network and no-data
        // states set by showLoadState.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBlockDetail();
            }
        });
        addOrQuitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJoinOrQuitClick();
            }
        });
        tataStipulateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qzjs-zgd");
                CommunityOperateDispatcher.getInstance().openWebView(BlockDetailActivity.this.getApplicationContext(), "", API.CIRCLE_STIPULATE.getUrl(), true, null);
            }
        });
        oneStipulateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qzjs-qg");
                // Opens the same rules URL as the overall rules, with this circle's id appended as
                // the forum_id query parameter.
                CommunityOperateDispatcher.getInstance().openWebView(BlockDetailActivity.this.getApplicationContext(), "", API.CIRCLE_STIPULATE.getUrl() + "?forum_id=" + blockId, true, null);
            }
        });
    }

    // Hides the content and shows the loading spinner until the GetBlockDetailEvent handler
    // decides what to show. blockId is re-read from the intent on every call.
    private void loadBlockDetail() {
        try {
            refreshScrollView.setVisibility(View.GONE);
            blockId = getIntent().getIntExtra("id", 0);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            CommunityController.getInstance().loadBlockDetail(blockId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Skips all rendering for a null model. The steps run in a fixed order inside one try block,
    // so an exception in an early step leaves the later sections unrendered and the refresh
    // indicator running.
    private void showBlockDetail(BlockDetailModel blockDetail) {
        if (blockDetail != null) {
            try {
                showBlockInfo(blockDetail);
                showManagers(blockDetail);
                setupOwnerEntries(blockDetail);
                setupBroadcastSwitch(blockDetail);
                showGodInfo(blockDetail);
                showTopActivities(blockDetail);
                refreshScrollView.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Fills the management-team row with at most four avatars, taken from admins first, then
    // masters, then learn masters. The three lists are assumed non-null. The title count sums all
    // three lists: for example 1 admin, 2 masters and 7 learn masters show a count of 10.
    private void showManagers(BlockDetailModel blockDetail) {
        final List<Member> adminAvatar = blockDetail.admin_avatar;//圈管理员
        final List<Member> masterAvatar = blockDetail.master_avatar;// 圈主人
        final List<Member> learnMasterAvatar = blockDetail.learn_master_avatar;
        managerNumText.setText("圈管理团队(" + (adminAvatar.size() + masterAvatar.size() + learnMasterAvatar.size()) + ")");
        if (adminAvatar.size() == 0 && masterAvatar.size() == 0 && learnMasterAvatar.size() == 0) {
            blockManagerLayout.setVisibility(View.GONE);
            managerOuterDivider.setVisibility(View.GONE);
            managerInnerDivider.setVisibility(View.GONE);
            managerLayout.setVisibility(View.GONE);
        } else {
            // Clears the avatars from any earlier render, because this method runs again on
            // refresh and after a WebViewEvent.
            managerAvatarLayout.removeAllViews();
            blockManagerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YouMentEventUtils.getInstance().onEvent(BlockDetailActivity.this, "qz-qgltd", -334, null);
                    // The manager screen receives the full lists, not the trimmed four-item
                    // selection.
                    CircleManagerActivity.enterCircleManagerActivity(BlockDetailActivity.this, adminAvatar,
                            masterAvatar, learnMasterAvatar);
                }
            });
            final List<Member> memberList = new ArrayList();
            int adminMaxSize = 4;
            int mAdminSize = adminAvatar.size();
            int mMasterSize = masterAvatar.size();
            int mLearnMasterSize = learnMasterAvatar.size();
            // Four or more admins fill every slot: for example 6 admins give the first 4.
            if (mAdminSize >= adminMaxSize) {
                for (int i = 0; i < adminMaxSize; i++) {
                    memberList.add(adminAvatar.get(i));
                }
            } else if ((mAdminSize + mMasterSize) >= adminMaxSize) {
                memberList.addAll(adminAvatar);
                int plusSize = adminMaxSize - mAdminSize;
                for (int i = 0; i < plusSize; i++) {
                    memberList.add(masterAvatar.get(i));
                }
            } else { // 管理员和圈主不足4个，用learn_master补足
                // Example: 1 admin and 2 masters give minus_size 1, so one learn master is added.
                // The i < mLearnMasterSize check stops early when there are fewer learn masters
                // than free slots.
                int minus_size = adminMaxSize - mAdminSize - mMasterSize;
                memberList.addAll(adminAvatar);
                memberList.addAll(masterAvatar);
                for (int i = 0; i < minus_size; i++) {
                    if (i < mLearnMasterSize) {
                        memberList.add(learnMasterAvatar.get(i));
                    }
                }
            }

            LogUtils.d("=====resultMember.size=" + memberList.size());
            View memberItemView;
            LoaderImageView iconImage;
            TextView tvName;
            LinearLayout.LayoutParams params;
            LinearLayout.LayoutParams paramsImg;
            LinearLayout.LayoutParams paramsText;
            // Each item cell is 60dp wide and also requests a 60dp image, while the avatar view
            // itself is sized to 50dp below.
            int width_height = DeviceUtils.dip2px(this, 60.0f);// 宽度

            for (int i = 0; i < memberList.size(); i++) {
                memberItemView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_block_detail_manager_image_item, null);
                iconImage = (LoaderImageView) memberItemView.findViewById(R.id.riv_avatar);
                tvName = (TextView) memberItemView.findViewById(R.id.tvName);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width_height;
                params.rightMargin = DeviceUtils.dip2px(this, 25f);
                paramsImg = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
                paramsImg.width = DeviceUtils.dip2px(this, 50f);
                paramsImg.height = DeviceUtils.dip2px(this, 50f);
                iconImage.requestLayout();
                ImageLoadParams imageLoaderParams = new ImageLoadParams();
                imageLoaderParams.placeholder = R.drawable.apk_mine_photo;
                imageLoaderParams.errorholder = 0;
                imageLoaderParams.retryholder = 0;
                imageLoaderParams.bgholder = 0;
                imageLoaderParams.round = true;
                imageLoaderParams.width = width_height;
                imageLoaderParams.height = width_height;
                // A member without an avatar object passes a null URL, so only the placeholder is
                // shown.
                ImageLoader.getInstance().displayImage(getApplicationContext(), iconImage, memberList.get(i).avatar == null ? null : memberList.get(i).avatar.medium, imageLoaderParams, null);
                // 头像下 用户昵称
                paramsText = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                paramsText.width = width_height;
                tvName.requestFocus();
                // 用户头像下面的用户名
                if (StringUtils.isNull(memberList.get(i).screen_name)) {
                    tvName.setText("");
                } else {
                    tvName.setText(memberList.get(i).screen_name);
                }
                // Copies the loop index into a final local so the click listener opens the profile
                // of the member drawn in this cell.
                final int index = i;
                iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommunityOperateDispatcher.getInstance().openPersonPage(getApplicationContext(),
                                memberList.get(index).id, 1, "圈详情", null);
                    }
                });
                // Only the first avatar gets a 9dp left margin. Every cell keeps a 25dp right
                // margin for spacing.
                if (i == 0) {
                    params.leftMargin = DeviceUtils.dip2px(this, 9f);
                } else {
                    params.leftMargin = DeviceUtils.dip2px(this, 0f);
                }
                managerAvatarLayout.addView(memberItemView, params);
            }
        }
    }

    @Override
    public void onEventMainThread(WebViewEvent event) {
        super.onEventMainThread(event);
        // A type 1 web view event marks an owner request as made and drops the last master avatar
        // before redrawing the managers. An empty master list or a null blockDetail throws, and
        // the catch swallows it.
        if (event != null && event.type == 1) {
            try {
                blockDetail.has_owner_request = true;
                blockDetail.master_avatar.remove(blockDetail.master_avatar.size() - 1);
                showManagers(blockDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }// WebViewEvent

    /**
     * 展示大v信息
     *
     * @param blockDetail
     */
    private void showGodInfo(final BlockDetailModel blockDetail) {
        // The expert entry is shown only when god_info exists and its icon, title and URL are all
        // non-empty. If any is missing, both the row and its divider are hidden.
        if (blockDetail.god_info == null || TextUtils.isEmpty(blockDetail.god_info.icon) || TextUtils.isEmpty(blockDetail.god_info.title) || TextUtils.isEmpty(blockDetail.god_info.url)) {
            godInfoDivider.setVisibility(View.GONE);
            godInfoLayout.setVisibility(View.GONE);
            return;
        }
        godInfoDivider.setVisibility(View.VISIBLE);
        godInfoLayout.setVisibility(View.VISIBLE);
        godInfoText.setText(blockDetail.god_info.title);
        godInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CommunityOperateDispatcher.getInstance().openWebView(getApplicationContext(), "", blockDetail.god_info.url, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Without broadcast support, the subscription row is hidden and no listener is attached.
    // Otherwise the switch starts from the model's broadcast flag.
    private void setupBroadcastSwitch(final BlockDetailModel blockDetail) {
        // 不支持时隐藏接收圈子广播相关入口
        if (!AppPlatformUtils.isBroadcastSupported()) {
            subscribeBroadcastDivider.setVisibility(View.GONE);
            subscribeBroadcastLayout.setVisibility(View.GONE);
        } else {
            if (blockDetail.broadcast) {
                broadcastSwitch.turnOn();
            } else {
                broadcastSwitch.turnOff();
            }
            broadcastSwitch.setOnCheckListener(new SwitchNewButton.onCheckListener() {
                @Override
                public void onCheck(final boolean checked) {
                    // When the login check fails, the toggle is undone at once. When it passes,
                    // the change is sent for this one circle id.
                    if (CommunityController.getInstance().checkLogin(BlockDetailActivity.this)) {
                        YouMentEventUtils.getInstance().onEvent(BlockDetailActivity.this, "qz-qgb", -334, null);
                        List<Integer> list = new ArrayList<>();
                        list.add(blockDetail.id);
                        new BlockSettingController().setBlockBroadcast(BlockDetailActivity.this, list, checked,
                                new BlockSettingController.OnBlockBroadcastChangeListener() {
                                    @Override
                                    public void onBroadcastChanged(List<Integer> success, boolean isOpen) {
                                    }

                                    @Override
                                    public void onBroadcastChangeFailed(List<Integer> failed, boolean isOpen) {
                                        // On a failed server change, the switch is flipped back to
                                        // the state it had before the user's tap. A successful
                                        // change needs no UI work, because the switch already
                                        // shows it.
                                        if (checked) {
                                            broadcastSwitch.turnOff();
                                        } else {
                                            broadcastSwitch.turnOn();
                                        }
                                    }
                                });
                    } else {
                        if (checked) {
                            broadcastSwitch.turnOff();
                        } else {
                            broadcastSwitch.turnOn();
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置管理入口，申请认证入口
     *
     * @param blockDetail
     */
    private void setupOwnerEntries(final BlockDetailModel blockDetail) {
        // The admin area has two independent entries, one per flag: for example, an admin URL
        // without an owner request shows only the management entry, with the inner divider hidden.
        // The inner divider appears only when both entries are visible.
        boolean hasOwnerAdminUrl = !TextUtils.isEmpty(blockDetail.owner_admin_url);
        boolean is_owner_request = blockDetail.is_owner_request;
        // 判断 是否存在 或者 是否允许申请圈主，控制此区域的显示及隐藏
        if (!hasOwnerAdminUrl && !is_owner_request) {
            adminLayout.setVisibility(View.GONE);
            adminDivider.setVisibility(View.GONE);
        } else {
            // 分割线的显示与隐藏
            if (hasOwnerAdminUrl && is_owner_request) {
                adminInnerDivider.setVisibility(View.VISIBLE);
            } else {
                adminInnerDivider.setVisibility(View.GONE);
            }
            // 管理入口的显示与隐藏
            if (hasOwnerAdminUrl) {
                adminManagerLayout.setVisibility(View.VISIBLE);
                adminManagerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewParams params = WebViewParams.newBuilder()
                                .withUrl(blockDetail.owner_admin_url)
                                .withTitle("申请圈主")
                                .withUseWebTitle(true)
                                .withIgnoreNight(false)
                                .withRefresh(false)
                                .build();
                        WebViewActivity.enterActivity(getApplicationContext(), params);
                    }
                });
            } else {
                adminManagerLayout.setVisibility(View.GONE);
            }
            // 申请认证栏目的显示与隐藏
            if (is_owner_request) {
                applyManagerLayout.setVisibility(View.VISIBLE);
                applyManagerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens owner_request_url, which is not checked for emptiness. Only the
                        // is_owner_request flag decides whether this entry is shown.
                        WebViewParams params = WebViewParams.newBuilder()
                                .withUrl(blockDetail.owner_request_url)
                                .withTitle("申请圈主")
                                .withUseWebTitle(true)
                                .withIgnoreNight(false)
                                .withRefresh(false)
                                .build();
                        WebViewActivity.enterActivity(getApplicationContext(), params);
                    }
                });
            } else {
                applyManagerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showBlockInfo(BlockDetailModel blockDetail) {
        try {
            circleNameText.setText(blockDetail.name);
            circleDesText.setText(blockDetail.introduction);
            memberCountText.setText(formatCount(blockDetail.total_user));
            talkCountText.setText(formatCount(blockDetail.total_post));
            // These views are found through the activity because contentView is already attached
            // inside the scroll view. The local divider has the same id as the activityItemDivider
            // field, which showTopActivities later sets again.
            LinearLayout memberLayout = (LinearLayout) findViewById(R.id.memberLayout);
            View activityItemDivider = findViewById(R.id.activityItemDivider);
            // The member and post counts row is hidden only when both totals are zero or negative.
            if (blockDetail.total_user > 0 || blockDetail.total_post > 0) {

            } else {
                memberLayout.setVisibility(View.GONE);
                activityItemDivider.setVisibility(View.GONE);
            }
            oneStipulateText.setText(blockDetail.name + "圈规");

            // is_unable_quit circles show the hospital badge. refreshJoinState uses the same flag
            // to replace the quit button with the change-hospital link.
            if (blockDetail.is_unable_quit) {
                hospitalIconText.setVisibility(View.VISIBLE);
            } else {
                hospitalIconText.setVisibility(View.GONE);
            }

            refreshJoinState();

            ImageLoadParams imageLoaderParams = new ImageLoadParams();
            imageLoaderParams.placeholder = R.drawable.apk_mine_photo;
            imageLoaderParams.errorholder = R.drawable.apk_mine_photo;
            imageLoaderParams.retryholder = 0;
            imageLoaderParams.bgholder = 0;
            imageLoaderParams.round = false;
            imageLoaderParams.width = DeviceUtils.dip2px(this, 50f);
            imageLoaderParams.height = DeviceUtils.dip2px(this, 50f);
            ImageLoader.getInstance().displayImage(getApplicationContext(), iconImage, blockDetail.icon2, imageLoaderParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Counts of zero or below show "0", and counts up to 100000 show as plain digits. Larger
    // counts are divided by 10000 and shown with two decimals and the 万 suffix: for example 123456
    // becomes 12.3456 and shows as "12.35万".
    private String formatCount(int count) {
        String result = "";
        if (count <= 0) {
            result = "0";
        } else if (count > 100000) {
            float countWan = count * 1.0f / 100000.0f * 10.0f;
            try {
                result = String.format("%1$.2f万", countWan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * 展示圈子的置顶活动
     *
     * @param blockDetail
     */
    private void showTopActivities(final BlockDetailModel blockDetail) {
        final List<BlockDetailModel.CircleActivity> top_topic_list = blockDetail.top_topic_list;
        // Reads the list through the field rather than the local copy; both are the same list, and
        // a null list would throw into showBlockDetail's catch.
        if (blockDetail.top_topic_list.size() == 0) {
            activityItemDivider.setVisibility(View.GONE);
            activityItemLayout.setVisibility(View.GONE);
        } else {
            activityItemDivider.setVisibility(View.VISIBLE);
            activityItemLayout.setVisibility(View.VISIBLE);
            activityItemLayout.removeAllViews();
            for (int i = 0; i < top_topic_list.size(); i++) {
                final BlockDetailModel.CircleActivity circleActivity = top_topic_list.get(i);
                View itemView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.community_block_detail_activity_item, null);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_activity);
                tvTitle.setText(circleActivity.title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each top activity row hands its redirect_uri to the URI router when
                        // tapped, instead of opening a web view directly.
                        QuavolixDilutions.getInstance().handleUri(circleActivity.redirect_uri);
                    }
                });
                activityItemLayout.addView(itemView);
            }
        }
    }

    // A null model means the load failed or returned nothing. Network connectivity then picks
    // between the no-network and no-data states, and the content stays hidden.
    private void showLoadState(BlockDetailModel blockDetail) {
        try {
            if (blockDetail == null) {
                if (!NetWorkStatusUtils.isConnected(this)) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                }
                refreshScrollView.setVisibility(View.GONE);
            } else {
                refreshScrollView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// showLoadState

    // On failure the stored model is cleared, so later join and quit clicks see null. isJoined is
    // updated only from a non-null model. Rendering runs before the visibility switch, and the
    // refresh indicator is stopped in every case.
    public void onEventMainThread(GetBlockDetailEvent event) {
        if (event.httpResult.isSuccess()) {
            blockDetail = event.blockDetail;
            if (blockDetail != null) {
                isJoined = blockDetail.is_joined;
            }
        } else {
            blockDetail = null;
        }
        showBlockDetail(blockDetail);
        showLoadState(blockDetail);
        refreshScrollView.onRefreshComplete();
    }

    // Both branches only send a request. isJoined and the button change when the matching
    // BlockRemoveEvent or BlockAddEvent arrives with a success result.
    private void onJoinOrQuitClick() {
        if (isJoined) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "qzjs-tc");
            BlockModel mBlock = new BlockModel();
            mBlock.id = blockId;
            mBlock.name = blockDetail.name;
            mBlock.icon2 = blockDetail.icon2;
            // 圈子退出
            BlockController.getInstance().quitBlock(this, mBlock.name, blockId);
        } else {
            AnalysisClickAgent.onEvent(getApplicationContext(), "qzjs-jr");
            YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "jrqz", -323, "圈详情");
            joinCircle();
        }
    }

    public void onEventMainThread(BlockRemoveEvent event) {
        try {
            // Reacts only to a successful removal of this circle. After it, the join button is
            // redrawn and the broadcast switch is turned off.
            if (event.blockId == blockId && event.httpResult.isSuccess()) {
                isJoined = false;
                refreshJoinState();
                broadcastSwitch.turnOff();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void joinCircle() {
        try {
            // Uses the loaded model's name; a null blockDetail throws here, and the catch swallows
            // it.
            BlockController.getInstance().joinBlock(this, blockDetail.name, blockId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(BlockAddEvent event) {
        try {
            // The event carries the id as a string, so it is checked for null first and then
            // converted to int before it is compared with blockId.
            if (StringUtils.isNull(event.blockId) == false && StringUtils.toInt(event.blockId) == blockId && event.httpResult.isSuccess()) {
                isJoined = true;
                refreshJoinState();
                broadcastSwitch.turnOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The button state is chosen in three cases. Logged out: force isJoined to false and show
    // "join" in red. Joined in a circle that cannot be left: hide the button and its divider and
    // show the change-hospital link. Otherwise: show "quit" in the red_d color, or "join" in red.
    // The hidden button is not made visible again in later calls.
    private void refreshJoinState() {
        boolean isShowHospital = false;
        ColorStateList redText = getResources().getColorStateList(R.color.red_bt);
        ColorStateList grayText = getResources().getColorStateList(R.color.red_d);
        boolean isLogin = CommunityController.getInstance().isUserLogin(this);
        if (!isLogin) {
            isJoined = false;
            addOrQuitText.setText("加入圈子");
            addOrQuitText.setTextColor(redText);
        } else if (isJoined) {
            LogUtils.i(TAG, "圈子已经加入");
            if (blockDetail != null && blockDetail.is_unable_quit) {
                addOrQuitDivider.setVisibility(View.GONE);
                addOrQuitText.setVisibility(View.GONE);
                isShowHospital = true;
            } else {
                addOrQuitText.setText("退出圈子");
                addOrQuitText.setTextColor(grayText);
            }
        } else {
            LogUtils.i(TAG, "圈子未加入");
            addOrQuitText.setText("加入圈子");
            addOrQuitText.setTextColor(redText);
        }

        if (isShowHospital) {
            changeHospitalText.setVisibility(View.VISIBLE);
        } else {
            changeHospitalText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        super.onEventMainThread(event);
        // Reloads only when a real user id (greater than 0) is present after the login event.
        if (BeanManager.getInstance().getUserId(this) > 0) {
            reloadData();
        }
    }

    public void onEventMainThread(SetHospitalEvent event) {
        reloadData();
    }

    // A ModuleEvent named "SetHospitalEvent" is handled the same way as a direct SetHospitalEvent.
    public void onEventMainThread(ModuleEvent event) {
        if (event.name.equals("SetHospitalEvent")) {
            reloadData();
        }
    }

    // If the content is hidden (first load, or the last load failed), reload with the full loading
    // state. Otherwise show the pull-to-refresh indicator and fetch again while keeping the
    // current content.
    private void reloadData() {
        if (refreshScrollView.getVisibility() != View.VISIBLE) {
            loadBlockDetail();
        } else {
            refreshScrollView.setRefreshing();
            CommunityController.getInstance().loadBlockDetail(blockId);
        }
    }
}
