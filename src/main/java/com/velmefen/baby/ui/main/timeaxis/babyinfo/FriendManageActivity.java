/*
 * Shows one relative's identity in a baby album and lets the user change that identity, change the
 * relative's photo permission or delete them. The screen opens in one of two ways: with an
 * IdentityDO and an identity list passed in the intent, or with only an identity id. In the second
 * case FriendInviteController loads the data and the results arrive through the onEventMainThread
 * handlers. A permission picked in FriendPermissionDialog is only kept in identity.power and is
 * sent when leaving the screen, by comparing it with the power captured when the identity was
 * shown. Deletion sends a request and closes the screen when a FriendManageEven with status 3
 * arrives.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.common.event.FriendManageEven;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.common.widget.BabyXiuAlertDialog;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 亲友管理
 */
public class FriendManageActivity extends BabyActivity {
    private final String TAG = "FriendManageActivity";

    /**
     * Filled by FriendManageActivity$$InjectAdapter, and it must be set before onCreate reaches
     * loadData, which uses it.
     */
    @Inject
    FriendInviteController friendInviteController;

    /**
     * 头像
     */
    private LoaderImageView avatarView;
    /**
     * 名称
     */
    private TextView nameView;
    /**
     * 浏览次数
     */
    private TextView browseCountView;
    /**
     * 更换身份
     */
    private RelativeLayout identityLayout;
    private TextView identityView;
    /**
     * 变更权限
     */
    private RelativeLayout permissionLayout;
    TextView permissionView;
    private RelativeLayout deleteLayout;
    /**
     * 当前用户
     */
    IdentityDO identity;
    /**
     * Other identities offered to the identity selector. It is loaded from the server when not
     * passed in, and markUnbound can clear is_bind on its entries.
     */
    ArrayList<IdentityDO> identityList;
    /**
     * 权限值
     */
    private int power;
    /**
     * 身份Id 当推送过来时请求接口获取信息
     */
    private int identityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout is set before bindViews looks up views, readIntentExtras
        // runs before loadData because identityId picks the path, and bindViews runs before
        // loadData because showIdentity may write to the views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_friend_manage);
        readIntentExtras();
        bindViews();
        loadData();
        bindListeners();
    }

    public static void start(Context context, IdentityDO identity, ArrayList<IdentityDO> identityList) {
        Intent intent = new Intent();
        intent.setClass(context, FriendManageActivity.class);
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Null arguments are left out, so readIntentExtras reads them back as null.
        if (identity != null)
            bundle.putSerializable("friendInviteModel", identity);
        if (identityList != null)
            bundle.putSerializable("friendInviteList", identityList);
        // The "bundel" key must match the key readIntentExtras reads.
        intent.putExtra("bundel", bundle);
        context.startActivity(intent);
    }

    public static void startById(Context context, int identityId) {
        Intent intent = new Intent();
        intent.setClass(context, FriendManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // A zero id is not stored, and a missing id reads back as 0, which makes loadData show the
        // identity passed in.
        if (identityId != 0)
            bundle.putSerializable("identity_id", identityId);
        intent.putExtra("bundel", bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startById but stores the id with putInt and returns it without
     * starting the activity.
     */
    public static Intent getStartIntent(Context context, int identityId) {
        Intent intent = new Intent();
        intent.setClass(context, FriendManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        if (identityId != 0)
            bundle.putInt("identity_id", identityId);
        intent.putExtra("bundel", bundle);
        return intent;
    }

    private void readIntentExtras() {
        // Without the bundle the fields keep their defaults: identity and identityList null,
        // identityId 0.
        if (getIntent().getBundleExtra("bundel") != null) {
            identity = (IdentityDO) getIntent().getBundleExtra("bundel").getSerializable("friendInviteModel");
            identityList = (ArrayList<IdentityDO>) getIntent().getBundleExtra("bundel").getSerializable("friendInviteList");
            identityId = getIntent().getBundleExtra("bundel").getInt("identity_id");
        }
    }

    private void bindViews() {
        avatarView = (LoaderImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        browseCountView = (TextView) findViewById(R.id.browse_count);
        identityLayout = (RelativeLayout) findViewById(R.id.rl_identity);
        identityView = (TextView) findViewById(R.id.tv_identity);
        permissionLayout = (RelativeLayout) findViewById(R.id.rl_permission);
        permissionView = (TextView) findViewById(R.id.tv_permission);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        titleBarCommon.getTitle().setText(getResources().getString(R.string.family_management));
    }

    private void loadData() {
        // With a non-zero id there is no identity yet, so the controller is asked for it in
        // MODE_OTHER, and also for the family list in MODE_FAMILY if no list was passed. Both
        // replies arrive in onEventMainThread(FriendInviteEven).
        if (identityId != 0) {
            friendInviteController.loadFriendInvite(identityId, FriendInviteActivity.MODE_OTHER);
            if (identityList == null) {
                // The list is created empty here so the MODE_FAMILY reply can fill it in place.
                identityList = new ArrayList<>();
                friendInviteController.loadFriendInvite(0, FriendInviteActivity.MODE_FAMILY);
            }
        } else
            showIdentity();
    }

    /**
     * Fills the views from identity and copies identity.power into power, which resets the
     * baseline that savePermission compares against. identity must be set before this runs.
     */
    private void showIdentity() {
        loadAvatar(identity, avatarView);
        nameView.setText(identity.identity_name);
        browseCountView.setText("浏览" + identity.view_times + "次");
        identityView.setText(identity.identity_name);
        power = identity.power;
        // Power 2 shows the upload label, and 1 or any other value shows the browse label.
        if (identity.power == 1) {
            permissionView.setText("浏览照片");
        } else if (identity.power == 2) {
            permissionView.setText("上传照片");
        } else {
            permissionView.setText("浏览照片");
        }
    }

    private void bindListeners() {
        // 修改身份
        identityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until both the identity and the list exist, for example while the
                // server replies are still pending.
                if (identityList != null && identity != null) {
                    // A copy is passed so that appending the current identity leaves identityList
                    // itself unchanged.
                    ArrayList<IdentityDO> llst = new ArrayList<>();
                    llst.addAll(identityList);
                    // Example with list ids [1, 2]: for current id 3 there is no match, so the
                    // current identity is marked unbound and appended, giving [1, 2, 3]. For
                    // current id 2, list entry 2 is marked unbound and nothing is appended.
                    if (!markUnbound(identity)) {
                        identity.is_bind = 0;
                        llst.add(identity);
                    }
                    BabyTimeJumpDispatcher.getInstance().jumpToIdentitySelect(FriendManageActivity.this, llst, identity);
                }
            }
        });
        // 修改权限
        permissionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPermissionDialog();
            }
        });
        // 删除
        deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Records a TongJi event before the confirmation opens.
                TongJi.onEvent("sfxq-scqy");
                showDeleteDialog();
            }

        });
        //返回
        titleBarCommon.getIvLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saving before finish sends any permission change made in the dialog when the
                // user leaves by the title bar.
                savePermission();
                finish();
            }
        });
    }

    /**
     * 弹出是否删除对话框
     */
    final void showDeleteDialog() {
        // The message includes the baby nickname from the controller. OK goes on to deleteFriend,
        // and cancel only dismisses.
        final BabyXiuAlertDialog dialog = new BabyXiuAlertDialog(this, "提示", "删除亲友,该亲友将和" + friendInviteController.getBabyNickname() + "断开联系,无法访问宝宝相册！");
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                deleteFriend();
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出权限选择
     */
    final void showPermissionDialog() {
        if (identity == null)
            return;
        // The dialog opens on the wheel row that matches the current identity.power.
        FriendPermissionDialog dialog = new FriendPermissionDialog(this, identity.power);
        dialog.setOnDialogClickListener(new FriendPermissionDialog.OnDialogClickListener() {

            @Override
            public void onPowerSelected(int power) {
                // Only the label and identity.power change here, and nothing is sent until
                // savePermission. The dialog passes only 1 or 2.
                if (power == 1) {
                    permissionView.setText("浏览照片");
                } else if (power == 2) {
                    permissionView.setText("上传照片");
                }
                identity.power = power;
            }
        });
        dialog.show();
    }

    private void loadAvatar(IdentityDO identity, LoaderImageView avatarView) {
        // A null identity, or one whose is_bind is not 1, leaves the avatar view untouched.
        if (identity != null && identity.is_bind == 1) {
            // 根据身份加载默认头像
            int defaultIconResId = R.drawable.apk_invitation_mother;
            // identity_id 0 to 5 each pick a fixed drawable, and any other id uses the generic
            // one.
            if (identity.identity_id == 0) {
                defaultIconResId = R.drawable.apk_invitation_mother;
            } else if (identity.identity_id == 1) {
                defaultIconResId = R.drawable.apk_invited_father;
            } else if (identity.identity_id == 2) {
                defaultIconResId = R.drawable.apk_invited_grandmother;
            } else if (identity.identity_id == 3) {
                defaultIconResId = R.drawable.apk_invited_grandfather;
            } else if (identity.identity_id == 4) {
                defaultIconResId = R.drawable.apk_invited_grandpa;
            } else if (identity.identity_id == 5) {
                defaultIconResId = R.drawable.apk_invited_grandma;
            } else {
                defaultIconResId = R.drawable.apk_invited_other;
            }
            // A non-empty URL is loaded rounded, with the default drawable as both placeholder and
            // failure image.
            if (identity.identity_avatar != null && !identity.identity_avatar.equals("")) {
                // 当头像url存在时，加载url头像，覆盖默认头像
                ImageLoadParams params = new ImageLoadParams();
                params.placeholderResId = defaultIconResId;
                params.failResId = defaultIconResId;
                params.round = true;
                ImageLoader.getInstance().displayImage(this, avatarView, identity.identity_avatar, params, null);
            } else {
                // 无头像URL时加载默认头像
                if (identity.identity_id == 0) {
                    displayAvatar(avatarView, "", defaultIconResId);
                } else if (identity.identity_id == 1) {
                    displayAvatar(avatarView, "", defaultIconResId);
                } else if (identity.identity_id == 2) {
                    displayAvatar(avatarView, "", defaultIconResId);
                } else if (identity.identity_id == 3) {
                    displayAvatar(avatarView, "", defaultIconResId);
                } else if (identity.identity_id == 4) {
                    displayAvatar(avatarView, "", defaultIconResId);
                } else if (identity.identity_id == 5) {
                    displayAvatar(avatarView, "", defaultIconResId);
                } else {
                    displayAvatar(avatarView, "", defaultIconResId);
                }
            }
        }
    }

    /**
     * 显示头像
     *
     * @param avatar     头像图像上的 LoaderImageView 控件
     */
    public void displayAvatar(LoaderImageView avatar, String url, int defaultRes) {
        ImageLoadParams params = new ImageLoadParams();
        params.failResId = defaultRes;
        params.placeholderResId = defaultRes;
        // 36 times the screen density, so density 2.0 gives 72 px for both width and height.
        params.height = (int) (36 * DeviceUtils.getDensity(this));
        params.width = (int) (36 * DeviceUtils.getDensity(this));
        params.round = true;
        // A null or empty url becomes the literal "fail", so the loader always gets a non-empty
        // string, with the default drawable set as placeholder and failure image.
        String url1 = url == null ? "fail" : (url.equals("") ? "fail" : url);
        ImageLoader.getInstance().displayImage(this, avatar, url1, params, null);
    }

    @Override
    public void onBackPressed() {
        // The back press is handled first, then any pending permission change is sent.
        super.onBackPressed();
        savePermission();
    }

    /**
     * 保存权限变更
     */
    final void savePermission() {
        // Sends a request only when the power differs from the value copied in showIdentity. Type
        // 2 marks the request as a permission change. Does nothing while identity is null.
        if (identity != null && power != identity.power) {
            // Example: showIdentity stored 1 and the dialog set identity.power to 2, so this sends
            // a request carrying power 2.
            IdentityDO nId = new IdentityDO();
            nId.baby_sn = identity.baby_sn;
            nId.identity_id = identity.identity_id;
            nId.power = identity.power;
            nId.type = 2;
            friendInviteController.alterFriendPermission(nId);
        }
    }

    /**
     * 删除亲友
     */
    final void deleteFriend() {
        // When offline there is only a toast: no progress dialog and no request.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            ToastUtils.showResToast(this, R.string.network_broken);
        } else {
            // The progress dialog stays open until a FriendManageEven arrives, and that handler
            // dismisses it.
            PhoneProgressDialog.showDialog(this,
                    getResources().getString(R.string.friend_delete_loading), null);

            IdentityDO didentity = new IdentityDO();
            didentity.baby_sn = identity.baby_sn;
            didentity.identity_id = identity.identity_id;
            // Type 3 marks the request as a deletion, and only baby_sn and identity_id are set.
            didentity.type = 3;
            friendInviteController.alterFriendPermission(didentity);
        }
    }

    /**
     * 标记变更身份ID是否存在
     */
    final boolean markUnbound(IdentityDO identity) {
        // Returns true if any entry has the same identity_id. Every match, duplicates included,
        // gets is_bind 0 in place, so copies of the list that share those objects see the change.
        boolean ret = false;
        if (identityList != null && identity != null) {
            for (int i = 0; i < identityList.size(); i++) {
                if (identity.identity_id == identityList.get(i).getIdentity_id()) {
                    ret = true;
                    identityList.get(i).is_bind = 0;
                }
            }
        }
        return ret;
    }

    ///////////////////////////////////// 控制器 //////////////////////////////////////

    /**
     * 亲友权限变更
     */
    public void onEventMainThread(FriendManageEven even) {
        // A refused event dismisses the progress dialog and shows the server's reason, or a
        // fallback text when there is none.
        if (even.agreed) {
            // Status 3 is a finished deletion, so the progress dialog and the screen both close.
            if (even.status == 3) {
                PhoneProgressDialog.dismissDialog();
                finish();
            } else if (even.status == 5 && even.identity != null && even
                    .type == identity.identity_id) {
                // Status 5 applies only when the event's type equals the current identity's
                // identity_id. It replaces the identity and redraws it, which also resets the
                // power baseline.
                identity = even.identity;
                showIdentity();
            }
        } else {
            PhoneProgressDialog.dismissDialog();
            if (even.reason != null)
                ToastUtils.showToast(this, even.reason);
            else
                ToastUtils.showToast(this, "失败");
        }
    }

    /**
     * 获取亲友列表和亲友
     */
    public void onEventMainThread(FriendInviteController.FriendInviteEven even) {
        // Replies with missing or empty identity_data are ignored.
        if (even.msgModel != null && even.msgModel.identity_data != null && even.msgModel.identity_data.size() > 0) {
            if (even.type == FriendInviteActivity.MODE_FAMILY) {
                // Family mode replaces the list contents in place with even.identities rather than
                // identity_data.
                identityList.clear();
                identityList.addAll(even.identities);
            } else if (even.type == FriendInviteActivity.MODE_OTHER) {
                // Other mode takes the first returned identity as the one shown.
                identity = even.msgModel.identity_data.get(0);
                showIdentity();
            }
        }
    }
}
