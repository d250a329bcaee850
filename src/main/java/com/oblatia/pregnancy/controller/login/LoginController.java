/*
 * Handles account sign-in by phone, email or a third-party platform, plus password recovery,
 * registration codes, binding refresh and client-info upload. Public methods check their input on
 * the caller's thread and hand the server call to submitNetworkTask. Results are never returned
 * directly; they are posted on the default EventBus as LoginEvent, RequestIdentifyEvent or
 * PostIdentifyEvent. Third-party login is a chain: authorizeThirdParty obtains a uid and token,
 * onThirdPartyAuthorized picks a route by share type, fetchPlatformInfo gathers profile data, and
 * LoginControllerClosure6x1 submits the login. The controller also listens to LoginEvents,
 * including its own, to refresh binding info or upload the profile.
 */
package com.oblatia.pregnancy.controller.login;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quavolix.eco.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.AuthListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.ThirdplatformToken;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.BindManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.NumberUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册、登录、找回密码之接口类
 * 
 */
@Singleton
public class LoginController extends PregnancyController {
	@Inject
	LoginManager mLoginManager;
	@Inject
	UserBizManager userBizManager;
	@Inject
	BindManager bindManager;
	@Inject
	ShareManager shareManager;

	// 第三方登录中，弹框取消时为true
	boolean loginCancelled;
	
	@Inject
	public LoginController() {
		// Registering here means every LoginEvent on the default bus reaches onEventMainThread,
		// including the ones this class posts itself.
		EventBus.getDefault().register(this);
	}

	/**
	 * 邮箱和手机号登录
	 */
	public boolean loginByAccount(final String account, final String password, final String cg_params) {
		// Returns true once a login task has been submitted, and false after showing a toast for
		// the first check that fails; the login outcome itself arrives later as a LoginEvent.
		if (!NetWorkStatusUtil.isNetworkAvailable(PregnancyApp.getContext())) {
			ToastUtils.show(PregnancyApp.getContext(), R.string.network_error_no_network);
			return false;
		}
		if (account == null || account.equals("")) {
			ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.type_in_email);
			return false;
		}

		// An account that NumberUtils.isNumber accepts is treated as a phone number and must pass
		// StringUtils.isPhone; any other account must pass StringUtils.isEmail instead.
		if (NumberUtils.isNumber(account)) {
			// 手机号
			if (!StringUtils.isPhone(account)) {
				// 手机号不正确
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.type_in_phone);
				return false;
			}

			if (password == null || password.equals("")) {
				// 密码不填
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.type_in_pwd);
				return false;
			}

			// The length bounds are inclusive: a password of 6 or 16 characters passes, while one
			// of 5 or 17 characters is rejected.
			if (password.length() < 6 || password.length() > 16) {
				// 密码不正确
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.wrong_pwd_length);
				return false;
			}

			submitNetworkTask("rq-user-login-phone", new HttpRunnable() {
				@Override
				public void run() {
					BizResult result = mLoginManager.loginByPhone(getHttpHelper(), account, "", password, cg_params);
					EventBus eventBus = EventBus.getDefault();
					LoginEvent loginEvent;
					Bundle bundle=new Bundle();
					// A null result and an unsuccessful one both produce a failed LoginEvent; only
					// a non-null result can supply an error message.
					if (result != null && result.isSuccess()) {
						// The login type is stored before the event is posted, so subscribers that
						// read AccountHelper already see the new value.
						AccountHelper.getInstance(PregnancyApp.getContext()).setLoginType("phone");
						loginEvent = new LoginEvent<>(true, ((AccountOrigDTO) result.getData()).accountDO);
						// The new user's id travels in the event's extras under
						// last_userid_for_behavior.
						bundle.putLong("last_userid_for_behavior",((AccountOrigDTO) result.getData()).accountDO.getUserId());
						loginEvent.setExtras(bundle);
					} else {
						loginEvent = new LoginEvent<>(false, result == null ? "" : result.getErrorMessage());
					}
					eventBus.post(loginEvent);
				}
			});
		} else {

			if (!StringUtils.isEmail(account)) {
				// 邮箱不正确
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.wrong_email);
				return false;
			}

			if (password == null || password.equals("")) {
				// 密码不填
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.type_in_pwd);
				return false;
			}

			// This is the same 6-to-16 character rule as in the phone branch.
			if (password.length() < 6 || password.length() > 16) {
				// 密码不正确
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.wrong_pwd_length);
				return false;
			}

			submitNetworkTask("rq-user-login-email", new HttpRunnable() {
				@Override
				public void run() {
					BizResult result = mLoginManager.loginWithEmail(getHttpHelper(), account, password, cg_params);
					EventBus eventBus = EventBus.getDefault();
					LoginEvent loginEvent;
					Bundle bundle=new Bundle();
					if (result != null && result.isSuccess()) {
						AccountHelper.getInstance(PregnancyApp.getContext()).setLoginType("email");
						loginEvent = new LoginEvent<>(true, ((AccountOrigDTO) result.getData()).accountDO);
						bundle.putLong("last_userid_for_behavior",((AccountOrigDTO) result.getData()).accountDO.getUserId());
						loginEvent.setExtras(bundle);
					} else {
						loginEvent = new LoginEvent<>(false, result == null ? "" : result.getErrorMessage());
					}
					eventBus.post(loginEvent);
				}
			});
		}
		return true;
	}

	/**
	 * 手机号登录
	 */
	public void loginByPhoneWithExtras(final String phone, final String code, final String password,
			final String cg_params) {
		// Runs no input checks and, unlike loginByAccount, forwards a verification code; the
		// outcome is posted the same way as in the phone branch there.
		submitNetworkTask("rq-user-login-phone", new HttpRunnable() {
			@Override
			public void run() {
				BizResult result = mLoginManager.loginByPhone(getHttpHelper(), phone, code, password, cg_params);
				EventBus eventBus = EventBus.getDefault();
				LoginEvent loginEvent;
				Bundle bundle=new Bundle();
				if (result != null && result.isSuccess()) {
					AccountHelper.getInstance(PregnancyApp.getContext()).setLoginType("phone");
					loginEvent = new LoginEvent(true, ((AccountOrigDTO) result.getData()).accountDO);
					bundle.putLong("last_userid_for_behavior",((AccountOrigDTO) result.getData()).accountDO.getUserId());
					loginEvent.setExtras(bundle);
				} else {
					loginEvent = new LoginEvent(false, result == null ? "" : result.getErrorMessage());
				}
				eventBus.post(loginEvent);
			}
		});
	}
	

	/**
	 * SocialService对象。
	 */
	public SocialService getSocialService() {
		// Every call returns the shared SocialService instance, so prepare and doAuthVerify below
		// act on the same object.
		return SocialService.getInstance();
	}

	/**
	 * 验证qq或新浪登陆 第一步
	 */
	public void authorizeThirdParty(final ShareType shareType, final Activity activity) {
		getSocialService().prepare(activity);
		getSocialService().doAuthVerify(shareType, new AuthListener() {

			@Override
			public void onStart(ShareType plat) {
				// The progress dialog opened here stays up through the later network steps; it is
				// closed by LoginControllerClosure6x1, or earlier by the failure callbacks below.
				PhoneProgressDialog.show(activity, activity.getResources().getString(com.velmefen.yunqi.R.string.logging),
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								loginCancelled = true;
							}
						});
			}

			@Override
			public void onComplete(Bundle data, ShareType shareType) {
				String uid = data.getString("uid");
				String accessToken = data.getString("access_token");
				// The flow continues only when a uid came back; the access token is passed on as
				// it is.
				if(!StringUtils.isNull(uid)){
					onThirdPartyAuthorized(shareType, accessToken, uid);					
				}else{
					PhoneProgressDialog.dismiss();
					ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.fail_auth);					
				}
				
			}

			@Override
			public void onError(AuthException e, ShareType shareType) {
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.wrong_auth);
				PhoneProgressDialog.dismiss();
			}

			@Override
			public void onCancel(ShareType shareType) {
				ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.cancel_loging);
				PhoneProgressDialog.dismiss();
			}

		});
	}

	/**
	 * 第三方登录授权后回调
	 */
	private void onThirdPartyAuthorized(ShareType shareType, String accessToken, String uid) {
		// Each supported share type takes its own route to fetchPlatformInfo. QQ_ZONE first loads
		// user info with AppSwitcher's app id, SINA goes straight through with forWhich
		// "SinaWeibo", and WX_FRIENDS first looks up a union id. Any other type does nothing.
		if (shareType == ShareType.QQ_ZONE) {
			loadQqUserInfo(AppSwitcher.getQqAppId(), accessToken, uid);
		} else if (shareType == ShareType.SINA) {
			fetchPlatformInfo(shareType, accessToken, uid, "SinaWeibo", "");
		} else if (shareType == ShareType.WX_FRIENDS) {
			loadWechatUnionId(accessToken, uid);
			// WechatLoginingEvent is posted after the union-id task is handed to
			// submitNetworkTask, not after that task completes.
			EventBus.getDefault().post(new WechatLoginingEvent());
		}
	}

	/**
	 * 发送微信请求, 取unionId
	 */
	private void loadWechatUnionId(final String accessToken, final String uid) {
		submitNetworkTask("get-wechat-unionid", new HttpRunnable() {

			@Override
			public void run() {
				HttpResult result = mLoginManager.requestWeixinUserInfo(getHttpHelper(), accessToken, uid);
				try {
					// The response's unionid field becomes the authCode for fetchPlatformInfo with
					// forWhich "wechat". Any exception here, such as a null result or an
					// unparseable body, stops the chain with a toast.
					String unionId = new JSONObject(result.getResult().toString()).optString("unionid");
					fetchPlatformInfo(ShareType.WX_FRIENDS, accessToken, uid, "wechat", unionId);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.get_auth_info_fail);
				}
			}

		});
	}

	/**
	 * 第三方登录第二步
	 * 获取platformInfo
	 */
	final void fetchPlatformInfo(ShareType platform, String accessToken, String openId, final String forWhich,
			final String authCode) {
		// All login details are packed into LoginControllerClosure6, which
		// LoginControllerClosure6x1 later reads as its parent to submit the login.
		getSocialService().getPlatformInfo(platform,
				new LoginControllerClosure6(this, accessToken, platform, openId, forWhich, authCode));
	}

	/**
	 * 新浪帐号直接分享 do directly share for sina account
	 */
	public void shareDirectlyForSina(final String forWhich) {
		// Shares only when forWhich is exactly "SinaWeibo" and the app configuration enables
		// sharing on registration; forWhich must not be null.
		if (forWhich.equals("SinaWeibo") && appConfigurationManager.get().isRegisterToShareSina()) {
			ShareInfoDO shareInfoDO = shareManager.getShareInfo();
			SocialService.getInstance().directShare(ShareType.SINA, shareInfoDO);
		}
	}

	/**
	 * 发送qq请求，取用户信息 fetch userInfo from qq server
	 */
	private void loadQqUserInfo(final String appId, final String accessToken, final String openId) {
		submitNetworkTask("rq-qq-info", new LoginControllerClosure7(this, appId, accessToken, openId));
	}

	/**
	 * 第三方登录用
	 * @throws JSONException
	 */
	protected ThirdplatformToken buildThirdPartyToken(ShareType shareType, String uid, String accessToken,
			String nickName, String gender) throws JSONException {
		// Only values that StringUtils.isNull does not flag are added. For example, uid "42" with
		// the other three values null yields the verifier string {"uid":"42"}.
		JSONObject jsonObject = new JSONObject();
		if(!StringUtils.isNull(uid)) {
			jsonObject.put("uid", uid);
		}
		if(!StringUtils.isNull(accessToken)) {
			jsonObject.put("access_token", accessToken);
		}
		if(!StringUtils.isNull(nickName)) { 
			jsonObject.put("name", nickName);
		}
		if(!StringUtils.isNull(gender)) {
			jsonObject.put("gender", gender);
		}
		ThirdplatformToken thirplatformToken = new ThirdplatformToken(PregnancyApp.getContext(), shareType);
		thirplatformToken.setOauth_verifier(jsonObject.toString());
		return thirplatformToken;
	}

	/**
	 * 上传客户端信息
	 */
	public void uploadClientInfo() {
		// Client info is uploaded only while isAccountEnabled reports true; otherwise no task is
		// submitted.
		if (isAccountEnabled()) {
			submitNetworkTask("upload-client-info", new LoginControllerClosure8(this));
		}
	}

	/**
	 * 查询关联信息
	 */
	public void refreshUserBindingInfo() {
		submitNetworkTask("refresh-user-binding-info", new LoginControllerClosure9(this));
	}

	/**
	 * 处理注册，登录的主要业务
	 */
	public void handleUserLogin(final JSONObject object, final String userPhone) {
		// Processes a login response that has already been received, through submitLocalTask
		// rather than a network task.
		submitLocalTask("handle-user-login", false, new Runnable() {

			@Override
			public void run() {
				AccountOrigDTO accountOrigDTO = mLoginManager.parseAccountResponse(object);
				// The account is saved before userPhone is applied to the account object that
				// getAccount returns.
				accountManager.get().saveAccount(accountOrigDTO.accountDO, 0);

				if (!StringToolUtils.isEmpty(userPhone)) {
					accountManager.get().getAccount().setUserPhone(userPhone);
					AccountHelper.getInstance(PregnancyApp.getContext()).setLoginType("phone");
				}
				mUserInfoManager.get().saveUserInfo(accountOrigDTO.userInfoDO);
				// The baby record receives the account's user id before it is saved, which ties it
				// to the user who just logged in.
				accountOrigDTO.babyDO.setUserId(accountOrigDTO.accountDO.getUserId());
				babyManager.saveBaby(accountOrigDTO.babyDO);
				// This success event also reaches this controller's own onEventMainThread.
				EventBus.getDefault().post(new LoginEvent<>(true, accountOrigDTO.accountDO));
			}
		});
	}

	/**
	 * 申请获取找回密码验证码
	 */
	public void requestFindPasswordCode(final Context context, final String account, final int type) {
		submitNetworkTask("find-password-identcode", new HttpRunnable() {
			@Override
			public void run() {
				BizResult result = mLoginManager.sendFindPasswordRequest(getHttpHelper(), context, account, type);
				// The request-code results of both the find-password and the registration flow
				// share RequestIdentifyEvent, so subscribers cannot tell the two flows apart by
				// event type.
				EventBus.getDefault().post(new RequestIdentifyEvent(result));
			}
		});
	}

	/**
	 * 提交找回密码的验证码
	 */
	public void postPasswordIdentCode(final String account, final String ident_code, final String pwd, final int type) {
		submitNetworkTask("post-password-identcode", new HttpRunnable() {

			@Override
			public void run() {
				HttpResult result = mLoginManager.resetPassword(getHttpHelper(), account, ident_code, pwd, type);
				// Both submit-code flows likewise share PostIdentifyEvent.
				EventBus.getDefault().post(new PostIdentifyEvent(result));
			}
		});

	}

	/**
	 * 申请获取注册验证码
	 */
	public void requestRegisterCode(final Context context, final String phoneNumber, final int type) {
		submitNetworkTask("quest-regitser-code", new HttpRunnable() {
			@Override
			public void run() {
				BizResult result = mLoginManager.loginWithPhoneNumber(getHttpHelper(), context, phoneNumber, type);
				EventBus.getDefault().post(new RequestIdentifyEvent(result));
			}
		});
	}

	/**
	 * 提交注册的验证码
	 */
	public void submitRegisterCode(final Context context, final String phoneNumber, final String identCode,
			final String pwd, final int type) {
		submitNetworkTask("quest-regitser-code", new HttpRunnable() {
			@Override
			public void run() {
				// The auth token and user id are read inside run, so the code is submitted for
				// whichever account is current when the task executes.
				HttpResult result = mLoginManager.loginWithAuthCode(getHttpHelper(), context, phoneNumber, identCode,
						pwd, type, accountManager.get().getAuthToken(), getUserId());
				EventBus.getDefault().post(new PostIdentifyEvent(result));
			}
		});
	}

	/**
	 * This empty marker event tells subscribers that a WX_FRIENDS login has moved past
	 * authorization.
	 */
	public static class WechatLoginingEvent {

	}

	/**
	 * EventBus calls this on the main thread for each LoginEvent. The two flags are checked
	 * independently, so one event can trigger both the binding refresh and the profile upload.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.needRefreshBindInfo) {
			refreshUserBindingInfo();
		}
		if (event.isVirtualToReal) {
			submitNetworkTask("upload_user_info_from_virtual_to_real", new HttpRunnable() {
				@Override
				public void run() {
					userBizManager.uploadFullProfile(getHttpHelper());
				}
			});
		}
	}

	/**
	 * 请求验证码事件
	 */
	public class RequestIdentifyEvent {
		/**
		 * This is a non-static inner class, so each instance holds a reference to the
		 * LoginController that created it.
		 */
		public RequestIdentifyEvent(BizResult bizResult) {
			this.bizResult = bizResult;
		}

		public BizResult bizResult;
	}

	/**
	 * 提交验证码事件
	 */
	public class PostIdentifyEvent {
		public PostIdentifyEvent(HttpResult httpResult) {
			this.httpResult = httpResult;
		}

		public HttpResult httpResult;
	}
}
