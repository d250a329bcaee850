/*
 * Builds lists of share targets, shows them in bottom dialogs, and turns a picked target into a
 * WeChat, Sina Weibo or QQ share through the Umeng social service or ShareActivity. The
 * show*Dialog methods and prepareShare write the share text, image URL, link and bitmap into
 * fields. dispatchShareByType, retryShare and the WeChat and Sina helpers then read those fields,
 * so the fields must be set before any dispatch. Which branch a dialog click takes comes from the
 * from_share_type of the first top model. Each instance registers with the shared
 * ShareLoginController when it is built and leaves it in release. Login and auth callbacks from
 * that controller record the platform type, and a successful login also binds the third-party
 * account in the background.
 */
package com.velmefen.seeyou.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.dialog.bottom.ShareBaseDialog;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.R;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller is tied to one Activity at a time and gets login results as an
 * IShareLoginListener, because the constructor registers it with ShareLoginController.
 */
public class ShareController implements IShareLoginListener {

	/**
	 * The builders copy these codes into ShareModel.from_share_type, and the dialog listeners
	 * compare against the same values written as literals (-1000, -1001, -1002). SPECIAL makes a
	 * Sina share use the Qiniu local URL, DEFAULT loads the image before a Sina share, and ALT
	 * sends dialog picks to shareWeixinBitmap.
	 */
	public static final int FROM_TYPE_SPECIAL = -1000;
	public static final int FROM_TYPE_DEFAULT = -1001;
	public static final int FROM_TYPE_ALT = -1002;

	/**
	 * Called only from shareWeixinWithCallback, after a post that reports status 200. It receives
	 * the controller's current activity and the WebViewDO that was passed to the share call.
	 */
	public interface OnWeChatShareOk {
		public void onShareOk(Activity activity, WebViewDO web);
	}

	/**
	 * Set by the constructor, replaced by showPostShareDialog and showForwardDialog, and cleared
	 * by release. isReleased reports whether it is null.
	 */
	Activity activity;
	/**
	 * Holds the platform code from shareTypes. prepareShare and the login and auth callbacks write
	 * it; dispatchShareByType, retryShare and the WeChat helpers switch on it.
	 */
	int shareType;
	String shareTitle;
	String shareContent;
	String shareSummary;
	String imageUrl;
	String targetUrl;
	/**
	 * Only showShareDialog and showShareDialogDefaultUrl assign this, and only when they get a
	 * non-null bitmap, so it keeps the previous bitmap otherwise. The ALT dialog branch and
	 * retryShare for WeChat share it without loading an image.
	 */
	private Bitmap shareBitmap;
	/**
	 * true sends shareWeixinBitmap to WeChat Moments and false sends it to a WeChat friend.
	 * shareWeixinWithBitmap and shareWeixinAfterLoad set it from shareType.
	 */
	boolean circle;
	/**
	 * Copied from the first top model when a dialog is shown, then reset to FROM_TYPE_DEFAULT by
	 * prepareShare before every dispatch. shareSinaWithImage reads it to choose how the image is
	 * supplied.
	 */
	private int fromShareType;

	/**
	 * picResIds, shareTypes and shareTitles are parallel arrays, and every builder reads all three
	 * with the same index. For example, index 4 gives icon apk_share_weixin, type -111 and title
	 * 微信好友 (WeChat friend). Reorder all three arrays together or the builders will mismatch icons,
	 * codes and titles.
	 */
	public int[] picResIds = { R.drawable.apk_share_talk_up,
			R.drawable.apk_more_friend, R.drawable.apk_share_qzone,
			R.drawable.apk_share_sina, R.drawable.apk_share_weixin,
			R.drawable.apk_share_tencent };
	/**
	 * dispatchShareByType has cases for -100, -111, 1, 2 and 4 only. A model with -158 (index 0)
	 * is not dispatched by it.
	 */
	public int[] shareTypes = { -158, -100, 1, 2, -111, 4 };
	public String[] shareTitles = { "花语蜜友圈", "微信朋友圈", "QQ空间", "新浪微博",
			"微信好友", "QQ好友" };

	/**
	 * moreIcons, moreTypes and moreTitles are read by the same index. For example, index 2 gives
	 * apk_more_report, -160 and 举报 (report). At index 1 the builders replace the title and
	 * sometimes the icon with the collect or uncollect pair.
	 */
	public int[] moreIcons = { R.drawable.apk_share_delet,
			R.drawable.apk_more_collect, R.drawable.apk_more_report,
			R.drawable.apk_more_lookup };

	public int[] moreTypes = { -159, -156, -160, -157, -161 };

	public String[] moreTitles = { "删除", "取消收藏", "举报", "跳转" };

	/**
	 * The listener stays registered on the shared login controller until release is called, so
	 * pair every construction with release.
	 */
	public ShareController(Activity activity) {
		this.activity = activity;
		ShareLoginController.getInstance(activity).addListener(this);
	}

	/**
	 * The Umeng service is owned by ShareLoginController, and every share content and post in this
	 * class goes through it.
	 */
	public UMSocialService getSocialService() {
		return ShareLoginController.getInstance(activity).socialService;
	}

	/**
	 * Unregisters first and then drops the activity, after which isReleased returns true. Methods
	 * that check activity for null then do nothing, and showPostShareDialog or showForwardDialog
	 * can attach a new activity.
	 */
	public void release() {
		ShareLoginController.getInstance(activity).removeListener(this);
		activity = null;
	}

	public boolean isReleased() {
		return activity == null;
	}

	/**
	 * Records the platform before binding, so a later dispatchShareByType or retryShare acts on
	 * the platform that just logged in.
	 */
	@Override
	public void onLoginSuccess(Token token) {
		shareType = token.getType();
		bindAccount(token);
	}

	@Override
	public void onLoginFailed(int code, String desc) {

	}

	/**
	 * Auth success only records the platform type; it does not bind the account or start a share.
	 */
	@Override
	public void onAuthSuccess(Token token) {
		shareType = token.getType();
	}

	@Override
	public void onTokenRefresh(Token token) {
		shareType = token.getType();
	}

	/**
	 * Code 1 raises the open-auth failure event and code 2 the third-party auth failure event,
	 * both with the application context. Other codes are ignored.
	 */
	@Override
	public void onAuthFailed(int code, String desc) {
		switch (code) {
		case 1:
			UtilEventDispatcher.getInstance().onOpenAuthFailed(
					BeanManager.getUtilSaver().getContext(), desc);
			break;
		case 2:
			UtilEventDispatcher.getInstance().onThirdAuthFailed(
					BeanManager.getUtilSaver().getContext(), desc);
			break;
		}
	}

	/**
	 * Runs the bind on an IO task with the progress message 正在绑定 (binding). doInBackground returns
	 * the isSuccess of bindThirdAccount, but onMain and onFinish are empty, so the caller sees no
	 * result.
	 */
	private void bindAccount(final Token token) {
		ThreadUtil.addTaskIoMsg(activity.getApplicationContext(), false,
				"正在绑定", new ThreadUtil.ThreadUtilInterface() {

					@Override
					public void onMain() {

					}

					@Override
					public boolean doInBackground() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("type", String.valueOf(token.getType()));
						// third_user_id is sent only when the token carries a user id; type is
						// always sent.
						if (!StringUtils.isNull(token.getUserId()))
							params.put("third_user_id", token.getUserId());
						// If any getter below throws, the keys after it are skipped and the
						// request still goes out with the entries added so far.
						try {
							// Appending "" turns the numeric user id into the string value that
							// the map needs.
							params.put("user_id", BeanManager.getUtilSaver()
									.getUserId(BeanManager.getUtilSaver().getContext()) + "");
							params.put("channel_id",
									BeanManager.getUtilSaver().getPlatFormChannelId());
							params.put("device_id", BeanManager.getUtilSaver().getDeviceId());
							params.put("app_id",
									BeanManager.getUtilSaver().getPlatFormAppId());
							params.put("channel_list",
									BeanManager.getUtilSaver().getPlatFormChannelIds());
						} catch (Exception e) {
						}
						return BeanManager.getBaseBusiness().bindThirdAccount(
								params).isSuccess();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	public int getShareType() {
		return shareType;
	}

	/**
	 * Returns the shown dialog, or null when anything in setup throws, such as an empty or null
	 * t_topModels. The share values are stored in fields because the click listener runs later and
	 * reads them from there.
	 */
	public ShareBaseDialog showShareDialog(final List<ShareModel> t_topModels,
			final List<ShareModel> t_bottomModels, String title, String content,
			String summary, String url, String link, Bitmap bitmap,
			DialogInterface.OnClickListener onClickListener) {
		ShareBaseDialog shareDialog = null;
		try {
			shareTitle = title;
			shareContent = content;
			shareSummary = summary;
			imageUrl = url;
			// The branch for every click in this dialog comes from the first top model only.
			// get(0) on an empty list throws, and the catch at the end makes the method return
			// null without showing anything.
			fromShareType = t_topModels.get(0).from_share_type;
			targetUrl = link;
			if (bitmap != null)
				shareBitmap = bitmap;
			// With an empty link, the share points to the site home URL instead.
			if (StringUtils.isNull(targetUrl))
				targetUrl = "http://share-home.example/";

			shareDialog = new ShareBaseDialog(activity, t_topModels,
					t_bottomModels);
			// The bottom listener gets t_topModels here, while showPostShareDialog and
			// showForwardDialog pass t_bottomModels.
			shareDialog
					.setBottomItemListener(new DialogModelListener(activity,
							t_topModels, BeanManager.getUtilSaver()
									.getCommonUtils()) {

						@Override
						public void shareDialog(ShareModel model) {
							// -1000 and -1001 both go to prepareShare with the stored fields, and
							// -1002 shares the stored bitmap to WeChat. prepareShare resets
							// fromShareType to DEFAULT, so a second click in the same dialog takes
							// the -1001 branch.
							if (fromShareType == -1000) {
								// If reading share_type throws, shareType stays 0.
								// dispatchShareByType has no case for 0, so nothing is shared.
								int shareType = 0;
								try {
									shareType = (int) model.share_type;
								} catch (Exception e) {
									MobclickAgent.onEvent(activity,
											"share-dialog-fail");
								}
								prepareShare(activity, shareType,
										shareTitle, shareContent,
										shareSummary, imageUrl, targetUrl);
							} else if (fromShareType == -1001) {
								int shareType = 0;
								try {
									shareType = (int) model.share_type;
								} catch (Exception e) {
								}
								prepareShare(activity, shareType, shareTitle,
										shareContent, shareSummary, imageUrl,
										targetUrl);
							} else if (fromShareType == -1002) {
								shareWeixinBitmap(shareContent, targetUrl,
										shareBitmap);
							}
							// This event is logged after every click, whichever branch ran.
							MobclickAgent.onEvent(activity,
									"share-dialog-cancel");
						}

					});
			if (onClickListener != null)
				shareDialog.setTopItemListener(onClickListener);
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareDialog;
	}

	/**
	 * Works like showShareDialog, with two differences. The -1000 branch shares the app's default
	 * image from getShareImageUrl instead of the caller's url, and a failed share_type read is
	 * logged for every branch.
	 */
	public ShareBaseDialog showShareDialogDefaultUrl(
			final List<ShareModel> t_topModels,
			final List<ShareModel> t_bottomModels, String title, String content,
			String summary, String url, String link, Bitmap bitmap,
			DialogInterface.OnClickListener onClickListener) {
		ShareBaseDialog shareDialog = null;
		try {
			shareTitle = title;
			shareContent = content;
			shareSummary = summary;
			imageUrl = url;
			fromShareType = t_topModels.get(0).from_share_type;
			targetUrl = link;
			if (bitmap != null)
				shareBitmap = bitmap;
			if (TextUtils.isEmpty(targetUrl))
				targetUrl = "http://share-home.example/";

			shareDialog = new ShareBaseDialog(activity, t_topModels,
					t_bottomModels);
			shareDialog
					.setBottomItemListener(new DialogModelListener(activity,
							t_topModels, BeanManager.getUtilSaver()
									.getCommonUtils()) {

						@Override
						public void shareDialog(ShareModel model) {
							int shareType = 0;
							try {
								shareType = (int) model.share_type;
							} catch (Exception e) {
								MobclickAgent.onEvent(activity,
										"share-dialog-fail");
							}
							if (fromShareType == -1000) {
								prepareShare(activity, shareType, shareTitle,
										shareContent, shareSummary,
										getShareImageUrl(), targetUrl);
							} else if (fromShareType == -1001) {
								prepareShare(activity, shareType, shareTitle,
										shareContent, shareSummary, imageUrl,
										targetUrl);
							} else if (fromShareType == -1002) {
								shareWeixinBitmap(shareContent, targetUrl,
										shareBitmap);
							}
							MobclickAgent.onEvent(activity,
									"share-dialog-cancel");
						}

					});
			if (onClickListener != null)
				shareDialog.setTopItemListener(onClickListener);
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareDialog;
	}

	/**
	 * Replaces the controller's activity with act and fixes the share title to 帖子分享 (post share).
	 * It sets neither imageUrl nor targetUrl, so the -1001 branch shares whatever those fields
	 * hold, and prepareShare falls back to the home link if targetUrl is empty. A -1000 first
	 * model matches no branch and only logs the event.
	 */
	public ShareBaseDialog showPostShareDialog(Activity act,
			final List<ShareModel> t_topModels,
			final List<ShareModel> t_bottomModels, final String title,
			final String content, final String summary,
			DialogInterface.OnClickListener onClickListener) {
		activity = act;
		ShareBaseDialog shareDialog = null;
		try {
			shareTitle = "帖子分享";
			fromShareType = t_topModels.get(0).from_share_type;
			shareDialog = new ShareBaseDialog(activity, t_topModels,
					t_bottomModels);
			shareDialog.setBottomItemListener(new DialogModelListener(activity,
					t_bottomModels, BeanManager.getUtilSaver()
							.getCommonUtils()) {

				@Override
				public void shareDialog(ShareModel model) {
					int shareType = 0;
					try {
						shareType = (int) model.share_type;
					} catch (Exception e) {
						MobclickAgent.onEvent(activity, "share-dialog-fail");
					}
					if (fromShareType == -1001) {
						prepareShare(activity, shareType, title, content,
								summary, imageUrl, targetUrl);
					} else if (fromShareType == -1002) {
						shareWeixinBitmap(content, targetUrl, shareBitmap);
					}
					MobclickAgent.onEvent(activity, "share-dialog-cancel");
				}
			});
			if (onClickListener != null)
				shareDialog.setTopItemListener(onClickListener);
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareDialog;

	}

	/**
	 * Replaces the controller's activity with act. The -1001 branch uses the url and link
	 * arguments directly but takes content from the shareContent field. The -1002 branch shares
	 * the summary text with the link.
	 */
	public ShareBaseDialog showForwardDialog(Activity act,
			final List<ShareModel> t_topModels,
			final List<ShareModel> t_bottomModels, final String title,
			final String summary, final String url, final String link,
			DialogInterface.OnClickListener onClickListener) {
		activity = act;
		ShareBaseDialog shareDialog = null;
		try {
			shareTitle = "分享";
			fromShareType = t_topModels.get(0).from_share_type;
			shareDialog = new ShareBaseDialog(activity, t_topModels,
					t_bottomModels);
			shareDialog.setBottomItemListener(new DialogModelListener(activity,
					t_bottomModels, BeanManager.getUtilSaver()
							.getCommonUtils()) {

				@Override
				public void shareDialog(ShareModel model) {
					int shareType = 0;
					try {
						shareType = (int) model.share_type;
					} catch (Exception e) {
						MobclickAgent.onEvent(activity, "share-dialog-fail");
					}
					if (fromShareType == -1001) {
						prepareShare(activity, shareType, title, shareContent,
								summary, url, link);
					} else if (fromShareType == -1002) {
						shareWeixinBitmap(summary, link, shareBitmap);
					}
					MobclickAgent.onEvent(activity, "share-dialog-cancel");
				}
			});
			if (onClickListener != null)
				shareDialog.setTopItemListener(onClickListener);
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareDialog;

	}

	/**
	 * Returns the display name for the platform app id. Ids 0 and 1, and any id not listed, get
	 * the first name. The id is read again for each comparison.
	 */
	public static String getAppSlogan() {
		String appTitle = "花语女生助手";
		if (BeanManager.getUtilSaver().getPlatFormAppId().equals("0")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
			appTitle = "花语女生助手";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("8")) {
			appTitle = "花语孕期";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("4")) {
			appTitle = "花语瘦身";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
			appTitle = "花宝宝时光";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("7")) {
			appTitle = "花语优品街";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
			appTitle = "花宝宝孕育";
		}
		return appTitle;
	}

	/**
	 * Same id mapping as getAppSlogan, but returns a logo URL. Ids 2 and 8 share one icon.
	 */
	public static String getAppLogoUrl() {
		String url = "http://sc.app-cdn.example/my.png";
		if (BeanManager.getUtilSaver().getPlatFormAppId().equals("0")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
			url = "http://sc.app-cdn.example/my.png";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("8")) {
			url = "http://sc.app-cdn.example/icon/app_yq.png";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("4")) {
			url = "http://sc.app-cdn.example/app-slim.png";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
			url = "http://sc.app-cdn.example/forum/data/56dd367993eff_96_96.png";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("7")) {
			url = "http://www.share-home.example/img/yzj-logo.png";
		}
		return url;
	}

	/**
	 * Returns the default share image URL for the app id. Ids 0, 1 and 4, and any id not listed,
	 * return the same image. showShareDialogDefaultUrl uses this for the -1000 branch.
	 */
	public static String getShareImageUrl() {
		String url = "http://static.app-cdn.example/img/weibo_5.0_b.jpg";
		if (BeanManager.getUtilSaver().getPlatFormAppId().equals("0")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
			url = "http://static.app-cdn.example/img/weibo_5.0_b.jpg";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("8")) {
			url = "http://static.app-cdn.example/weibo_yunqi_2.0.png";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("4")) {
			url = "http://static.app-cdn.example/img/weibo_5.0_b.jpg";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
			url = "http://view.app-cdn.example/h5/img/baby_share.jpg";
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("7")) {
			url = "http://www.share-home.example/img/yzj-logo.png";
		}
		return url;
	}

	/**
	 * Resource used as the fallback bitmap when there is no image URL. Id 7 is not listed, so it
	 * falls back to icon_share.
	 */
	public static int getShareIconRes() {
		int res = R.drawable.icon_share;
		if (BeanManager.getUtilSaver().getPlatFormAppId().equals("0")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
			res = R.drawable.icon_share;
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")
				|| BeanManager.getUtilSaver().getPlatFormAppId().equals("8")) {
			res = R.drawable.icon_yunqi;
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("4")) {
			res = R.drawable.icon_share_fitness;
		} else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
			res = R.drawable.icon_baby;
		}
		return res;
	}

	/**
	 * Every dialog click ends here. It overwrites all share fields, replaces an empty link with
	 * the home URL, and forces fromShareType to DEFAULT before dispatching. The activity argument
	 * is not stored, so the dispatch works with the controller's activity field.
	 */
	public void prepareShare(Activity activity, int shareType, String title,
			String content, String summary, String url, String link) {
		this.shareTitle = title;
		this.shareContent = content;
		this.shareSummary = summary;
		this.imageUrl = url;
		this.targetUrl = link;
		if (TextUtils.isEmpty(targetUrl))
			targetUrl = "http://share-home.example/";
		fromShareType = FROM_TYPE_DEFAULT;
		this.shareType = shareType;
		dispatchShareByType();
	}

	/**
	 * Starts the platform login flow only when the network is available; otherwise it shows the
	 * toast 网络连接失败，请检查网络连接 (network connection failed). The outcome comes back through
	 * onLoginSuccess or onAuthSuccess.
	 */
	public void shareByPlatform(int type) {
		try {
			if (NetWorkStatusUtil
					.isNetworkAvailable(BeanManager.getUtilSaver().getContext()))
				ShareLoginController.getInstance(activity).startLogin(activity,
						type);
			else
				ToastUtils.showToast(BeanManager.getUtilSaver().getContext(),
						"网络连接失败，请检查网络连接");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes -100 (Moments) and -111 (WeChat friend) both go to shareWeixinAfterLoad, which sets
	 * circle itself. Codes 1 and 4 open ShareActivity and are logged under the same event. Code 2
	 * is Sina Weibo. Any other code, such as -158 or 0, does nothing.
	 */
	final void dispatchShareByType() {
		switch (shareType) {
		case -100:
			MobclickAgent.onEvent(activity.getApplicationContext(), "fx-wxpyq");
			shareWeixinAfterLoad();
			break;
		case -111:
			MobclickAgent.onEvent(activity.getApplicationContext(), "fx-wxhy");
			shareWeixinAfterLoad();
			break;
		case 4:
		case 1:
			MobclickAgent.onEvent(activity.getApplicationContext(), "fx-qqkj");
			ShareActivity.startShare(activity, shareType, shareTitle,
					shareContent, shareSummary, imageUrl, targetUrl,
					fromShareType);

			break;
		case 2:
			MobclickAgent.onEvent(activity.getApplicationContext(), "fx-xlwb");
			// Sina is shared at once when this token's getToken() is non-empty or OauthHelper.a
			// returns true. Otherwise a user whose id is greater than 0 starts platform login, and
			// anyone else is sent to the app's login.
			Token sina = new Token(activity, shareType);
			// 没有新浪授权时先登录
			if (!StringUtils.isNull(sina.getToken())
					|| OauthHelper.a(BeanManager.getUtilSaver().getContext(),
							SHARE_MEDIA.SINA)) {
				shareSinaWithImage();
			} else {
				if (BeanManager.getUtilSaver()
						.getUserId(activity.getApplicationContext()) > 0)
					shareByPlatform(2);
				else
					UtilEventDispatcher.getInstance().jumpToLogin(
							activity.getApplicationContext(), true);
			}
			break;
		}
	}

	/**
	 * WeChat retries reuse the stored shareBitmap without loading the image again. QQ and Sina
	 * retries repeat the full dispatch. Other codes are ignored.
	 */
	final void retryShare() {
		switch (shareType) {
		case -111:
		case -100:
			shareWeixinWithBitmap();
			break;
		case 4:
		case 1:
		case 2:
			dispatchShareByType();
			break;
		}
	}

	/**
	 * Codes other than -100 and -111 leave circle at its previous value before sharing.
	 */
	private void shareWeixinWithBitmap() {
		switch (shareType) {
		case -100:
			setCircle(true);
			break;
		case -111:
			setCircle(false);
			break;
		}
		shareWeixinBitmap(shareContent, targetUrl, shareBitmap);
	}

	/**
	 * Without an image URL, the app icon resource is decoded and shared at once. With a URL, the
	 * share waits for ImageLoader at the default size and happens only in onLoadingComplete; a
	 * failed or cancelled load drops the share without telling the user.
	 */
	private void shareWeixinAfterLoad() {
		switch (shareType) {
		case -100:
			setCircle(true);
			break;
		case -111:
			setCircle(false);
			break;
		}
		if (StringUtils.isNull(imageUrl)) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), getShareIconRes());
			shareWeixinImage(targetUrl, shareContent, shareSummary, bitmap,
					circle);
		} else {
			if (activity != null) {
				ImageLoader.getInstance().loadImage(activity.getApplicationContext(), imageUrl,
						ImageLoader.getDefaultSize(activity.getApplicationContext()),
						ImageLoader.getDefaultSize(activity.getApplicationContext()),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason reason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedBitmap) {
								shareWeixinImage(targetUrl, shareContent,
										shareSummary, loadedBitmap, circle);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}
		}
	}

	/**
	 * Does nothing when imageUrl is empty. With DEFAULT it loads the image at full size (0, 0
	 * requested), shows toasts for 准备分享 (preparing), 图片分享失败 (image share failed) and cancel, and
	 * posts once the bitmap arrives. With SPECIAL it posts straight from the URL. Any other from
	 * type posts nothing.
	 */
	private void shareSinaWithImage() {
		try {
			if (!StringUtils.isNull(imageUrl)) {
				if (fromShareType == FROM_TYPE_DEFAULT) {
					ImageLoader.getInstance().loadImage(activity.getApplicationContext(),
							imageUrl, 0, 0, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									ToastUtils.showToast(
											activity.getApplicationContext(),
											"准备分享");
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason reason) {
									ToastUtils.showToast(
											activity.getApplicationContext(),
											"图片分享失败");
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedBitmap) {
									UMImage umImage = new UMImage(
											activity.getApplicationContext(), loadedBitmap);
									SinaShareContent sinaShareContent = new SinaShareContent();
									sinaShareContent.a(shareContent);
									sinaShareContent.a(umImage);
									sinaShareContent.d(shareSummary);
									getSocialService().a(sinaShareContent);
									postToSina();
									ToastUtils.showToast(
											activity.getApplicationContext(),
											"开始分享");
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									ToastUtils.showToast(
											activity.getApplicationContext(),
											"图片下载取消,请重试");
								}
							});
				} else if (fromShareType == FROM_TYPE_SPECIAL) {
					// 替换为七牛上的url
					imageUrl = QiniuController.getInstance(
							activity.getApplicationContext()).getPicLocalUrl(
							imageUrl);
					SinaShareContent sinaShareContent = new SinaShareContent();
					UMImage umImage = new UMImage(activity, imageUrl);
					umImage.d(imageUrl);
					sinaShareContent.d(shareSummary);
					sinaShareContent.b(targetUrl);
					sinaShareContent.a(shareContent);
					sinaShareContent.a(umImage);
					getSocialService().a(sinaShareContent);
					postToSina();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows 分享成功 (share succeeded) and logs share_suc only when the post returns code 200. Any
	 * other code passes silently.
	 */
	final void postToSina() {
		getSocialService().a(activity, SHARE_MEDIA.SINA,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							ToastUtils.showToast(activity, "分享成功");
							MobclickAgent.onEvent(activity, "share_suc");
						}
					}
				});
	}

	public boolean getCircle() {
		return circle;
	}

	/**
	 * shareWeixinBitmap reads this flag to pick both the content type and the target platform.
	 */
	public void setCircle(boolean circle) {
		this.circle = circle;
	}

	/**
	 * The friend share sets text and link only when they are non-empty. The Moments share gets the
	 * image and link but no text. onShareStart fires before the content is built, and the post
	 * then goes to WEIXIN_CIRCLE or WEIXIN depending on circle.
	 */
	public void shareWeixinBitmap(String content, String link, Bitmap bitmap) {
		try {
			if (activity != null) {
				UtilEventDispatcher.getInstance().onShareStart(activity);
				UMImage localImage = new UMImage(
						BeanManager.getUtilSaver().getContext(), bitmap);
				if (!circle) {
					WeiXinShareContent weixinContent = new WeiXinShareContent();
					if (!StringUtils.isNull(content)) {
						weixinContent.a(content);
					}
					if (!StringUtils.isNull(link)) {
						weixinContent.b(link);
					}
					weixinContent.a(localImage);
					getSocialService().a(weixinContent);
				} else {
					CircleShareContent circleMedia = new CircleShareContent();
					circleMedia.a(localImage);
					if (!StringUtils.isNull(link)) {
						circleMedia.b(link);
					}
					getSocialService().a(circleMedia);
				}
			}
			if (activity != null) {
				getSocialService().a(
						BeanManager.getUtilSaver().getContext(),
						circle ? SHARE_MEDIA.WEIXIN_CIRCLE
								: SHARE_MEDIA.WEIXIN,
						new SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int stCode, SocializeEntity entity) {
								// Only status 200 counts as success; every other status raises the
								// failure event.
								if (stCode == 200) {
									MobclickAgent.onEvent(activity, "share_suc");
									UtilEventDispatcher.getInstance().onShareSuccess(activity);
								} else {
									MobclickAgent.onEvent(activity, "share_fail");
									UtilEventDispatcher.getInstance().onShareFailed(activity);
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike shareWeixinBitmap, the target comes from isCircle rather than the circle field.
	 * Summary, text, link and image are set for both kinds without empty checks, and no
	 * onShareStart is raised.
	 */
	public void shareWeixinImage(String link, String content, String summary,
			Bitmap bitmap, final boolean isCircle) {
		try {
			if (activity != null) {
				UMImage localImage = new UMImage(
						BeanManager.getUtilSaver().getContext(), bitmap);
				if (!isCircle) {
					WeiXinShareContent weixinContent = new WeiXinShareContent();
					weixinContent.d(summary);
					weixinContent.a(content);
					weixinContent.b(link);
					weixinContent.a((UMediaObject) localImage);
					getSocialService().a(weixinContent);
				} else {
					CircleShareContent circleMedia = new CircleShareContent();
					circleMedia.d(summary);
					circleMedia.a(content);
					circleMedia.a(localImage);
					circleMedia.b(link);
					getSocialService().a(circleMedia);
				}
				getSocialService().a(
						BeanManager.getUtilSaver().getContext(),
						isCircle ? SHARE_MEDIA.WEIXIN_CIRCLE
								: SHARE_MEDIA.WEIXIN,
						new SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int stCode, SocializeEntity entity) {
								if (stCode == 200) {
									MobclickAgent.onEvent(activity, "share_suc");
									UtilEventDispatcher.getInstance().onShareSuccess(activity);
								} else {
									MobclickAgent.onEvent(activity, "share_fail");
									UtilEventDispatcher.getInstance().onShareFailed(activity);
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same content and posting as shareWeixinImage, but a 200 status also calls weChatShareOk,
	 * when it is given, with the current activity and webViewDO.
	 */
	public void shareWeixinWithCallback(final String link,
			final String content, String summary, Bitmap bitmap,
			final boolean isCircle, final OnWeChatShareOk weChatShareOk,
			final WebViewDO webViewDO) {
		try {
			if (activity != null) {
				UMImage localImage = new UMImage(
						BeanManager.getUtilSaver().getContext(), bitmap);
				if (!isCircle) {
					WeiXinShareContent weixinContent = new WeiXinShareContent();
					weixinContent.d(summary);
					weixinContent.a(content);
					weixinContent.b(link);
					weixinContent.a((UMediaObject) localImage);
					getSocialService().a(weixinContent);
				} else {
					CircleShareContent circleMedia = new CircleShareContent();
					circleMedia.d(summary);
					circleMedia.a(content);
					circleMedia.a(localImage);
					circleMedia.b(link);
					getSocialService().a(circleMedia);
				}
				getSocialService().a(
						BeanManager.getUtilSaver().getContext(),
						isCircle ? SHARE_MEDIA.WEIXIN_CIRCLE
								: SHARE_MEDIA.WEIXIN,
						new SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int stCode, SocializeEntity entity) {
								if (stCode == 200) {
									MobclickAgent.onEvent(activity, "share_suc");
									UtilEventDispatcher.getInstance().onShareSuccess(activity);
									// 执行分享成功回调
									if (weChatShareOk != null) {
										weChatShareOk.onShareOk(activity, webViewDO);
									}
								} else {
									MobclickAgent.onEvent(activity, "share_fail");
									UtilEventDispatcher.getInstance().onShareFailed(activity);
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one DEFAULT model per target from index to the end of the arrays. For example, index
	 * 2 gives QQ空间, 新浪微博, 微信好友 and QQ好友 (types 1, 2, -111, 4). Index 6 or more gives an empty
	 * list, and a negative index throws and yields an empty list.
	 */
	public List<ShareModel> buildShareModels(int index) {
		List<ShareModel> models;
		try {
			models = new ArrayList<ShareModel>();
			int size = shareTitles.length;
			for (int i = index; i < size; ++i) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_DEFAULT;
				model.pic_position = picResIds[i];
				model.share_type = shareTypes[i];
				model.title = shareTitles[i];
				models.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
			models = new ArrayList<ShareModel>();
		}
		return models;
	}

	/**
	 * Returns a single collect toggle with type -156. isCollect true gives 取消收藏 (uncollect) with
	 * the highlighted icon; false gives 收藏 (collect) with moreIcons[1].
	 */
	public List<ShareModel> buildCollectModels(boolean isCollect) {
		List<ShareModel> more;
		try {
			more = new ArrayList<ShareModel>();
			ShareModel model = new ShareModel();
			// 收藏
			model.from_share_type = FROM_TYPE_DEFAULT;
			model.share_type = moreTypes[1];
			model.isColect = isCollect;
			if (isCollect) {
				model.title = "取消收藏";
				model.pic_position = R.drawable.apk_more_collect_up;
			} else {
				model.title = "收藏";
				model.pic_position = moreIcons[1];
			}
			more.add(model);
		} catch (Exception e) {
			e.printStackTrace();
			more = new ArrayList<ShareModel>();
		}
		return more;
	}

	/**
	 * The loop gives [Moments, Qzone, Weibo]. Inserting the friend item at 1 and QQ at 2 gives
	 * [Moments, Friend, QQ, Qzone, Weibo]. When the app id is "1", the -158 item from index 0 is
	 * appended at the end.
	 */
	public List<ShareModel> buildWideShareModels() {
		List<ShareModel> models;
		try {
			models = new ArrayList<ShareModel>();
			for (int i = 1; i < 4; ++i) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_DEFAULT;
				model.pic_position = picResIds[i];
				model.share_type = shareTypes[i];
				model.title = shareTitles[i];
				models.add(model);
			}
			{
				ShareModel wechat_friend = new ShareModel();
				wechat_friend.from_share_type = FROM_TYPE_DEFAULT;
				wechat_friend.pic_position = picResIds[4];
				wechat_friend.share_type = shareTypes[4];
				wechat_friend.title = shareTitles[4];
				models.add(1, wechat_friend);

				ShareModel qq = new ShareModel();
				qq.from_share_type = FROM_TYPE_DEFAULT;
				qq.pic_position = picResIds[5];
				qq.share_type = shareTypes[5];
				qq.title = shareTitles[5];
				models.add(2, qq);

			}
			if (BeanManager.getUtilSaver().getPlatFormAppId()
					.equals("1")) {
				ShareModel community = new ShareModel();
				community.from_share_type = FROM_TYPE_DEFAULT;
				community.pic_position = picResIds[0];
				community.share_type = shareTypes[0];
				community.title = shareTitles[0];
				models.add(community);
			}
		} catch (Exception e) {
			e.printStackTrace();
			models = new ArrayList<ShareModel>();
		}
		return models;
	}

	/**
	 * The loop adds the collect toggle (-156) and report (-160). canJmp inserts jump (-157, 跳转) at
	 * position 1, giving [collect, jump, report].
	 */
	public List<ShareModel> buildMoreModels(boolean canJmp, boolean isCollect) {
		List<ShareModel> more;
		try {
			more = new ArrayList<ShareModel>();
			for (int i = 1; i <= 2; ++i) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_DEFAULT;
				model.share_type = moreTypes[i];
				model.title = moreTitles[i];
				if (i == 1) {
					model.isColect = isCollect;
					if (isCollect) {
						model.title = "取消收藏";
						model.pic_position = R.drawable.apk_more_collect_up;
					} else {
						model.title = "收藏";
						model.pic_position = moreIcons[1];
					}
				} else {
					model.pic_position = moreIcons[i];
				}
				more.add(model);
			}
			if (canJmp) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_DEFAULT;
				model.pic_position = moreIcons[3];
				model.share_type = moreTypes[3];
				model.title = moreTitles[3];
				more.add(1, model);
			}
		} catch (Exception e) {
			e.printStackTrace();
			more = new ArrayList<ShareModel>();
		}
		return more;
	}

	/**
	 * Puts delete (-161, 删帖) just before the last item. For example, canJmp true gives [collect,
	 * jump, delete, report]. The icon is grey unless isMeDelet is true. If the base list is empty,
	 * delete is not added.
	 */
	public List<ShareModel> buildModelsWithDelete(boolean canJmp,
			boolean isCollect, boolean canDelet, boolean isMeDelet) {
		List<ShareModel> more = buildMoreModels(canJmp, isCollect);
		if (canDelet) {
			ShareModel model = new ShareModel();
			model.from_share_type = FROM_TYPE_DEFAULT;
			if (isMeDelet) {
				model.pic_position = R.drawable.apk_share_delet;
			} else {
				model.pic_position = R.drawable.apk_share_delet_grey;
			}
			model.share_type = -161;
			model.title = "删帖";
			if (more.size() > 0) {
				more.add(more.size() - 1, model);
			}
		}
		return more;
	}

	/**
	 * i=1 reads index 1 (Moments), i=2 reads index 3 (Weibo) and i=3 reads index 4 (WeChat
	 * friend), so Qzone is skipped. Every model is SPECIAL and carries dialog_title. An exception
	 * stops the loop but keeps the models added so far.
	 */
	public List<ShareModel> buildPostShareModels(String dialog_title) {
		List<ShareModel> models = new ArrayList<ShareModel>();
		for (int i = 1; i < 4; ++i) {
			try {

				ShareModel model = new ShareModel();
				model.dialog_title = dialog_title;
				model.from_share_type = FROM_TYPE_SPECIAL;
				if (i == 2 || i == 3) {
					model.pic_position = picResIds[i + 1];
					model.share_type = shareTypes[i + 1];
					model.title = shareTitles[i + 1];
				} else {
					model.pic_position = picResIds[i];
					model.share_type = shareTypes[i];
					model.title = shareTitles[i];
				}
				models.add(model);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

		return models;
	}

	/**
	 * Gives [Moments, Friend, Qzone, Weibo, QQ]: the loop adds indexes 1 to 3, the friend item is
	 * inserted at 1 and QQ is appended.
	 */
	public List<ShareModel> buildFriendShareModels() {
		List<ShareModel> models;
		try {
			models = new ArrayList<ShareModel>();
			for (int i = 1; i < 4; ++i) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_DEFAULT;
				model.pic_position = picResIds[i];
				model.share_type = shareTypes[i];
				model.title = shareTitles[i];
				models.add(model);
			}
			{
				ShareModel wechat_friend = new ShareModel();
				wechat_friend.from_share_type = FROM_TYPE_DEFAULT;
				wechat_friend.pic_position = picResIds[4];
				wechat_friend.share_type = shareTypes[4];
				wechat_friend.title = shareTitles[4];
				models.add(1, wechat_friend);

				ShareModel qq = new ShareModel();
				qq.from_share_type = FROM_TYPE_DEFAULT;
				qq.pic_position = picResIds[5];
				qq.share_type = shareTypes[5];
				qq.title = shareTitles[5];
				models.add(qq);

			}
		} catch (Exception e) {
			e.printStackTrace();
			models = new ArrayList<ShareModel>();
		}
		return models;
	}

	/**
	 * Gives [Moments, Weibo, Friend, QQ] using the same index skip as buildPostShareModels, but as
	 * DEFAULT. The appended QQ model has no dialog_title. On an exception the partial list is
	 * returned.
	 */
	public List<ShareModel> buildTitledShareModels(String dialog_title) {
		List<ShareModel> models = new ArrayList<ShareModel>();
		try {
			for (int i = 1; i < 4; ++i) {
				ShareModel model = new ShareModel();
				model.dialog_title = dialog_title;
				model.from_share_type = FROM_TYPE_DEFAULT;
				if (i == 2 || i == 3) {
					model.pic_position = picResIds[i + 1];
					model.share_type = shareTypes[i + 1];
					model.title = shareTitles[i + 1];
				} else {
					model.pic_position = picResIds[i];
					model.share_type = shareTypes[i];
					model.title = shareTitles[i];
				}
				models.add(model);

			}

			ShareModel qq = new ShareModel();
			qq.from_share_type = FROM_TYPE_DEFAULT;
			qq.pic_position = picResIds[5];
			qq.share_type = shareTypes[5];
			qq.title = shareTitles[5];
			models.add(qq);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * Same order as buildFriendShareModels, but the first four models are ALT. Dialogs read only
	 * the first top model's from type, so as a top list every click goes to shareWeixinBitmap.
	 */
	public List<ShareModel> buildSinaShareModels() {
		List<ShareModel> models;
		try {
			models = new ArrayList<ShareModel>();
			for (int i = 1; i < 4; ++i) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_ALT;
				model.pic_position = picResIds[i];
				model.share_type = shareTypes[i];
				model.title = shareTitles[i];
				models.add(model);
			}
			{
				ShareModel wechat_friend = new ShareModel();
				wechat_friend.from_share_type = FROM_TYPE_ALT;
				wechat_friend.pic_position = picResIds[4];
				wechat_friend.share_type = shareTypes[4];
				wechat_friend.title = shareTitles[4];
				models.add(1, wechat_friend);

				ShareModel qq = new ShareModel();
				qq.from_share_type = FROM_TYPE_DEFAULT;
				qq.pic_position = picResIds[5];
				qq.share_type = shareTypes[5];
				qq.title = shareTitles[5];
				models.add(qq);
			}
		} catch (Exception e) {
			e.printStackTrace();
			models = new ArrayList<ShareModel>();
		}
		return models;
	}

	/**
	 * Builds the same list as buildTitledShareModels: [Moments, Weibo, Friend] with dialog_title,
	 * then QQ without it.
	 */
	public List<ShareModel> buildDialogShareModels(String dialog_title) {
		List<ShareModel> models = new ArrayList<ShareModel>();
		try {
			for (int i = 1; i < 4; ++i) {
				ShareModel model = new ShareModel();
				model.dialog_title = dialog_title;
				model.from_share_type = FROM_TYPE_DEFAULT;
				if (i == 2 || i == 3) {
					model.pic_position = picResIds[i + 1];
					model.share_type = shareTypes[i + 1];
					model.title = shareTitles[i + 1];
				} else {
					model.pic_position = picResIds[i];
					model.share_type = shareTypes[i];
					model.title = shareTitles[i];
				}
				models.add(model);

			}

			ShareModel qq = new ShareModel();
			qq.from_share_type = FROM_TYPE_DEFAULT;
			qq.pic_position = picResIds[5];
			qq.share_type = shareTypes[5];
			qq.title = shareTitles[5];
			models.add(qq);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * i=1 reads index 1 (Moments) and i=2 reads index 4 (Friend), then QQ is appended: [Moments,
	 * Friend, QQ].
	 */
	public List<ShareModel> buildShortShareModels() {
		List<ShareModel> models = new ArrayList<ShareModel>();
		try {
			for (int i = 1; i < 3; ++i) {
				ShareModel model = new ShareModel();
				model.from_share_type = FROM_TYPE_DEFAULT;
				if (i == 2) {
					model.pic_position = picResIds[i + 2];
					model.share_type = shareTypes[i + 2];
					model.title = shareTitles[i + 2];
				} else {
					model.pic_position = picResIds[i];
					model.share_type = shareTypes[i];
					model.title = shareTitles[i];
				}
				models.add(model);
			}

			ShareModel qq = new ShareModel();
			qq.from_share_type = FROM_TYPE_DEFAULT;
			qq.pic_position = picResIds[5];
			qq.share_type = shareTypes[5];
			qq.title = shareTitles[5];
			models.add(qq);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * With canDelet the list is [delete (-159, 删除), collect toggle (-156), QQ]. Without it the
	 * list is [collect toggle (-156), report (-160), QQ]. The collect toggle gets the same titles
	 * and icons as in buildCollectModels.
	 */
	public List<ShareModel> buildCollectShareModels(boolean isCollect,
			boolean canDelet) {
		List<ShareModel> more;
		try {
			more = new ArrayList<ShareModel>();
			if (canDelet) {
				for (int i = 0; i < 2; ++i) {
					ShareModel model = new ShareModel();
					model.from_share_type = FROM_TYPE_DEFAULT;
					if (i == 1) {
						if (isCollect) {
							model.title = "取消收藏";
							model.pic_position = R.drawable.apk_more_collect_up;
						} else {
							model.title = "收藏";
							model.pic_position = moreIcons[i];
						}
					} else {
						model.title = moreTitles[i];
						model.pic_position = moreIcons[i];
					}
					model.share_type = moreTypes[i];
					more.add(model);
				}
				ShareModel qq = new ShareModel();
				qq.from_share_type = FROM_TYPE_DEFAULT;
				qq.pic_position = picResIds[5];
				qq.share_type = shareTypes[5];
				qq.title = shareTitles[5];
				more.add(qq);
			} else {
				for (int i = 1; i < 3; ++i) {
					ShareModel model = new ShareModel();
					model.from_share_type = FROM_TYPE_DEFAULT;
					if (i == 1) {
						if (isCollect) {
							model.title = "取消收藏";
							model.pic_position = R.drawable.apk_more_collect_up;
						} else {
							model.title = "收藏";
							model.pic_position = moreIcons[i];
						}
					} else {
						model.title = moreTitles[i];
						model.pic_position = moreIcons[i];
					}
					model.share_type = moreTypes[i];
					more.add(model);
				}
				ShareModel qq = new ShareModel();
				qq.from_share_type = FROM_TYPE_DEFAULT;
				qq.pic_position = picResIds[5];
				qq.share_type = shareTypes[5];
				qq.title = shareTitles[5];
				more.add(qq);
			}
		} catch (Exception e) {
			e.printStackTrace();
			more = new ArrayList<ShareModel>();
		}
		return more;
	}

	/**
	 * Only a SPECIAL first top model makes clicks share anything, using the title, content and
	 * summary arguments and the topic link. A successful share_type read logs share-dialog-success
	 * before prepareShare runs.
	 */
	public ShareBaseDialog showCommunityShareDialog(
			final List<ShareModel> t_topModels,
			final List<ShareModel> t_bottomModels, int topicId,
			final String content, final String summary, final String title,
			final boolean flag, String url,
			DialogInterface.OnClickListener onClickListener) {
		ShareBaseDialog shareDialog = null;
		try {
			shareTitle = "帖子分享";
			imageUrl = url;
			// The link is the post page plus the topic id; for example, topicId 42 gives
			// ss.html?42.
			targetUrl = "http://m.share-home.example/ss.html?" + topicId;
			if (StringUtils.isNull(targetUrl))
				targetUrl = "http://share-home.example/";
			fromShareType = t_topModels.get(0).from_share_type;
			shareDialog = new ShareBaseDialog(activity, t_topModels,
					t_bottomModels);
			shareDialog
					.setBottomItemListener(new DialogModelListener(activity,
							t_bottomModels, BeanManager.getUtilSaver()
									.getCommonUtils()) {
						@Override
						public void shareDialog(ShareModel model) {
							if (fromShareType == FROM_TYPE_SPECIAL) {
								int shareType = 0;
								try {
									shareType = (int) model.share_type;
									MobclickAgent.onEvent(activity,
											"share-dialog-success");
								} catch (Exception e) {
									MobclickAgent.onEvent(activity,
											"share-dialog-fail");
								}
								prepareShare(activity, shareType, title,
										content, summary, imageUrl, targetUrl);
							}
						}
					});
			if (onClickListener != null)
				shareDialog.setTopItemListener(onClickListener);
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareDialog;
	}

	/**
	 * Explicit-argument version of shareWeixinAfterLoad: url is the link and title is passed as
	 * the share text. Without loadUrl the app icon is shared; a failed or cancelled load shares
	 * nothing.
	 */
	public void shareWithImageUrl(final String url, final String loadUrl,
			final String title, final String summary, final boolean circle) {
		if (StringUtils.isNull(loadUrl)) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), getShareIconRes());
			shareWeixinImage(url, title, summary, bitmap, circle);
		} else {
			if (activity != null) {
				ImageLoader.getInstance().loadImage(activity.getApplicationContext(), loadUrl,
						ImageLoader.getDefaultSize(activity.getApplicationContext()),
						ImageLoader.getDefaultSize(activity.getApplicationContext()),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason reason) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedBitmap) {
								shareWeixinImage(url, title, summary, loadedBitmap,
										circle);
							}
						});
			}
		}
	}

	/**
	 * Same flow as shareWithImageUrl, but it goes through shareWeixinWithCallback, so
	 * weChatShareOk runs after a 200 post. A failed image load means the callback never runs.
	 */
	public void shareWithImageUrlCallback(final String link,
			final String imageUrl, final String content,
			final String summary, final boolean circle,
			final OnWeChatShareOk weChatShareOk, final WebViewDO webView) {
		if (StringUtils.isNull(imageUrl)) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), getShareIconRes());
			shareWeixinWithCallback(link, content, summary, bitmap, circle,
					weChatShareOk, webView);
		} else {
			if (activity != null) {
				ImageLoader.getInstance().loadImage(activity.getApplicationContext(), imageUrl,
						ImageLoader.getDefaultSize(activity.getApplicationContext()),
						ImageLoader.getDefaultSize(activity.getApplicationContext()),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason reason) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedBitmap) {
								shareWeixinWithCallback(link, content, summary,
										loadedBitmap, circle, weChatShareOk, webView);
							}
						});
			}
		}
	}
}
