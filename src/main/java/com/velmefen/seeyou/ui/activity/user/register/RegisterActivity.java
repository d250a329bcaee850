/*
 * Email registration screen: the user enters email, password and nickname, and submitRegister
 * checks them with validateInput. If the input passes, it runs RegisterEmailTask with the email
 * and password and finishes the screen when the task reports success. A LoginThirdController is
 * created in onCreate for third-party login views, reset on each resume and unregistered on
 * destroy, and SocialService receives activity results for it. The screen also closes whenever a
 * successful LoginEvent arrives, whatever path produced it.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.task.RegisterEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * 邮箱注册页面
 * 
 * 新邮箱注册： “邮箱注册”窗口
*/
public class RegisterActivity extends PeriodBaseActivity implements View.OnClickListener {

	private static final String TAG = "RegisterActivity";
	private Token token = null;

	@Override
	public void onBackPressed() {
		finishedByUser = true;
		finish();		 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
		// The current user type and id are read once at creation and kept in sourceId and flagId.
		sourceId = UserController.getInstance().getUserType(this);
		flagId = UserController.getInstance().getUserId(this);
		// Must be created here, because onResume and onDestroy call thirdController without a null
		// check.
		thirdController = new LoginThirdController(this);
		thirdController.initViews(3);
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_register;
	}

	EditText etEmail, etPassword, etNickname;
	private boolean finishedByUser;
	private ProgressDialog progressDialog;
	private int sourceId;
	private int flagId;
	private LoginThirdController thirdController;
	private void initViews() {

		titleBarCommon.setTitle(R.string.registration);
		titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back button marks the exit as user-initiated, the same as
				// onBackPressed.
				finishedByUser = true;
				finish();
			}
		});

		etEmail = (EditText) findViewById(R.id.login_et_email);
		etPassword = (EditText) findViewById(R.id.login_et_password);
		etNickname = (EditText) findViewById(R.id.login_et_nickname);
		findViewById(R.id.login_btn_finish).setOnClickListener(this);

		// 邮箱输入框：回车键事件
		etEmail.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN makes one Enter press act once, not once for key down and
				// again for key up.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					etEmail.clearFocus();
					// Enter in the email field moves focus to the password field instead of
					// submitting.
					etPassword.requestFocus();
					return true;
				}
				return false;
			}
		});
		// 密码输入框：回车键事件
		etPassword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter in the password field submits directly, the same as the finish button.
					submitRegister();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_btn_finish) {
			submitRegister();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears third-party login pending state each time the screen returns to the foreground.
		thirdController.resetPendingState();
	}
	/**
	 * 运行注册任务
	 */
	private void submitRegister() {

		String email = etEmail.getText().toString();
		String password = etPassword.getText().toString();
		String nickname = etNickname.getText().toString();
		// 输入字符验证
		if (validateInput(email, password, nickname)) {
			// validateInput returns true when input is rejected, so true means stop; it has
			// already shown the toast.
			return;
		}
		RegisterEmailTask task = new RegisterEmailTask(this);
		task.setListener(new TaskListener() {

			@Override
			public void onSuccess(Object result) {
				finish();
			}
		});
		// Only email and password go to the task; the nickname is validated but not passed here.
		task.executeParallel(new String[] { email, password });
	}

	/**
	 * 邮件和密码合法性验证
	 * 
	 * @param email
	 *            邮箱
	 * @param password
	 *            密码
	 * @param nickname
	 *            昵称
	 * 
	 * @return true：表示邮箱、密码或昵称不符合规则，
	 */
	private boolean validateInput(String email, String password, String nickname) {

		// 输入字符验证
		if (email == null || email.equals("")) {
			// Checks run in the order email, password, nickname. The first failure shows its toast
			// and returns, so only one message appears at a time.
			ToastUtils.showToast(RegisterActivity.this, "请输入邮箱~");
			return true;
		} else if (!StringUtil.isEmail(email)) {
			ToastUtils.showToast(RegisterActivity.this, "邮箱格式错误~");
			return true;
		}

		if (password == null || password.equals("")) {
			ToastUtils.showToast(RegisterActivity.this, "请输入密码~");
			return true;
		} else if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showToast(RegisterActivity.this, "密码位数为6-16位哟~");
			return true;
		}
		// The nickname limit is measured by StringUtil.getByteLength, not by character count.
		if (StringUtil.getByteLength(nickname) > 16) {
			ToastUtils.showToastRes(RegisterActivity.this,
					R.string.nickname_limit);
			return true;
		}
		
		return false;
	}

	/**
	 * 启动一个注册账号Activity
	 * 
	 * @param currentActivity
	 *            当前Activity
	 */
	public static void enterActivity(Activity currentActivity) {

		Intent intent = new Intent();
		intent.setClass(currentActivity, RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		currentActivity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		thirdController.unregister();
	}
	
	
	/**
	 * 登录或者注册的时候判断登录事件中判断用户是否登录成功，是否需要关闭页面
	 */
	@Override
	public void onEventMainThread(LoginEvent event) {
		try {
			// Any successful login event closes the page, including one raised by a third-party
			// login started on this screen.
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
	    // Forwarded so third-party login flows started from this screen receive their results.
	    SocialService.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	
}
