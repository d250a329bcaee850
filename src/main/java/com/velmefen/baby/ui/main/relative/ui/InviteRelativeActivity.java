/*
 * A screen where the user picks their relation to the active baby from a grid of titles, or types
 * a custom one in the last cell, and submits it. Setup reads the launch extras and the baby's
 * nickname, then builds the list and preselects the user's current identity. Submitting sends a
 * RelativeDO through relManCtrl and shows a progress dialog. A later RelativeEvent of type 4
 * stores the result and requests a baby-list refresh tagged with ACTION. The UpdateBabyInfoEvent
 * carrying that tag closes the dialog, may open the publish screen and show a toast, and finishes
 * the activity.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velmefen.baby.event.InviteCodeEvent;
import com.velmefen.baby.event.RelativeEvent;
import com.velmefen.baby.event.RelativeFail;
import com.velmefen.baby.event.UpdateBabyInfoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;
import com.velmefen.baby.ui.main.relative.controller.RelativeManageController;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.InputDataDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description: 选择宝贝身份Activity
 */
public class InviteRelativeActivity extends BabyActivity {
    /**
     * Used as the tag for the baby-list refresh and as the source passed to the publish screen;
     * the UpdateBabyInfoEvent handler compares against it so it only reacts to its own refresh.
     */
    public static String ACTION = "InviteRelativeActivity";
    private GridViewEx relativesGrid;
    private TextView listTitle;
    private TextView okButton;

    private String babyName;
    /**
     * Package-private so InviteRelativeActivity$$InjectAdapter, in the same package, can assign
     * it.
     */
    @Inject
    InvitationController inviteCtrl;
    @Inject
    RelativeManageController relManCtrl;
    private RelativesAdapter adapter;
    private String identityName; // 称谓名称
    /**
     * Keeps 999 until setupList finds the current identity or a grid click or custom-name confirm
     * assigns the chosen item's id; the OK click sends whatever value is here.
     */
    private int identityId = 999; // 默认值为999
    /**
     * Set only by a type 4 RelativeEvent; read when the tagged baby-info update arrives to decide
     * on the toast and the jump to the publish screen.
     */
    private RelativeDO relativeResult;
    private InputDataDialog inputDialog;
    private boolean needToPub; // 是否需要跳转至发布界面
    private boolean isVideo; // 是否为视频
    private RelativeDO targetDo;
    private boolean closeToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_relative);

        // readExtras and loadBabyName must run before initViews, because setupList reads babyName
        // for the list title.
        readExtras();
        loadBabyName();
        initViews();

        TongJi.onEvent(inviteCtrl.getAnalysisParam("xzgxcx", false));
    }

    private void readExtras() {
        // Keys match the start overloads; each overload sets only its own extras, so the other
        // flags read as false.
        needToPub = getIntent().getBooleanExtra("needToPub", false);
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        closeToast = getIntent().getBooleanExtra("closeToast", false);
        try {
            // The cast is inside the try, so an extra of the wrong type leaves targetDo null
            // instead of crashing onCreate.
            this.targetDo = (RelativeDO) getIntent().getSerializableExtra("targetDo");
        } catch (Exception e) {
            //Nothing to do
        }
    }
    // 加载宝贝姓名
    private void loadBabyName() {
        babyName = inviteCtrl.getBabyNickname();
    }

    private void initViews() {
        titleBarCommon.setTitleRes(R.string.relative_select_title);
        relativesGrid = (GridViewEx) findViewById(R.id.gvRelatives);        // 称谓表
        listTitle = (TextView) findViewById(R.id.tvListTitle);
        okButton = (TextView) findViewById(R.id.txt_ok);

        setupList();
        setListeners();
    }

    private void setupList() {
        // 文案
        listTitle.setText(getString(R.string.invite_relative_list_title, StringUtils.isEmpty(babyName) ? getString(R.string.baby_default_name) : babyName));
        // 适配器
        adapter = new RelativesAdapter(this);
        relativesGrid.setAdapter(adapter);
        // 获取当前身份
        int currentId = relManCtrl.getActiveBabyInfoDO2().getIdentity_id();
        List<RelativesAdapter.SelectDO> dataList = new ArrayList<RelativesAdapter.SelectDO>();
        String[] relativeList = getResources().getStringArray(R.array.invite_relative_name);
        // identity_value must have at least as many entries as invite_relative_name, because index
        // i pairs a title with its id and a shorter id array throws in the loop.
        int[] relativeIdList = getResources().getIntArray(R.array.identity_value);
        int current = -1;

        for (int i = 0; i < relativeList.length; i++) {
            dataList.add(new RelativesAdapter.SelectDO(relativeList[i], relativeIdList[i]));
            // If an id appears more than once, current ends on the last matching index.
            if (currentId == relativeIdList[i]) {
                current = i;
            }
        }
        // For identity 15 the user's stored custom title is inserted just before the final cell,
        // so the custom-entry cell stays last; with 10 titles, the stored name lands at index 9
        // and the entry cell moves to 10.
        if (currentId == 15) {
            dataList.add(dataList.size() - 1, new RelativesAdapter.SelectDO(relManCtrl.getActiveBabyInfoDO2().getIdentity_name(), relManCtrl.getActiveBabyInfoDO2().getIdentity_id()));
        }
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();

        // 选中当前身份对应项
        if (current >= 0) {
            adapter.select(current);
            okButton.setEnabled(adapter.getSelectedPosition() != -1);
            identityId = adapter.getSelectDO(current).identityId;
            identityName = adapter.getSelectDO(current).name;
        } else {
            ToastUtils.showToast(this, getString(R.string.invite_choose_relative_tip));
        }
    }

    private void setListeners() {
        relativesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                // The last position is always the custom-title cell, including after the identity
                // 15 insertion shifts it.
                if (position == adapter.getCount() - 1) { // 自定义称谓
                    // The dialog is built once and reused, and later opens only clear its text.
                    // Its listener keeps the position captured on first creation, which stays
                    // correct because the list size does not change after setup.
                    if (inputDialog == null) {
                        // Custom titles are limited to 8 characters.
                        inputDialog = new InputDataDialog(InviteRelativeActivity.this).setTitle(getString(R.string.invite_relative_others_title))
                                .setMaxLength(8).setInputHint(getString(R.string.relative_input_hint));
                        inputDialog.setOnDialogClickListener(new InputDataDialog.onDialogClickListener() {

                            @Override
                            public void onConfirm(String inputData) {
                                // Blank input, including whitespace only, only shows a toast, and
                                // nothing is selected or sent.
                                if (StringUtils.isBlank(inputData)) {
                                    ToastUtils.showToastById(context, R.string.relative_name_empty_tips);
                                } else {
                                    // The typed text replaces the custom cell's label, and that
                                    // cell is selected if it isn't already.
                                    adapter.updateCustomName(inputData);
                                    if (adapter.getSelectedPosition() != position) {
                                        adapter.select(position);
                                    }
                                    adapter.notifyDataSetChanged();
                                    okButton.setEnabled(true);
                                    identityId = adapter.getSelectDO(position).identityId;
                                    identityName = inputData;
                                    TongJi.onEvent(inviteCtrl.getAnalysisParam("qygx-xzgx", true));
                                    // Confirming a custom title submits at once by firing the OK
                                    // button's handler, so the network check and update run
                                    // without another tap.
                                    okButton.performClick();
                                }


                            }

                            @Override
                            public void onCancel3() {
                            }
                        });
                    } else {
                        inputDialog.setInputText("");
                    }
                    inputDialog.show();
                } else { // 选择称谓列表项
                    // An ordinary cell only records the choice; submission waits for the OK
                    // button.
                    adapter.select(position);
                    adapter.notifyDataSetChanged();
                    okButton.setEnabled(adapter.getSelectedPosition() != -1);
                    identityId = adapter.getSelectDO(position).identityId;
                    identityName = adapter.getSelectDO(position).name;
                    TongJi.onEvent(inviteCtrl.getAnalysisParam("qygx-xzgx", true));
                }
            }
        });

        // 完成按钮点击
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline only an error toast is shown and no update is sent.
                if (!NetWorkStatusUtils.isConnected(InviteRelativeActivity.this)) {

                    ToastUtils.showToastById(InviteRelativeActivity.this, R.string.time_axis_load_net_error);

                } else {
                    RelativeDO relativeDO = new RelativeDO();
                    // user_id is filled only when the active baby belongs to the current user;
                    // otherwise the request carries the baby id without it.
                    if (relManCtrl.isOwnActiveBaby()) {
                        relativeDO.setUser_id(relManCtrl.getUserId2());
                    }
                    relativeDO.setBaby_id(relManCtrl.getActiveBabyId2());
                    relativeDO.setIdentity_id(identityId);
                    relativeDO.setIdentity_name(identityName);
                    relativeDO.setUpload_privilege(relManCtrl.getUploadPrivilege());
                    // The cancel listener does nothing; the dialog is closed by the RelativeFail
                    // handler or by the tagged baby-info update.
                    PhoneProgressDialog.showDialog(InviteRelativeActivity.this, "", new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                    relManCtrl.updateIdentityName(relativeDO, true);
                    TongJi.onEvent(relManCtrl.getAnalysisParam("xzgxdj", false).append("from", identityName));
                }
            }
        });
    }

    /**
     * On failure the dialog is closed and the screen stays open, so the user can choose again and
     * retry.
     */
    public void onEventMainThread(RelativeFail event) {
        // 用户身份更新失败
        PhoneProgressDialog.dismissDialog(this);
    }

    public void onEventMainThread(RelativeEvent event) {
        // Only type 4 is handled. The result is kept and a refresh is requested with code 6 and
        // the ACTION tag; the screen finishes only when that tagged refresh comes back.
        if (event.type == 4) {
            relativeResult = event.relative;

            relManCtrl.requestBabyListWithMessage(6, ACTION);
        }
    }

    public void onEventMainThread(UpdateBabyInfoEvent event) {

        // source must not be null, since equals is called on it; updates from other sources are
        // ignored.
        if (event.source.equals(ACTION)) {
            PhoneProgressDialog.dismissDialog(this);

            // The publish jump and the toast need a stored result with a non-empty title, but the
            // screen finishes either way.
            if (relativeResult != null && !StringUtil.isEmpty(relativeResult
                    .getIdentity_name())) {
                if (needToPub) {
                    TimeAxisPublishActivity.enterActivity(this, isVideo, ACTION);
                }
                if (!this.closeToast) {
                    ToastUtils.showToast(this, getString(R.string.invite_choose_success, relativeResult.getIdentity_name()));
                }
            }

            finish();
        }

    }

    public void onEventMainThread(InviteCodeEvent event) {
        if (event != null && event.inviteCode != null) {
        }
    }

    /**
     * Shows the success toast, because closeToast defaults to false here.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean closeToast) {
        Intent intent = new Intent(context, InviteRelativeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets these launchers start the screen from a non-activity context
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("closeToast", closeToast);
        context.startActivity(intent);
    }

    public static void start(Context context, RelativeDO aTargetDo) {
        Intent intent = new Intent(context, InviteRelativeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // RelativeDO is put as a Serializable extra, which readExtras casts back.
        intent.putExtra("targetDo", aTargetDo);
        context.startActivity(intent);
    }

    /**
     * 跳转至选择宝贝称谓界面
     *
     * @param context
     * @param needToPub 选择称谓后是否需要跳转到发布界面
     * @param isVideo2  跳转发布界面时用於指明视频还是图片
     */
    public static void start(Context context, boolean needToPub, boolean isVideo2) {
        Intent intent = new Intent(context, InviteRelativeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("needToPub", needToPub);
        intent.putExtra("isVideo", isVideo2);
        context.startActivity(intent);
    }
}
