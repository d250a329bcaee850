/*
 * Shows which phone, QQ, Sina Weibo and WeChat accounts are bound to the current user and lets the
 * user bind or unbind each one. onCreate finds the views, fills their text from BindController and
 * the account, checks for an expired Sina authorization, and only then attaches click listeners. A
 * click on an unbound row starts authorization through bindPlatform. A click on a bound row either
 * refuses with a tip, when that platform is the current login, or opens a bottom menu leading to a
 * confirmation and an unbind call. Unbind and bind results come back through the two
 * onEventMainThread handlers, which refresh the text and clear stored bindings; the expired flag,
 * read from the launching intent, is shared by all Sina paths.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.BindController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.ThirdplatformToken;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 第三方账号绑定
 */
public class BindingActivity extends PregnancyActivity implements View.OnClickListener {

	private TextView qqText, sinaText, wechatText, phoneText;
	private RelativeLayout qqItem, sinaItem, wechatItem, phoneItem;
	/** 是否过期 */
	boolean expired = false;
	/**
	 * Obtained lazily on the first WeChat click and reused after that; no other path reads it.
	 */
	private SocialService socialService;
	/**
	 * Every method reads accounts, tokens and uids and makes bind or unbind calls through this
	 * field, so it must be set before onCreate reaches loadBindInfo.
	 */
	@Inject
	BindController bindController;
	/**
	 * Alias of this, set in onCreate; dialogs, toasts and the stored-token lookup use it as their
	 * context.
	 */
	Activity activity;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. The isExpire extra becomes
	 * the expired flag in onCreate.
	 */
	public static void start(Context context,boolean isExpire){
		Intent intent = new Intent();
		intent.setClass(context, BindingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isExpire", isExpire);
		context.startActivity(intent);
	}
	
	/**
	 * Puts no isExpire extra, so a screen opened this way starts with expired false.
	 */
	public static Intent newIntent(Context context){
		return new Intent(context,BindingActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_binding);
		activity = this;
		expired = getIntent().getBooleanExtra("isExpire",false);
		// Must run before loadBindInfo, checkSinaExpired and bindClickListener, which all
		// dereference the views it looks up.
		onExtraAction();
		loadBindInfo();
		checkSinaExpired();
		bindClickListener();
	}
	
	private void bindClickListener(){
		qqItem.setOnClickListener(this);
		sinaItem.setOnClickListener(this);
		phoneItem.setOnClickListener(this);
		wechatItem.setOnClickListener(this);
	}

	private void onExtraAction() {
		titleBarCommon.setTitleRes(R.string.bind);
		qqItem = (RelativeLayout) findViewById(R.id.edit_rl_qq);
		sinaItem = (RelativeLayout) findViewById(R.id.edit_rl_sina);
		wechatItem = (RelativeLayout) findViewById(R.id.edit_rl_wechat);
		phoneItem = (RelativeLayout) findViewById(R.id.edit_rl_phone);
		phoneText = (TextView) findViewById(R.id.edit_et_phone);
		sinaText = (TextView) findViewById(R.id.edit_et_sina);
		wechatText = (TextView) findViewById(R.id.edit_et_wechat);
		qqText = (TextView) findViewById(R.id.edit_et_qq);
	}

	/**
	 * 根据一些条件判断,是否有加载绑定账号的信息 bindController
	 */
	private void loadBindInfo() {
		// QQ and Sina count as bound when the controller's token is non-empty; WeChat and phone
		// count as bound from fields of the account. A bound row shows the stored name or falls
		// back to "已绑定". For example, a QQ token "abc" with an empty QQ user name shows "已绑定".
		// Rows are only ever set here, never cleared, so the unbind handlers blank the text
		// themselves.
		AccountDO ado = bindController.getAccountManager().getAccount();

		if (!StringToolUtils.isEmpty(bindController.getQqToken())) {
			qqText.setText(!StringToolUtils.isEmpty(ado.getBindingQQUserName()) ? ado.getBindingQQUserName() : "已绑定");
		}
		if (!StringToolUtils.isEmpty(bindController.getSinaToken())) {
			sinaText.setText(!StringToolUtils.isEmpty(ado.getBindingSinaUserName()) ? ado.getBindingSinaUserName() : "已绑定");
		}
		if (!StringToolUtils.isEmpty(ado.getBindingWechatToken())) {
			wechatText.setText(!StringToolUtils.isEmpty(ado.getBindingWechatName()) ? ado.getBindingWechatName() : "已绑定");
		}
		if (!StringToolUtils.isEmpty(ado.getUserBindingPhone())) {
			phoneText.setText(ado.getUserBindingPhone());
		}
	}

	/** 检查新浪授权是否过期 */
	private void checkSinaExpired() {
		// Runs only when both a stored Sina token exists and the intent flagged expiry. It then
		// appends the expiry suffix to the name just loaded, greys the text and offers
		// re-authorization through bindPlatform.
		ThirdplatformToken platformToken = new ThirdplatformToken(activity, ShareType.SINA);
		if (platformToken.getToken() != null && expired) {
			// 绑定了 但超时了
			sinaText.setText(StringToolUtils.concat(new Object[]{sinaText.getText().toString(), "(授权过期)"}));
			sinaText.setTextColor(getResources().getColor(com.quavolix.eco.R.color.black_b));
			final XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", "微博账号授权过期，需要重新授权才能分享");
			dialog.setButtonOkText("重新授权");
			dialog.setButtonCancleText("知道了");
			dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

				@Override
				public void onOk() {
					bindPlatform(ShareType.SINA);
				}

				@Override
				public void onCancle() {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by row id; the Sina row also logs its click event after the handler runs.
		switch (v.getId()) {
		case R.id.edit_rl_qq:
			handleQqClick();
			break;
		case R.id.edit_rl_wechat:
			handleWechatClick();
			break;
		case R.id.edit_rl_sina:
			handleSinaClick();
			AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "zhbd-wxzh");
			break;
		case R.id.edit_rl_phone:
			handlePhoneClick();
			break;
		}

	}
	
	/**
	 * 手机绑定点击事件
	 */
	private void handlePhoneClick() {
		// An empty binding phone opens BindingPhoneActivity to bind one. When the account also has
		// a user phone, unbinding is refused, and the main account value "phone" picks the
		// registration wording. Otherwise a menu offers unbinding behind a confirmation.
		final AccountDO ado = bindController.getAccountManager().getAccount();
		final String userBindingPhone = ado.getUserBindingPhone();
		if (StringToolUtils.isEmpty(userBindingPhone)) {
			AnalysisClickAgent.onEvent(getApplicationContext(), "zhbd-sjzh");
			Helper.startNewTaskActivity(activity, BindingPhoneActivity.class);
		} else {
			if (!StringToolUtils.isEmpty(ado.getUserPhone())) {
				if(ado.getMainAccount().equals("phone")){
					//注册绑定
					showTip(StringToolUtils.concat(new Object[]{"该账号为", AppSwitcher.getAppName(), "的注册账号，无法进行解绑哦！"}));
				}else{
					//普通绑定
					showTip("该手机账号正在使用中，无法进行解绑哦！");
				}
			} else {
				// The menu holds one entry, so only index 0 acts.
				List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
				BottomMenuModel model = new BottomMenuModel();
				model.a = "解除手机账号绑定";
				list.add(model);
				BottomMenuDialog dialog = new BottomMenuDialog(BindingActivity.this, list);
				dialog.a(new BottomMenuDialog.OnMenuSelectListener() {
					@Override
					public void onMenuSelect(int index, String text) {
						switch (index) {
						case 0:
							final XiuAlertDialog dialog1 = new XiuAlertDialog(activity, "提示", "您确定要解除手机账号绑定吗？");
							dialog1.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
								@Override
								public void onOk() {

									// Both analytics events are sent before the unbind request;
									// its result arrives as a ClearBindEvent of type 0.
									MobclickAgent.onEvent(activity,"zhbd-sjjb");
									TCAgent.onEvent(activity,"zhbd-sjjb");
									unbindPhone(userBindingPhone);
								}

								@Override
								public void onCancle() {
									dialog1.dismiss();

								}

							});
							dialog1.show();
							break;
						default:
							break;
						}

					}
				});
				dialog.show();
			}
		}
	}

	/** QQ 的点击事件 */
	private void handleQqClick() {
		// An empty QQ token means unbound, so authorization starts. An app config of "qq" marks QQ
		// as the current login platform, which is refused instead, and the account name "qq" picks
		// the registration wording.
		if (StringToolUtils.isEmpty(bindController.getQqToken())) {
			AnalysisClickAgent.onEvent(getApplicationContext(), "zhbd-qqzh");
			bindPlatform(ShareType.QQ_ZONE);
		} else {
			if (bindController.getAppConfig() != null && bindController.getAppConfig().equals("qq")) {
				if(bindController.getAccountName().equals("qq")){
					//注册绑定
					showTip(StringToolUtils.concat(new Object[]{"该QQ账号为", AppSwitcher.getAppName(), "的注册账号，无法进行解绑哦！"}));
				}else{
					//普通绑定
					showTip("该QQ账号正在使用中，无法进行解绑哦！");
				}
			} else {
				List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
				BottomMenuModel model = new BottomMenuModel();
				model.a = "解除QQ账号绑定";
				list.add(model);
				BottomMenuDialog dialog = new BottomMenuDialog(this, list);
				dialog.a(new BottomMenuDialog.OnMenuSelectListener() {
					@Override
					public void onMenuSelect(int index, String text) {
						switch (index) {
						case 0:
							MobclickAgent.onEvent(activity,"zhbd-qqjb");
							TCAgent.onEvent(activity,"zhbd-qqjb");
							confirmUnbind(ShareType.QQ_ZONE);
							break;
						default:
							break;
						}
					}
				});
				dialog.show();
			}
		}
	}

	/** 新浪绑定点击事件 */
	private void handleSinaClick() {
		// Same shape as the QQ path, except that when Sina is the current login platform and
		// expired is set, a click re-authorizes instead of refusing.
		if (StringToolUtils.isEmpty(bindController.getSinaToken())) {
			AnalysisClickAgent.onEvent(getApplicationContext(), "zhbd-wbzh");
			bindPlatform(ShareType.SINA);
		} else {
			// As on the QQ path, the null check keeps an unset current platform on the unbind
			// menu path.
			if (bindController.getAppConfig() != null && bindController.getAppConfig().equals("sina")) {
				if (expired) {
					bindPlatform(ShareType.SINA);
				} else {

					if(bindController.getAccountName().equals("sina")){
						//注册绑定
						showTip(StringToolUtils.concat(new Object[]{"该账号为", AppSwitcher.getAppName(), "的注册账号，无法进行解绑哦！"}));
					}else{
						//普通绑定
						showTip("该新浪账号正在使用中，无法进行解绑哦！");
					}
				}
			} else {
				List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
				// The menu layout depends on expired. With expired true the list is [re-authorize,
				// unbind], so a tap on the second entry gives index 1. With expired false the list
				// is [unbind] at index 0.
				if (expired) {
					BottomMenuModel model = new BottomMenuModel();
					model.a = "重新授权";
					list.add(model);
				}
				BottomMenuModel model = new BottomMenuModel();
				model.a = "解除微博账号绑定";
				list.add(model);
				BottomMenuDialog dialog = new BottomMenuDialog(this, list);
				dialog.a(new BottomMenuDialog.OnMenuSelectListener() {
					@Override
					public void onMenuSelect(int index, String text) {
						// These branches must mirror the list built above. On expired index 1 the
						// unbind goes straight to clearThirdPartyBinding with the Sina uid and
						// shows no confirmation dialog.
						if (expired) {
							if (index == 0) {
								// 微博重新授权
								bindPlatform(ShareType.SINA);
								return;
							} else if (index == 1) {
								// 微博解绑
								bindController.clearThirdPartyBinding(ShareType.SINA, bindController.getSinaUid());
							}
						} else {
							switch (index) {
							case 0:
								confirmUnbind(ShareType.SINA);
								break;

							default:
								break;
							}
						}
					}
				});
				dialog.show();
			}
		}
	}

	/** 微信绑定按钮点击事件 */
	private void handleWechatClick() {
		// prepare runs on every click, before the install check reads its state.
		if(socialService == null){
			socialService = SocialService.getInstance();
		}
		socialService.prepare(this);
		AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "zhbd-wxjb");
		// The install check comes before all else, so nothing can be bound or unbound without
		// WeChat installed. Here bound state is judged by the WeChat name, while loadBindInfo uses
		// the account's WeChat token.
		if (!socialService.getWechatInstalled()) {
			ToastUtils.show(PregnancyApp.getContext(), "未安装微信");
		} else {
			if (StringToolUtils.isEmpty(bindController.getWechatName())) {
				bindPlatform(ShareType.WX_FRIENDS);
			} else {
				if (bindController.getAppConfig() != null && bindController.getAppConfig().equals("wechat")) {
					if(bindController.getAccountName().equals("wechat")){
						//注册绑定
						showTip("该微信账号为柚子街的注册账号，无法进行解绑哦！");
					}else{
						//普通绑定
						showTip("该微信账号正在使用中，无法进行解绑哦！");
					}
				} else {
					List<BottomMenuModel> modes = new ArrayList<BottomMenuModel>();
					BottomMenuModel model = new BottomMenuModel();
					model.a = "解除微信账号绑定";
					modes.add(model);
					BottomMenuDialog menuDialog = new BottomMenuDialog(BindingActivity.this, modes);
					menuDialog.a(new BottomMenuDialog.OnMenuSelectListener() {
						@Override
						public void onMenuSelect(int index, String text) {
							switch (index) {
							case 0:
								confirmUnbind(ShareType.WX_FRIENDS);
								break;

							default:
								break;
							}
						}
					});
					menuDialog.show();
				}
			}
		}
	}

	/** 解除手机绑定 */
	private void unbindPhone(String phone) {
		// The result is delivered as a ClearBindEvent of type 0.
		bindController.clearBindPhone(phone);
	}

	/**
	 * 绑定
	 */
	private void bindPlatform(ShareType t) {
		// Authorization is skipped with a toast when offline. A successful bind surfaces as a
		// BindThirdEvent.
		if (NetWorkStatusUtil.isNetworkAvailable(BindingActivity.this)) {
			bindController.authorize(t, this);
		} else {
			ToastUtils.show(activity, "网络连接失败，请检查网络连接");
		}
	}

	/**
	 * 弹出对话框 确认解除绑定
	 */
	private void confirmUnbind(final ShareType type) {
		// Any type other than WX_FRIENDS or SINA is labelled "QQ". Inside onOk the uid is chosen
		// by the same type, and an unmatched type sends an empty account string.
		String typeName = "QQ";
		if (ShareType.WX_FRIENDS == type) {
			typeName = "微信";
		} else if (type == ShareType.SINA) {
			typeName = "微博";
		}
		final XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", StringToolUtils.concat(new Object[]{"您确定要解除", typeName, "账号绑定吗？"}));
		dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				String accout = "";
				if (type == ShareType.QQ_ZONE) {
					accout = bindController.getQqUid();
				} else if (type == ShareType.WX_FRIENDS) {
					accout = bindController.getWechatUid();
				}else if (type == ShareType.SINA) {
					accout = bindController.getSinaUid();
				}
				bindController.clearThirdPartyBinding(type, accout);
			}

			@Override
			public void onCancle() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * One-button dialog whose OK only dismisses it; used to refuse unbinding the current login
	 * account.
	 */
	public void showTip(String message) {
		final XiuAlertDialog dialog = new XiuAlertDialog(activity, getString(com.quavolix.eco.R.string.prompt),
				message);
		dialog.setButtonOkText(getString(R.string.i_know));
		dialog.showOneButton();
		dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

			@Override
			public void onOk() {
				dialog.dismiss();
			}

			@Override
			public void onCancle() {
			}
		});
		dialog.show();
	}

	/**
	 * Type codes: 0 phone, 1 sina, 2 qq, 3 wechat, and any other value is ignored. On success the
	 * row text is blanked. For phone only the local account copy is updated and saved; the other
	 * types call the controller's matching clear method. A failure only shows a toast.
	 */
	public void onEventMainThread(BindController.ClearBindEvent e) {
		AccountDO ado = bindController.getAccountManager().getAccount();
		boolean isSuccess = e.success;
		switch (e.type) {
		case 0:// phone
			if (isSuccess) {
				ToastUtils.showRes(activity, R.string.unbind_success);
				phoneText.setText("");
				ado.setUserBindingPhone("");
				bindController.getAccountManager().updateAccount(ado);
			} else {
				ToastUtils.showRes(activity,R.string.unbind_fail);
			}
			break;
		case 1:// sina
			if (isSuccess) {
				// Only a successful Sina unbind or bind resets the expired flag.
				expired = false;
				ToastUtils.showRes(activity, R.string.unbind_success);
				sinaText.setText("");
				bindController.clearSinaBinding();
			} else {
				ToastUtils.showRes(activity,R.string.unbind_fail);
			}
			break;
		case 2:// qq
			if (isSuccess) {
				ToastUtils.showRes(activity, R.string.unbind_success);
				qqText.setText("");
				bindController.clearQqBinding();
			} else {
				ToastUtils.showRes(activity,R.string.unbind_fail);
			}
			break;
		case 3:// wechat
			if (isSuccess) {
				ToastUtils.showRes(activity, R.string.unbind_success);
				wechatText.setText("");
				bindController.clearWechatBinding();
			} else {
				ToastUtils.showRes(activity,R.string.unbind_fail);
			}
			break;
		}
	}

	/**
	 * A failed bind produces no feedback here. On success every row is reloaded from the
	 * controller and account.
	 */
	public void onEventMainThread(BindController.BindThirdEvent e) {

		if (e.success) {
			// A new Sina authorization is no longer expired.
			if (e.type == ShareType.SINA) {
				expired = false;
			}
			ToastUtils.show(activity, "绑定成功");
			this.loadBindInfo();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the controller's social service after the superclass
		// handles it; bindPlatform passes this activity to authorize.
		bindController.getSocialService().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The rows are refreshed each time the screen resumes. The expiry suffix is re-appended
		// only while the flag is set, the controller holds a Sina token and a stored Sina token
		// exists.
		this.loadBindInfo();
		if (expired && !StringToolUtils.isEmpty(bindController.getSinaToken())
				&& new ThirdplatformToken(activity, ShareType.SINA).getToken() != null) {
			sinaText.setText(StringToolUtils.concat(new Object[]{sinaText.getText().toString(), "(授权过期)"}));
		}

	}

}
