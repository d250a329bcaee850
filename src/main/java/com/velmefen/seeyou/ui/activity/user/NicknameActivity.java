/*
 * Edits the user's nickname. The field is prefilled from the static strNickname that the entry
 * methods set before launch. Save runs UserNameManager's check, then a network check, then
 * UserSyncManager.syncUserConfigByKey with the new name. On success the name is stored through
 * UserController, an extend operation runs, a ModuleEvent is posted and the screen finishes.
 * Failures go to syncFail, which reads a JSON error. For code 11111001 with a screen_name it
 * offers that name in a dialog and retries with it.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.common.App;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 用户自己输入昵称界面
 * 
 */
public class NicknameActivity extends PeriodBaseActivity {
	/**
	 * Shared static state; enterActivity and enterIntent write it, and fillNickname reads it once
	 * in onCreate.
	 */
	public static String strNickname;
	public static boolean bShowPromotion;

	private EditText etNickname;
	private Button btnSave;
	private TextView tvPromotion;
	private ImageView ivClear;

	/**
	 * Static so it survives until onDestroy, which calls onFinish and clears it; only the
	 * four-argument enterActivity sets it.
	 */
	public static OnActivityListener mActivityListner;

	/**
	 * Leaves mActivityListner as it was, so a listener from an earlier launch can still be
	 * notified.
	 */
	public static void enterActivity(Context context, String strName,
			boolean showTip) {
		strNickname = strName;
		bShowPromotion = showTip;
		Helper.startActivityNewTask(context, NicknameActivity.class);
	}

	public static void enterActivity(Context context, String strName,
			boolean showTip, OnActivityListener listener) {
		mActivityListner = listener;
		strNickname = strName;
		bShowPromotion = showTip;
		Helper.startActivityNewTask(context, NicknameActivity.class);
	}

	/**
	 * The static fields are set as soon as the intent is built, before the caller starts it.
	 */
	public static Intent enterIntent(Context context, String strName,
			boolean showTip) {
		strNickname = strName;
		bShowPromotion = showTip;
		Intent mIntent = new Intent();
		mIntent.setClass(context, NicknameActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return mIntent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActivityListner != null)
			mActivityListner.onFinish();
		mActivityListner = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first, since fillNickname writes into the etNickname it looks up.
		initUI();
		fillNickname();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_nickname;
	}

	public void initUI() {
		titleBarCommon.setTitle(R.string.my_nickname);
		// One of two names is chosen by App.isPregnancyApp() and formatted into the notice text.
		String content = App.isPregnancyApp() ? "柚宝宝孕妈圈": "美柚她她圈";
		String langState = String.format(getResources().getString(R.string.account_nickname_head), content);
		((TextView) findViewById(R.id.notice)).setText(langState);
		etNickname = (EditText) findViewById(R.id.editNickname);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		btnSave = (Button) findViewById(R.id.btnSave);
		tvPromotion = (TextView) findViewById(R.id.tvPromotion);
		bindListeners();
	}

	private void bindListeners(){
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String nickname = etNickname.getText().toString();
				handleSaveNickname(NicknameActivity.this, nickname);
			}
		});
		etNickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only for text that is non-empty after trimming; spaces
				// alone hide it.
				if (s != null && s.toString().trim().length() > 0) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.GONE);
				}

			}
		});
		ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text triggers afterTextChanged, which hides the icon again.
				etNickname.setText("");
			}
		});
		}

	private void fillNickname() {
		// The cursor is placed after the prefilled name; a null or empty name leaves the field
		// untouched.
		if (!TextUtils.isEmpty(strNickname)) {
			etNickname.setText(strNickname);
			etNickname.setSelection(strNickname.length());
		}
	}

	/**
	 * A failed checkNickname returns before any network or dialog work. The progress dialog opened
	 * below is dismissed either in onSuccess or in syncFail. Any exception is printed and
	 * swallowed.
	 */
	public void handleSaveNickname(final Activity activity, final String nickname) {
		try {
			if (!UserNameManager.getInstance().checkNickname(activity, nickname)) {
				return;
			}

			if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
				PhoneProgressDialog.show(activity, "正在保存昵称", new OnCancelDummy());
				final UserController userController = UserController.getInstance();

				UserSyncManager.getInstance().syncUserConfigByKey(new UserSyncManager.ISyncListener() {
					@Override
					public void onSuccess(String value) {
						ToastUtils.showToast(activity, "设置成功~");
						PhoneProgressDialog.dismiss(activity);
						// The nickname is stored locally only after the server accepts it, before
						// the event post and finish.
						userController.setNickname(activity, nickname);
						ExtendOperationController.getInstance().doExtendOperation(-404, "");
						EventBus.getDefault().post(new ModuleEvent("account_set_nickname", nickname));
						activity.finish();
					}
					@Override
					public void onFailure(HttpResult result) {
						syncFail(result);
					}
				}, nickname);
			} else {
				ToastUtils.showToast(activity, "网络连接失败，请检查网络设置");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The progress dialog is dismissed first; with a null result nothing else happens and no
	 * message is shown.
	 */
	public void syncFail(HttpResult result) {
		PhoneProgressDialog.dismiss(NicknameActivity.this);
		Context mContext = this.getApplicationContext();
		String error = null;
		if (result != null) {
			try {
				error = result.getErrorMessage();
				// If the error message is not valid JSON, this throws and control goes to the
				// catch below.
				JSONObject json = new JSONObject(error);
				int code = result.getCode();
				// Any other code shows only the JSON "title", which can be an empty toast if the
				// key is missing.
				if(code != 11111001)
					ToastUtils.showToast(NicknameActivity.this, json.optString("title"));
				else{
					String title = json.optString("title");
					String tip = json.optString("tip");
					String tip_dislike = json.optString("tip_dislike");
					// With a screen_name, the dialog offers that name; OK calls handleSaveNickname
					// again, so it goes through the nickname check and network check again, and
					// Cancel does nothing.
					final String screenName = json.optString("screen_name");
					if(!StringUtils.isEmpty(screenName)){
							XiuAlertDialog redpacketNoBuyDailog = new XiuAlertDialog(
									this, title, tip + screenName +"\n"+ tip_dislike);
							redpacketNoBuyDailog.setButtonOkText("保存");
							redpacketNoBuyDailog.setButtonCancleText("取消");
							redpacketNoBuyDailog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
								@Override
								public void onOk() {
									handleSaveNickname(NicknameActivity.this, screenName);
								}
								
								@Override
								public void onCancle() {
									
								}
							});
							redpacketNoBuyDailog.show();
					}else{
						// Without a screen_name, the tip toast is followed by the title, or by a
						// default message when the title is empty.
						ToastUtils.showToast(mContext, tip);
						if (!StringUtils.isEmpty(title)) {
							ToastUtils.showToast(mContext, title);
						} else {
							ToastUtils.showToast(mContext, "昵称被使用了，再想一个吧~");
						}
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback reads getErrorMsg, not getErrorMessage. The raw error is shown
				// unless it is a nickname conflict, and it is reported as an event when not blank.
				if (!isNicknameConflict(result)) {
					ToastUtils.showToast(mContext, error);
					if (!StringUtils.isBlank(error)) {// 统计某些错误
						YouMentEventUtils.getInstance().onEvent(mContext, "ggtccx", -323, error);
					}
				}
			}
		}
	}

	/**
	 * 是否为被占用的昵称
	 */
	private boolean isNicknameConflict(final HttpResult result) {
		// Returns false for an empty message, a missing "code", or a parse error. getString turns
		// a numeric code into text, so {"code":10000111} becomes "10000111" and returns true.
		boolean success = false;
		try {
			if (!StringUtils.isEmpty(result.getErrorMsg())) {
				JSONObject json = new JSONObject(result.getErrorMsg());
				String code = "";
				if (json.has("code")) {
					code = json.getString("code");
				}
				if (String.valueOf(10000110).equals(code) || String.valueOf(10000111).equals(code)) {
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
}
