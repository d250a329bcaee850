/*
 * Screen for editing the user's nickname. It reads the starting name and two flags from the intent
 * and checks the new name through NicknameController. It then stores the name in the controller
 * and asks the controller to sync it with the server while a progress dialog is shown. The outcome
 * returns as a SyncNickNameEvent on the main thread. A success saves the account and closes the
 * screen, and a failure restores the starting name and shows an error.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.NicknameController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.framework.ui.common.TitleBarCommon;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameActivity extends PregnancyActivity {

	@Bind(R.id.editNickname)
	EditText editNickname;
	@Bind(com.quavolix.eco.R.id.tvPromotion)
	TextView tvPromotion;
	@Bind(R.id.notice)
	TextView UserHint;

	@Bind(com.quavolix.eco.R.id.head_common_layout)
	TitleBarCommon titleBarCommon;

	@Inject
	NicknameController nicknameController;

	/**
	 * The starting nickname from the intent, kept so it can be restored when the server sync
	 * fails.
	 */
	private String nickname;
	private boolean showPromotion;
	private boolean sync;
	private Context context;
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		onExtraAction();

	}

	private void onExtraAction() {
		readIntent();
		initContext();
		initViews();
	}

	private void readIntent() {
		// Defaults when the extras are absent: the promotion text is shown and no refresh is
		// posted on stop.
		nickname = this.getIntent().getStringExtra("strNickname");
		showPromotion = this.getIntent().getBooleanExtra("bShowPromotion", true);
		sync = this.getIntent().getBooleanExtra("isSync", false);
	}

	private void initContext() {
		context = PregnancyApp.getContext();
		activity = this;
	}

	private void initViews() {

		titleBarCommon.setTitle(com.quavolix.eco.R.string.my_nickname);

		// The cursor is placed after the prefilled text, so typing adds to the end of the name.
		if (!StringToolUtils.isEmpty(nickname)) {
			editNickname.setText(nickname);
			editNickname.setSelection(nickname.length());
		}
		if (!showPromotion) {
			tvPromotion.setVisibility(View.GONE);
		}
		UserHint.setText(StringToolUtils.concat(new Object[]{"昵称将是您在", AppSwitcher.getAppName(), "的身份标识哦，请设置您独一无二的昵称："}));
	}


	@Override
	protected void onStop() {
		super.onStop();

		// The refresh is posted each time the screen stops, not only after a successful save.
		if (sync) {
			nicknameController.postUpdateNicknameView();
		}
	}

	/**
	 * 保存昵称
	 */
	@OnClick(R.id.btnSave)
	public void saveNickName() {
		try {

			// No request is made without a network connection; a toast reports it and the method
			// returns.
			if (!NetWorkStatusUtil.isNetworkConnected(context)) {
				ToastUtils.showRes(context, R.string.network_broken);
				return;
			}

			String nickname = editNickname.getText().toString();
			// 验证昵称
			if (!nicknameController.validateNickname(context, nickname)) {
				return;
			}
			// The new name goes into the controller before the sync, so syncUserConfig sends it; a
			// failed sync reverts it in the event handler.
			nicknameController.setNickname(nickname);
			// 服务器同步昵称
			// 弹出加载框
			PhoneProgressDialog.show(activity, getResources().getString(R.string.save_nickname_in_progress), (android.content.DialogInterface.OnCancelListener) null);
			nicknameController.syncUserConfig();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NicknameController.SyncNickNameEvent event) {
		HttpResult result = event.result;
		if (result != null && result.isSuccess()) {
			ToastUtils.showRes(activity, R.string.set_success);
			nicknameController.saveAccount();
			activity.finish();
		} else {
			// The field nickname here is the starting value from the intent, not the local value
			// that was just typed in saveNickName.
			nicknameController.setNickname(nickname);
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result.getResult().toString());
					// The server's "message" field is shown as the error text; optString returns
					// an empty string when that field is absent.
					String msg = json.optString("message");
					ToastUtils.showText(activity, msg);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showRes(activity, R.string.set_fail);
				}
			} else {
				ToastUtils.showRes(activity, R.string.set_fail);
			}

		}
		// Runs on both success and failure, closing the dialog that saveNickName opened.
		PhoneProgressDialog.dismiss();
	}
}
