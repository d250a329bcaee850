/*
 * Screen where the user types, pastes or scans an invitation code. A TextWatcher keeps the submit
 * button and clear icon in step with the input. Submitting goes through submitCode: when logged in
 * it calls submitInvitation, which checks the network and asks InvitationController to verify.
 * When not logged in it jumps to login tagged "InvitationCode", and the matching
 * RelativeVerLoginEvent resumes from the stored inputCode. Verification and baby-switch results
 * return as events filtered by sourceTag; a type 2 result switches baby, and a successful switch
 * returns to main and closes the page.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.event.VerifyCodeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.PasteObserveEditText;
import com.oblatia.app.common.event.RelativeVerLoginEvent;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * [文件功能] 邀请码输入页面
 */
public class InvitationCodeActivity extends BabyActivity implements View.OnClickListener {

    /**
     * Assigned by InvitationCodeActivity$$InjectAdapter.injectMembers; every listener and submit
     * path calls through it.
     */
    @Inject
    InvitationController mInvitationController; //控制层

    /**
     * Passed to the controller's over-limit check and formatted into the tip text, so the toast
     * shows the number 20.
     */
    public final int MAX_INPUT_COUNT = 20; //最大输入字数
    /**
     * 标识调用来源
     */
    @ActivityExtra("intent_from")
    int from;
    /**
     * Read from the "baby_code" extra; when non-empty it prefills the input box. The "intent_from"
     * extra fills from, and a value of 1 is passed on as the entrance flag.
     */
    @ActivityExtra("baby_code")
    String babyCode; //输入框预填的邀请码
    /**
     * Tags verify requests so this page reacts only to VerifyCodeEvent and SwitchBabyResultEvent
     * results it started itself.
     */
    private final String sourceTag = "invitation_code";
    private Context activity; //页面实例
    private PasteObserveEditText inputEdit; //邀请码输入框
    private TextView richScanView; //扫一扫入口
    private Button doneButton; //提交按钮
    private ImageView clearIcon; //清空图标
    /**
     * Kept in a field because after a login jump the submission resumes from this value, not from
     * the edit box.
     */
    private String inputCode = ""; //用户提交的输入框内容

    /**
     * 启动方法
     *
     * @param context
     * @param from    标识调用输入邀请码页面的来源
     */
    public static void start(Context context, int from) {
        final Intent intent = new Intent(context, InvitationCodeActivity.class);
        // NEW_TASK is needed because the caller may pass a non-Activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_from", from);
        context.startActivity(intent);
    }

    public static Intent buildIntent() {
        // Built from the application context with no "intent_from" extra, so from is not set to 1
        // on this path.
        final Intent intent = new Intent(BabyApplication.getContext(),
                InvitationCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalysisClickAgent.onEvent(this, "xchy");
        setContentView(R.layout.activity_invitation_code);
        // Stored so the anonymous listeners below can build toasts and start the scan page.
        activity = this;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleBarCommon.setTitle(R.string.invitation_code_title);
        inputEdit = (PasteObserveEditText) findViewById(R.id.etInvitationCode);
        richScanView = (TextView) findViewById(R.id.tvRichScan);
        doneButton = (Button) findViewById(R.id.btnDone);
        clearIcon = (ImageView) findViewById(R.id.ivClear);
        if (!StringUtils.isEmpty(babyCode)) {
            inputEdit.setText(babyCode);
        } else {
            // With no prefilled code there is nothing to submit, so the button starts disabled.
            setDoneEnabled(false);
        }
        bindListeners();
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {

        richScanView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search action reuses the button's click path, so both routes end
                // in submitCode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doneButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        //输入框内容改变时候刷新状态
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box disables the button. Any non-empty text enables it, and while
                // the controller reports more than 20 characters, each further change shows the
                // limit toast again.
                if (TextUtils.isEmpty(s)) {
                    setDoneEnabled(false);
                } else {
                    setDoneEnabled(true);
                    if (mInvitationController.isInputOverLimit(inputEdit, MAX_INPUT_COUNT)) {
                        ToastUtils.showText(activity, activity.getString(R.string.invitation_code_input_tips, MAX_INPUT_COUNT));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box has text; clearing it through
                // ivClear hides the icon again.
                if(TextUtils.isEmpty(inputEdit.getText().toString())){
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        //处理粘贴
        inputEdit.setOnPasteListener(new PasteObserveEditText.OnPasteListener() {
            @Override
            public void onPaste() {
                // Only records a paste statistic. The paste itself is read later through isPasted,
                // which picks source type 1 over 2.
                TongJi.onEvent(mInvitationController.getAnalysisParam("sryqm-zt"));
            }
        });
    }

    /**
     * 是否允许点击提交按钮
     *
     * @param enabled
     */
    private void setDoneEnabled(boolean enabled) {
        // The guard covers calls made before the button has been looked up.
        if (doneButton != null) {
            doneButton.setEnabled(enabled);
        }
    }

    /**
     * 提交邀请码，调用接口处理
     */
    private void submitCode() {
        // An empty box does nothing: no statistic, no login jump and no request.
        inputCode = inputEdit.getText().toString();
        if (!StringUtils.isEmpty(inputCode)) {
            // The statistic carries the login state as the string "true" or "false".
            TongJi.onEvent(mInvitationController.getAnalysisParam("sryqm-qd")
                    .put("loginStatus", String.valueOf(mInvitationController.isLogined2())));
            if (mInvitationController.isLogined2()) {
                //已登录，直接调用接口处理
                this.submitInvitation(from == 1);
            } else {
                //未登录，转到登录页面
                ToastUtils.showToast(this, R.string.invitation_code_no_login);
                // This tag must equal the one checked in onEventMainThread(RelativeVerLoginEvent),
                // or the code is not resubmitted after login.
                mInvitationController.jumpToLogin(from == 1, "InvitationCode");
            }
        }
    }

    /**
     * 有网络时调用接口提交邀请码
     *
     * @param isFromEntrance 来源是否为1
     */
    private void submitInvitation(boolean isFromEntrance) {
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            // Source type 1 means the text was pasted and 2 means typed; the scan page uses 3 and
            // 4.
            mInvitationController.verifyInviteCode(this, sourceTag, inputCode, false, inputEdit.isPasted() ? 1 : 2, isFromEntrance);
        } else {
            ToastUtils.showToast(context, R.string.network_broken);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvRichScan) {
            // The scan page opens only once the camera/gallery permissions are granted. A denial
            // shows a dialog naming just the denied permission.
            requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    InvitationRichScanActivity.start(activity, from);
                }

                @Override
                public void onDenied(String permission) {
                    ArrayList<String> permissions = new ArrayList<String>();
                    permissions.add(permission);
                    PermissionsDialogUtil.showPermissionDialog(InvitationCodeActivity.this, permissions);
                }
            });
            // Logged on every tap, whatever the permission outcome.
            TongJi.onEvent(mInvitationController.getAnalysisParam("sryqm-sys"));
        } else if (id == R.id.btnDone) {
            submitCode();
        } else if (id == R.id.ivClear) {
            // Setting empty text fires the watcher, which disables the button and hides the icon.
            inputEdit.setText("");
        }
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When opened from source 1 by a logged-in user, going back also leads to the main page
        // rather than only closing this screen.
        if (from == 1 && mInvitationController.isLogined2()) {
            mInvitationController.backToMain();
        }
        finish();
    }

    /**
     * 未登录后登录事件
     *
     * @param event
     */
    public void onEventMainThread(RelativeVerLoginEvent event) {
        // Resumes the stored inputCode after login, from the same source as the login jump.
        if (event != null && event.getTag().equals("InvitationCode")) {
            submitInvitation(from == 1);
        }
    }

    /**
     * 处理验证后续事件
     *
     * @param event
     */
    public void onEventMainThread(VerifyCodeEvent event) {
        // Events from other pages carry a different code and are ignored. Only type 2 triggers a
        // baby switch, which answers later with SwitchBabyResultEvent.
        if (event != null && event.code.equals(sourceTag)) {
            if (event.type == 1) {
            } else if (event.type == 2) {
                mInvitationController.switchBaby(this);
            }
        }
    }

    /**
     * 切换宝宝回调
     * @param event
     */
    public void onEventMainThread(SwitchBabyResultEvent event) {
        // Needs both a switched baby and this page's tag before returning to main and closing.
        if (event.babyInfo != null && sourceTag.equals(event.message)) {
            mInvitationController.backToMain();
            finish();
        }
    }
}
