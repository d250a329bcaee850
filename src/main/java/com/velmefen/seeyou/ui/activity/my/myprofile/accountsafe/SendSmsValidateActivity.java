/*
 * Verifies the user's bound phone by SMS code in one of three modes: plain, doubtful phone, or
 * stolen account. The stolen mode also collects a new password. Intent extras and the type field
 * are read first in onCreate, so that view setup, tip text and animations can branch on isStolen
 * and isDoubtfulValidate. Both requesting a code and submitting one go through requestSmsCode: a
 * null smsCode means send, a non-null one means submit. The server result then starts the
 * countdown, moves on to phone binding, or stores a new token and closes. The codeSent and
 * countDownTimer fields are shared by the request callbacks, the countdown, back navigation and
 * onDestroy.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.password.IPasswordListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机_发送验证码页面
 *
 */
public class SendSmsValidateActivity extends PeriodBaseActivity implements
		View.OnClickListener {

	/**
	 * 修改密码成功，回调
	 * */
	private static IPasswordListener passwordListener;

	/**
	 * Taken from the intent extra, or from the locally stored bound phone when the extra is blank.
	 */
	private String phone;
	/**
	 * Set from the "time" field of a successful send response; onTick shows it on the resend
	 * button and then decrements it.
	 */
	private int countDownSeconds = 0;

	// 验证码已发送，返回时需确认
	private boolean codeSent = false;

	private Button yesButton;
	private Button afreshButton;
	private EditText codeEdit;
	private TextView changePhoneTip, newsTip, doubtfulTip;
	/**
	 * Non-null only while a countdown runs. updateCountDownButton creates a timer only when this
	 * is null, and onFinish and onDestroy reset it.
	 */
	private SmsCountDownTimer countDownTimer;

	// 是否为非常用手机、是否被盗
	private boolean isDoubtfulValidate = false;

	private boolean isStolen = false;

	// 1 为被盗，2 为非常用手机
	@ActivityProtocolExtra("type")
	private int type;

	// 密码输入框布局
	private RelativeLayout passwordLayout;
	private EditText passwordEdit;
	private ImageView lookImage;// 密码可见与不可见的标志
	private TextView passwordTip;
	/**
	 * 密码是否可见
	 */
	private boolean passwordVisible;

	// 为 1 时需回传登录事件
	private int fromLogin;

	/**
	 * Opens the plain mode, where both special-mode flags are false.
	 */
	public static void enterActivity(Context context, String phone) {
		Intent intent = buildIntent(context, phone, false, false);
		context.startActivity(intent);
	}

	/**
	 * @param isDoubtfulVali
	 *            修改非常用手机验证 时，需要传此参数
	 * @param isStolen
	 *            是否被盗需要拟改手机或密码
	 */
	public static void enterActivity(Context context, String phone,
			boolean isDoubtfulVali, boolean isStolen) {
		Intent intent = buildIntent(context, phone, isDoubtfulVali, isStolen);
		context.startActivity(intent);
	}

	@NonNull
	private static Intent buildIntent(Context context, String phone,
			boolean isDoubtfulVali, boolean isStolen) {
		Intent intent = new Intent(context, SendSmsValidateActivity.class);
		// NEW_TASK lets a non-Activity context, such as the application context, start this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("phone", phone);
		intent.putExtra("isDoubtfulVali", isDoubtfulVali);
		intent.putExtra("isStolen", isStolen);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_phone_smsvalidate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews and overrideExitAnimation, because it sets the mode flags and
		// bUseCustomAnimation that both of them read.
		getDataIntent();
		overrideExitAnimation(R.anim.activity_bottom_in,
				R.anim.activity_bottom_in_notchange);
		initViews();
		refreshTipText();
	}

	/**
	 * 刷新提示文本
	 */
	private void refreshTipText() {
		String text = getResources().getString(
				R.string.txt_tips_change_phone_sendvalidate,
				UserBindPhoneControl.getInstance().maskPhone(phone));
		// Stolen mode swaps in its own string, and doubtful mode prefixes the default text and
		// shows doubtfulTip. Both special modes get a close icon and a "确认" button, while plain
		// mode gets "下一步".
		if (isDoubtfulValidate || isStolen) {
			if (isStolen) {
				text = getResources().getString(
						R.string.txt_tips_is_stolen_sendvalidate,
						UserBindPhoneControl.getInstance().maskPhone(phone));
				newsTip.setVisibility(View.GONE);
			} else {
				text = "点击下方获取验证码，" + text;
				newsTip.setVisibility(View.GONE);
				doubtfulTip.setVisibility(View.VISIBLE);
			}
			titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_close_black);
			yesButton.setText("确认");
		} else {
			newsTip.setVisibility(View.GONE);
			yesButton.setText("下一步");
		}
		changePhoneTip.setText(text);
	}

	/**
	 * 验证密码
	 * 
	 * @param password
	 * @return 密码不合规时返回 true
	 */
	private boolean validatePassword(String password) {
		// Outside stolen mode no password is collected, so the method returns false and submission
		// goes ahead.
		if (!isStolen) {
			return false;
		}
		if (StringUtils.isNull(password)) {
			ToastUtils.showToast(SendSmsValidateActivity.this, "请输入密码~");
			return true;
		}
		// Length bounds are inclusive: "abc12" with 5 characters and any 17-character input are
		// both rejected.
		if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showToast(SendSmsValidateActivity.this, "密码为6-16位~");
			return true;
		}
		if (StringUtils.containsBlank(password)) {
			ToastUtils
					.showToast(SendSmsValidateActivity.this, "密码中不能含有空格或回车哦~");
			return true;
		}
		if (!StringUtils.isLetterAndDigit(password)) {
			ToastUtils.showToast(SendSmsValidateActivity.this,
					"请使用数字+字母的形式，提高密码安全性哦~");
			return true;
		}
		return false;
	}

	private void initViews() {
		titleBarCommon.setTitle(R.string.user_safe);
		titleBarCommon.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmBack();
			}
		});

		changePhoneTip = (TextView) findViewById(R.id.tv_changephone_tip);
		yesButton = (Button) findViewById(R.id.btn_yes);
		afreshButton = (Button) findViewById(R.id.btn_afresh);
		codeEdit = (EditText) findViewById(R.id.ed_code);
		newsTip = (TextView) findViewById(R.id.tv_bindphone_news_tip);
		doubtfulTip = (TextView) findViewById(R.id.tv_bindphone_doubtful);
		codeEdit.addTextChangedListener(codeWatcher);
		// Stays disabled until codeWatcher or passwordWatcher finds the required fields filled.
		yesButton.setEnabled(false);

		initPasswordViews();
		bindClickListeners();
	}

	private void initPasswordViews() {
		passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
		passwordEdit = (EditText) findViewById(R.id.ed_password);
		lookImage = (ImageView) findViewById(R.id.ivLook);
		passwordTip = (TextView) findViewById(R.id.tv_tip_changepassword);
		// Holds a View visibility constant applied to both the password row and its tip.
		int translat = 0;
		if (isStolen) {
			translat = View.VISIBLE;
			// Stolen mode starts with masked text input, and the eye icon toggles it in onClick.
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEdit.addTextChangedListener(passwordWatcher);
			lookImage.setOnClickListener(this);
		} else {
			translat = View.GONE;
		}
		passwordLayout.setVisibility(translat);
		passwordTip.setVisibility(translat);
	}

	private TextWatcher passwordWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Uses the same enable rule as codeWatcher, so typing in either field re-evaluates the
		// button. It needs a trimmed password of at least 6 characters and a non-empty code.
		public void afterTextChanged(Editable et) {
			SkinManager skinManager = SkinManager.getInstance();
			String passwordString = et.toString().trim();
			if (passwordString.length() >= 6 && codeEdit.getText().length() > 0) {
				yesButton.setEnabled(true);
				skinManager.setDrawableBackground(yesButton, R.drawable.btn_red_selector);
			} else {
				yesButton.setEnabled(false);
				skinManager.setDrawableBackground(yesButton, R.drawable.btn_noclick_press);
			}

		}
	};

	private TextWatcher codeWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// In stolen mode the button needs a code and a password of at least 6 characters, so code
		// "1234" with password "abc" leaves it disabled. In other modes any non-blank code enables
		// it.
		public void afterTextChanged(Editable et) {
			String s = et.toString().trim();
			boolean hasCodeCount = s.length() != 0;
			if ((isStolen && hasCodeCount && passwordEdit.getText().length() >= 6)
					|| (!isStolen && hasCodeCount)) {
				yesButton.setEnabled(true);
				SkinManager.getInstance().setDrawableBackground(yesButton, R.drawable.btn_red_selector);
			} else {
				yesButton.setEnabled(false);
				SkinManager.getInstance().setDrawableBackground(yesButton, R.drawable.btn_noclick_press);
			}
		}
	};

	private void bindClickListeners() {
		yesButton.setOnClickListener(this);
		afreshButton.setOnClickListener(this);
	}

	public void getDataIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			isDoubtfulValidate = intent.getBooleanExtra("isDoubtfulVali",
					false);
			isStolen = intent.getBooleanExtra("isStolen", false);
			// 未通过参数指定时按 type 判断
			if (!isDoubtfulValidate && !isStolen) {
				if (type == 1) {// 被盗
					isStolen = true;
				} else if (type == 2) {// 非常用
					isDoubtfulValidate = true;
				}
			}
			// The custom slide animations apply only in the two special modes.
			bUseCustomAnimation = isDoubtfulValidate || isStolen;
			// 如果 手机号码为空 ，则再次尝试 获取一次
			if (StringUtils.isBlank(phone)) {
				phone = UserDao.getInstance(getApplicationContext())
						.getPhoneBinding();
				// Only type 2 redirects to phone binding and closes. Other modes stay open with a
				// blank phone, and requestSmsCode then stops at its blank-phone check.
				if (StringUtils.isBlank(phone) && type == 2) {
					// 非常用手机验证，但本地没有手机号
					UserBindPhoneControl.getInstance().openBindPhone(context);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_yes) {
			submitCode();

		} else if (i == R.id.btn_afresh) {
			// Resend passes a null smsCode, which makes requestSmsCode ask for a new code instead
			// of submitting one.
			requestSmsCode("", null, "");

		} else if (i == R.id.ivLook) {
			if (!passwordVisible) {
				passwordVisible = true;
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				SkinManager.getInstance().setImageDrawable(lookImage, R.drawable.tel_secret_up);
			} else {
				passwordVisible = false;
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				SkinManager.getInstance().setImageDrawable(lookImage, R.drawable.tel_secret);
			}
			// Moves the cursor back to the end of the text after the input type has been changed.
			int length = passwordEdit.getText().toString().length();
			passwordEdit.setSelection(length);
		}

	}

	/**
	 * The checks run in order: code present, code digits only, then password. validatePassword
	 * returns true for an invalid password, hence the negation.
	 */
	private void submitCode() {
		String smsCode = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (StringUtils.isNull(smsCode)) {
			ToastUtils.showToast(getApplicationContext(),
					"请输入手机接收到的验证码~");
		} else if (!StringUtil.isDigitsOnly(smsCode)) {
			ToastUtils.showToast(getApplicationContext(), "验证码有误~");
		} else if (!validatePassword(password)) {
			// A non-null smsCode turns this call into a submission; the image code stays empty.
			requestSmsCode("", smsCode, password);
		}
	}

	/**
	 * 请求或提交短信验证码
	 * 
	 * @param imageCode
	 * @param smsCode
	 * @param password
	 */
	private void requestSmsCode(final String imageCode, final String smsCode,
			final String password) {
		try {
			// Copied into finals so the background task can read them.
			final String phoneNumber = phone;
			final Context appContext = SendSmsValidateActivity.this.getApplicationContext();
			// 国家区号
			final String nationCode = UserDao.getInstance(appContext)
					.getPhoneBindingNationCode();
			if (StringUtils.isNull(phoneNumber)) {
				ToastUtils.showToast(SendSmsValidateActivity.this, " 请输入电话号码哦~");
				return;
			}
			if (!NetWorkStatusUtils.isNetworkAvailable(SendSmsValidateActivity.this)) {
				ToastUtils.showToast(SendSmsValidateActivity.this,
						"网络连接失败，请检查网络~");
				return;
			}
			// Falls back to country code 86 when none is stored. A non-numeric stored value makes
			// parseInt throw, and the outer catch swallows it, so no request is sent.
			final int countryCode = Integer
					.parseInt(StringUtils.isNull(nationCode) ? String.valueOf("86")
							: nationCode);
			ThreadUtil.addTaskIoMsg(SendSmsValidateActivity.this, false,
					"正在请求验证码", new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							HttpResult result = new HttpResult();
							// Network state is checked again on the worker. When it is
							// unavailable, the empty HttpResult goes unchanged to onFinish.
							if (NetWorkStatusUtils.isNetworkAvailable(appContext)) {
								// Mode value sent to the server: 0 for plain, 1 for doubtful, 3
								// for stolen. Doubtful wins if both flags are set.
								int validateType = 0;
								if (isDoubtfulValidate) {
									validateType = 1;
								} else if (isStolen) {
									validateType = 3;
								}
								result = AccountManager
										.getInstance()
										.submitPhoneVerify(
												SendSmsValidateActivity.this,
												phoneNumber, countryCode,
												imageCode, smsCode,
												String.valueOf(validateType),
												password);
							}
							return result;
						}

						@Override
						public void onFinish(Object object) {
							HttpResult result = (HttpResult) object;
							if (AccountHttpManager.isSuccess(result)) {
								String data = "";
								try {
									data = AccountHttpManager
											.getResultData(result);
									// A non-null smsCode means this was a submission, not a send.
									if (!StringUtils.isNull(smsCode)) {
										// Cleared so that leaving afterwards no longer asks for
										// confirmation.
										codeSent = false;
										if (isDoubtfulValidate || isStolen) {
											if (isStolen
													&& !StringUtils
															.isNull(data)) {
												// Only in stolen mode with non-empty data: the
												// returned token replaces the stored one and the
												// refresh controller is told about it.
												JSONObject json = new JSONObject(
														data);
												String mAuthenticationToken = json
														.optString("authentication_token");
												// 直接替换token
												UserController.getInstance();
												UserDao.getInstance(appContext)
														.setUserIdToken(
																mAuthenticationToken);
												// 替换token后刷新
												RefreshTokenController.getInstance().onTokenRefreshed(
																json,
																appContext);
												ToastUtils.showToast(appContext,
														"修改密码成功");
												// When fromLogin is 1, the new token is wrapped as
												// {"authentication_token": ...} and posted on the
												// EventBus as a WebViewEvent.
												if (fromLogin == 1) {
													String mPassportData = "";
													JSONObject mLoginData = new JSONObject();
													try {
														mLoginData
																.put("authentication_token",
																		mAuthenticationToken);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													mPassportData = mLoginData
															.toString();
													// 通知网页登录事件
													WebViewEvent event = new WebViewEvent(
															16,
															"loginEvent",
															mPassportData, "");
													EventBus.getDefault().post(
															event);
												}
											}
											// Both special modes close after a successful
											// submission, whether or not data came back.
											finish();
										} else {
											// Plain mode passes the returned ticket to
											// BindingPhoneActivity and leaves this screen open.
											// Empty data does nothing.
											if (!StringUtils.isNull(data)) {
												String ticket = new JSONObject(
														data)
														.optString("ticket");
												BindUiConfig bindUiConfig = new BindUiConfig();
												bindUiConfig.ticket = ticket;
												BindingPhoneActivity
														.enterActivity(
																SendSmsValidateActivity.this,
																bindUiConfig);
											}
										}

									} else {
										// Send path: only non-empty data marks the code as sent
										// and starts the countdown for the number of seconds in
										// "time".
										if (!StringUtils.isNull(data)) {
											codeSent = true;
											ToastUtils.showToast(appContext,
													"验证码发送成功，请查收！");
											JSONObject json = new JSONObject(data);
											countDownSeconds = StringUtil.getIntSafe(
													json, "time");
											startCountDown();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else if (AccountHttpManager.hasErrorCode(result, 11000110)) {
								// 需要图片验证码，显示弹层
								ImageVerifyController
										.getInstance()
										.requestImageVerify(
												SendSmsValidateActivity.this,
												null, phoneNumber,
												new OnCallBackListener() {

													@Override
													public void onResult(
															Object obj) {
														String code = (String) obj;
														requestSmsCode(code, null,
																"");
													}
												});
							} else {
								// Any other failure shows the server's error message.
								ToastUtils.showToast(
										appContext,
										AccountHttpManager
												.getErrorMessage(result));
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		try {
			// Exceptions while updating the button are logged so the callback does not fail.
			updateCountDownButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 倒计时
	 * 
	 */
	class SmsCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            倒计时总时长，毫秒
		 * @param countDownInterval
		 *            多少毫秒回调一次onTick()方法
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The first tick disables the button, and later ticks only update its label.
			if (afreshButton.isEnabled()) {
				afreshButton.setEnabled(false);
				SkinManager.getInstance().setDrawableBackground(afreshButton, R.drawable.btn_noclick_press);
			}
			// Shows the current value and then decrements it, so "time" 60 shows 60, 59, and so on
			// once per second.
			afreshButton.setText(getResources().getString(
					R.string.txt_send_sms_again, countDownSeconds--));
		}

		@Override
		public void onFinish() {
			afreshButton.setEnabled(true);
			SkinManager.getInstance().setDrawableBackground(afreshButton, R.drawable.btn_red_selector);
			afreshButton.setText("获取验证码");
			// Cleared so the next successful send creates a new timer.
			countDownTimer = null;
		}
	}

	private void updateCountDownButton() {
		// When zero or less, the button is re-enabled here, and the zero-length timer created
		// below resets it again through onFinish.
		if (countDownSeconds <= 0) {
			afreshButton.setEnabled(true);
			SkinManager.getInstance().setDrawableBackground(afreshButton, R.drawable.btn_red_selector);
			afreshButton.setText("获取验证码");
		} else {
			afreshButton.setText(getResources().getString(
					R.string.txt_send_sms_again, countDownSeconds));
			afreshButton.setEnabled(false);
			SkinManager.getInstance().setDrawableBackground(afreshButton, R.drawable.btn_noclick_press);
		}
		// At most one timer runs. A send during a countdown only changes countDownSeconds, which
		// the running timer's onTick then displays.
		if (countDownTimer == null) {
			countDownTimer = new SmsCountDownTimer(countDownSeconds * 1000,
					1000);
			countDownTimer.start();
		}
	}

	@Override
	public void onBackPressed() {
		confirmBack();
	}

	private void confirmBack() {
		// After a code was sent, leaving asks first, since the SMS may still be on its way; "等待"
		// keeps the screen open.
		if (codeSent) {
			// 弹出确认框
			final XiuAlertDialog dialog = new XiuAlertDialog(this, "提示",
					"验证码短信可能略有延迟，确定返回并重新开始？");
			dialog.setButtonOkText("返回");
			dialog.setButtonCancleText("等待");
			dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

				@Override
				public void onOk() {
					dialog.dismiss();
					finish();
				}

				@Override
				public void onCancle() {
					dialog.dismiss();
				}
			});
			dialog.show();
			return;
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that no later tick touches the views of a destroyed Activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Hides the soft keyboard before the Activity closes.
		DeviceUtils.hideKeyboard(this);
		super.finish();
		// finish动画
		overrideExitAnimation(0, R.anim.activity_bottom_out);
	}

	/**
	 * 切换动画替换
	 * 
	 * @param enterAnim
	 * @param exitAnim
	 */
	private void overrideExitAnimation(int enterAnim, int exitAnim) {
		// Runs only in the special modes, and only when the SDK level is above DONUT.
		if (bUseCustomAnimation && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(enterAnim, exitAnim);
		}
	}

}
