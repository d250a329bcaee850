/*
 * Collects a phone number and country code, requests a password-recovery verification code, and on
 * success opens RegisterPhoneCodeActivity to enter it. onCreate shows the keyboard and wires the
 * listeners. The country row opens CountryCodeActivity, whose callback updates both the label and
 * countryCode. Two text watchers keep the submit button disabled until both the phone field and
 * the country code label are non-empty.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.velmefen.seeyou.ui.activity.user.task.RequestVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 已注册或已绑定的手机号找回密码
 *
 */
@Deprecated
public class FindPasswordByPhoneActivity extends PeriodBaseActivity implements
		android.view.View.OnClickListener {

	private Activity activity;
	private EditText phoneEdit;
	private RelativeLayout countryCodeLayout;
	private TextView countryCodeText;
	private Button submitButton;
	/**
	 * phoneFilled follows the country code label and codeFilled follows the phone field, matching
	 * how the watchers are attached in setListener.
	 */
	private boolean phoneFilled = false;
	private boolean codeFilled = false;
	/**
	 * Must hold digits only, since requestVerifyCode parses it with Integer.parseInt. A country
	 * selection replaces it.
	 */
	private String countryCode = "86";// 默认为中国

	@Override
    public int getLayoutId() {
        return R.layout.layout_find_user_password;
    }

	/**
	 * 入口
	 * 
	 */
	public static void enterActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, FindPasswordByPhoneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		titleBarCommon.setTitle("找回密码");
		initUI();
		initLogic();
		setListener();
	}

	/**
	 * 渲染界面
	 * 
	 */
	public void initUI() {
		TextView tvDes = (TextView) findViewById(R.id.tv_msg);
		countryCodeLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
		phoneEdit = (EditText) findViewById(R.id.ed_phone_code);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		submitButton = (Button) findViewById(R.id.edit_btn_login);

		tvDes.setText("请输入您注册或绑定的手机号");
		submitButton.setEnabled(false);
	}

	/**
	 * 逻辑处理
	 * 
	 */
	public void initLogic() {
		BindingController.getInstance(activity).showInputMethod();
	}

	/**
	 * 监听
	 * 
	 */
	public void setListener() {
		countryCodeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(codeWatcher);
		countryCodeText.addTextChangedListener(phoneWatcher);
		// Set after the watcher is attached, so the watcher fires at once and marks the label as
		// filled. Typing a phone number then enables submit.
		countryCodeText.setText("中国(+86)");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.edit_rl_card) {// 选择国家代码
			CountryCodeActivity.enterActivity(activity, new CountryCodeController.OnCountryCodeListener() {

				@Override
				public void onCountryCodeSelected(String countryName, String countryCode) {
					countryCodeText.setText(countryName + "(+" + countryCode + ")");
					FindPasswordByPhoneActivity.this.countryCode = countryCode;
					String phone = phoneEdit.getText().toString();
					// Reopens the keyboard only when no phone number has been typed yet.
					if (StringUtils.isEmpty(phone)) {// 为空
						BindingController.getInstance(activity).showInputMethod();
					}
				}
			});
		} else if (id == R.id.edit_btn_login) {// 提交
			// An empty type string is passed through to the task as its only argument.
			String Getverify_type = "";
			requestVerifyCode(Getverify_type);
		}

	}

	/**
	 * 发送验证码
	 */
	private void requestVerifyCode(String Getverify_type) {
		final String phone = phoneEdit.getText().toString();
		final String areanCode = countryCode;
		// Checks run in order: network, country code, then phone. The first failure shows a toast
		// and stops.
		if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
			ToastUtils.postToast(this, "网络连接失败，请检查网络设置");
			return;
		}
		if (StringUtils.isEmpty(areanCode)) {// 国家区号不能为空
			ToastUtils.postToast(this, " 请选择国家区号哦~");
			return;
		}
		if (StringUtils.isEmpty(phone)) {// 为空
			ToastUtils.postToast(this, " 请输入手机号码哦~");
			return;
		}
		// The default 86 becomes area id 86, which is used both in the request and for the next
		// screen.
		final int areaId = Integer.parseInt(areanCode);

		RequestVerifyCodeTask task = new RequestVerifyCodeTask(this);
		// The same 1 is passed again as the last argument when opening the code screen.
		task.setRequestParams(1, phone, areaId);// 找回密码
		task.setListener(new TaskListener() {

			@Override
			public void onSuccess(Object result) {
				// The result is cast to Integer and handed unchanged to the code screen.
				int typeResult = (Integer) result;
				RegisterPhoneCodeActivity.enterActivity(activity, phone, typeResult, areaId, 1);// 找回密码
			}

			@Override
			public void onError(String errorMsg) {
				ToastUtils.postToast(activity, errorMsg);
			}
		});
		task.executeParallel(new String[]{Getverify_type});
	}

	SkinManager skinManager = SkinManager.getInstance();
	TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed, so text made only of whitespace counts as empty and disables submit.
			String phone = s.toString().trim();
			if (phone.length() != 0) {
				phoneFilled = true;
				// Submit turns on only when the other flag is also set. Clearing either field
				// turns it off and restores the inactive background.
				if (codeFilled) {
					submitButton.setEnabled(true);
					SkinManager.getInstance().setDrawableBackground((View) submitButton, R.drawable.btn_red_selector);
				}
			} else {
				phoneFilled = false;
				submitButton.setEnabled(false);
				SkinManager.getInstance().setDrawableBackground((View) submitButton, R.drawable.btn_noclick_press);
			}
		}
	};

	TextWatcher codeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String code = s.toString().trim();
			if (code.length() != 0) {
				codeFilled = true;
				if (phoneFilled) {
					submitButton.setEnabled(true);
					// Uses the cached skinManager field, while the other watcher calls getInstance
					// each time.
					skinManager.setDrawableBackground((View) submitButton, R.drawable.btn_red_selector);
				}
			} else {
				codeFilled = false;
				submitButton.setEnabled(false);
				skinManager.setDrawableBackground((View) submitButton, R.drawable.btn_noclick_press);
			}
		}
	};
}
