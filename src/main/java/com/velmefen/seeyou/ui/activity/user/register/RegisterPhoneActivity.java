/*
 * Phone registration screen: the user picks a country code, types a phone number and must tick the
 * agreement box. requestVerifyCode then asks for a code and, on success, opens
 * RegisterPhoneCodeActivity with the phone number, wait time and area code. The login button's
 * enabled state follows only the agreement checkbox, and it is refreshed on checkbox clicks and on
 * every phone edit. countryCode starts as "86" and changes only through the country picker
 * callback. Text links open the user agreement, disclaimer and privacy pages in WebViewActivity, a
 * successful LoginEvent closes the screen, and LoginThirdController and SocialService handle
 * third-party login.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.task.RequestVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.CenterChkBox;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * 手机号注册页面
 */
public class RegisterPhoneActivity extends PeriodBaseActivity implements View.OnClickListener {
	
	private static final String TAG = "RegisterPhoneActivity";

	@Override
	public void onBackPressed() {
		finishedByUser = true;
		finish();		 
	}
	
	/**
	 * 启动一个注册账号Activity
	 */
	public static void enterActivity(Context mContext) {
		// Unlike RegisterActivity.enterActivity, no NEW_TASK flag is added; on Android, starting
		// an activity from a non-activity Context without that flag fails.
		Intent intent = new Intent();
		intent.setClass(mContext, RegisterPhoneActivity.class);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on onCreate having created thirdController.
		thirdController.unregister();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_register_phone;
	}

	private boolean finishedByUser;
	private int sourceId;
	private int flagId;
	private LoginThirdController thirdController;
	
	private LinearLayout container;

	private RelativeLayout countryCardLayout;
	private EditText phoneEditText;
	private TextView countryCodeText;
	private Button loginButton;
	
	private void setupTitleBar(){
		titleBarCommon.setTitle(R.string.register);
		// Passes the base class's context field with the key "email_register"; what follows is
		// decided inside DoorHelper.
		DoorHelper.checkStatus(context, "email_register");
		titleBarCommon.setTitleColor(Color.WHITE);
		titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishedByUser = true;
				finish();
				// finish only schedules the close, so the analytics event is still logged.
				AnalysisClickAgent.onEvent(getApplicationContext(),
						"zc-fh");
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is assigned before setupTitleBar, initUI and setListener run, so the listeners
		// they attach can use it; RegisterPhoneActivityEmailRegisterClickListener also reads it.
		mContext = this;
		sourceId = UserController.getInstance().getUserType(this);
		flagId = UserController.getInstance().getUserId(this);
		setupTitleBar();
		initUI();
		setListener();
		// SocialService is prepared before LoginThirdController builds its views, here with 2
		// where the email screen passes 3.
		SocialService.getInstance().prepare(this);
		thirdController = new LoginThirdController(this);
		thirdController.initViews(2);
	}

	private boolean hasPhoneText = false;
	private boolean pendingRefresh = false;
	public Activity mContext;
	/**
	 * Area code as plain digits without "+", parsed to an int in requestVerifyCode.
	 */
	private String countryCode = "86";
	
	private TextView protocolText;
	
	private TextView freeDeclarationText;
	
	private TextView privacyText;
	
	CenterChkBox agreementCheckBox;

	public void initUI() {
		container = (LinearLayout) findViewById(R.id.linearContainer);
		countryCardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
		phoneEditText = (EditText) findViewById(R.id.ed_phone_code);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		loginButton = (Button) findViewById(R.id.edit_btn_login);
		//默认不可用
		loginButton.setEnabled(false);
		protocolText = (TextView) findViewById(R.id.tvProtocol);
		freeDeclarationText = (TextView) findViewById(R.id.tvFreeDeclaration);
		privacyText = (TextView) findViewById(R.id.tvPrivacy);
		agreementCheckBox = (CenterChkBox) findViewById(R.id.check_box);
	}

	public void setListener() {
		countryCardLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		phoneEditText.addTextChangedListener(phoneWatcher);
		// The watcher is attached before the default label is set on the next line, so that
		// setText already passes through it.
		countryCodeText.addTextChangedListener(countryCodeWatcher);
		// The label starts with non-digit text, so the watcher's "86" prefix trim leaves it
		// unchanged, and hasPhoneText becomes true.
		countryCodeText.setText("中国(+86)");
		phoneEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            }
        });
        protocolText.setOnClickListener(this);
        freeDeclarationText.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        updateLoginButton();
	        }
	    });
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton(){
        // Phone text is not considered here: a checked box enables the button even with an empty
        // number, which requestVerifyCode then rejects with a toast.
        if (agreementCheckBox != null && agreementCheckBox.isChecked()) {
            loginButton.setEnabled(true);
	        SkinManager.getInstance().setDrawableBackground((View) loginButton, R.drawable.btn_red_selector);
        } else {
            loginButton.setEnabled(false);
	        SkinManager.getInstance().setDrawableBackground((View) loginButton, R.drawable.btn_noclick_press);
        }
    }

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.edit_rl_card) {
			AnalysisClickAgent.onEvent(getApplicationContext(),
					"zc-dq");
			CountryCodeActivity.enterActivity(mContext, new CountryCodeController.OnCountryCodeListener() {
				@Override
				public void onCountryCodeSelected(String name, String code) {
					// Example: name "X" with code "44" shows "X(+44)" and sets countryCode to
					// "44".
					countryCodeText.setText(name + "(+" + code + ")");
					countryCode = code;
					// When no number has been typed yet, the keyboard is brought up right after
					// the picker returns.
					if (StringUtils
							.isNull(phoneEditText.getText().toString())) {
						BindingController.getInstance(mContext)
								.showInputMethod();
					}
				}
			});
		} else if (id == R.id.edit_btn_login) {
			requestVerifyCode();
		} else if(id == R.id.tvProtocol){
			WebViewActivity.enterActivity(this, WebViewParams.newBuilder()
					.withUrl(API.userAgreement.getUrl())
					.withTitle("")
					.withUseWebTitle(true)
					.withIgnoreNight(false)
					.withRefresh(false)
					.build());
		} else if(id == R.id.tvFreeDeclaration){
			WebViewActivity.enterActivity(this, WebViewParams.newBuilder()
					.withUrl(API.disclaimer.getUrl())
					.withTitle("")
					.withUseWebTitle(true)
					.withIgnoreNight(false)
					.withRefresh(false)
					.build());
		}  else if(id == R.id.tvPrivacy){
			WebViewActivity.enterActivity(this, WebViewParams.newBuilder()
					.withUrl(API.privacyPolicy.getUrl())
					.withTitle("")
					.withUseWebTitle(true)
					.withIgnoreNight(false)
					.withRefresh(false)
					.build());
		}
	}

	/**
	 * 请求注册验证码
	 */
	private void requestVerifyCode() {

		try {
			AnalysisClickAgent.onEvent(getApplicationContext(),
					"zc-zc");
			final String phone = phoneEditText.getText().toString();
			// A local copy, so the checks and the parse below work on one value.
			final String tempCountryCode = countryCode;
			// Checks run country code, then phone, then agreement; the first failure toasts and
			// returns before any request.
			if (StringUtils.isNull(tempCountryCode)) {
				ToastUtils.showToast(RegisterPhoneActivity.this,
						" 请选择国家区号哦~");
				return;
			} else if (StringUtils.isNull(phone)) {
				ToastUtils.showToast(RegisterPhoneActivity.this,
						" 请输入手机号码哦~");
				return;
			}
			if(agreementCheckBox != null && !agreementCheckBox.isChecked()){
				ToastUtils.showToast(context, "请先勾选同意用户使用协议和隐私政策");
				return;
			}
			// The number is stored on the shared LoginController before the request is sent.
			LoginController.getInstance().phoneNumber = phone;
			// A non-numeric code throws NumberFormatException, which the outer catch absorbs, so
			// nothing is sent and no message is shown.
			final int areaCode = Integer.parseInt(tempCountryCode);
			RequestVerifyCodeTask task = new RequestVerifyCodeTask(
					RegisterPhoneActivity.this);
			task.setRequestParams(2, phone, areaCode);
			task.setListener(new TaskListener() {
				@Override
				public void onSuccess(Object o) {
					// The task's success result is cast to Integer as the wait time and passed on
					// with the phone number, the area code and 2.
					int wait_time = (Integer) o;
					RegisterPhoneCodeActivity.enterActivity(mContext, phone, wait_time, areaCode, 2);
				}
				@Override
				public void onError(String msg) {
					showErrorDialog(msg);
				}
			});
			// The task's inputs come from setRequestParams; the array argument carries only an
			// empty string.
			task.executeParallel(new String[] { "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private void showErrorDialog(String msg){
    	XiuAlertDialog dialog=new XiuAlertDialog(mContext, "提示",
			msg);
		dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener(){

			@Override
			public void onOk() {
				// Only OK acts, finishing this screen; cancel just leaves the dialog.
				finish();

			}

			@Override
			public void onCancle() {

			}

    	});
		dialog.setButtonCancleText("取消");
		// The OK button is relabelled for going to log in; pressing it only finishes this
		// activity.
		dialog.setButtonOkText("去登录");
		dialog.show();
    }

	private boolean firstPhoneInput = true;
	TextWatcher countryCodeWatcher = new TextWatcher() {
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
			final String code = s.toString();
			// Blank text clears hasPhoneText and refreshes the button.
			if (code.trim().length() == 0) {
				hasPhoneText = false;
				updateLoginButton();
			} else {
				hasPhoneText = true;
				if (pendingRefresh) {
					updateLoginButton();
				}
				// A label beginning with "86" loses those two characters, e.g. "86123" becomes
				// "123"; the delete re-enters afterTextChanged with the shorter text.
				if (code.startsWith("86")) {
					s.delete(0, 2);
				}
			}
		}
	};

	TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			if(!StringUtil.isEmptyOrNull(String.valueOf(s))) {
				// firstPhoneInput makes "zc-srsjh" fire once per screen instance, the first time
				// the text is exactly 11 characters long; deleting and retyping does not log it
				// again.
				if(String.valueOf(s).length() == 11 && firstPhoneInput) {
					firstPhoneInput = false;
					AnalysisClickAgent.onEvent(getApplicationContext(), "zc-srsjh");
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
            // Every phone edit re-evaluates the button, though only the checkbox decides its
            // state.
            updateLoginButton();
		}
	};
	
	/**
	 * 登录或者注册的时候判断登录事件中判断用户是否登录成功，是否需要关闭页面
	 */
	@Override
	public void onEventMainThread(LoginEvent event) {
		try {
			// Any successful login event closes this screen, including one from a third-party
			// login started here.
			if (event != null && event.isLoginSuccess()) {
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarded so third-party login flows started here receive their activity results.
	    SocialService.getInstance().onActivityResult(requestCode,resultCode,data);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Clears third-party login pending state each time the screen returns to the foreground.
        thirdController.resetPendingState();
    }
}
