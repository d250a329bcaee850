/*
 * Opens Taobao shopping pages (item details, shops, the cart, orders, coupons and plain URLs)
 * either natively through the AlibcTrade SDK or inside the app's own web-view screens. Entry
 * points such as showShop and showNewMenberItemDetail pick the route: with an Activity, and when
 * isSTOpen allows it, they hand off to the SDK. Otherwise openSTBootPage may send the user to a
 * configured boot page, and only when it doesn't is a web-view activity started. The SDK openers
 * build show params from getAlibcShowParams and taoke params whose pid, adzone id and app key come
 * from per-app defaults unless the caller or the commission switch overrides them.
 * SharedPreferences flags steer the routing, and the static exParams map and sUserId are shared by
 * every call.
 */
package com.oblatia.eco.tae.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewOrderVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewVO;
import com.oblatia.eco.tae.ui.TaeConpouWebViewActivity;
import com.oblatia.eco.tae.ui.TaeDetailWebViewActivity;
import com.oblatia.eco.tae.ui.TaeNewMemberDetailActivity;
import com.oblatia.eco.tae.ui.TaeOrdersWebViewActivity;
import com.oblatia.eco.tae.ui.TaeWebViewActivity;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.interaction.EcoProtocolHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.biz.BizHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * TAE页面跳转辅助类
 */
public class AliTaeHelper {
	/**
	 * Business codes handed to AlibcTrade.openByBizCode so the SDK knows which kind of page it is
	 * opening.
	 */
	public static final String BIZCODE_DETAIL = "detail";
	public static final String BIZCODE_SHOP = "shop";
	public static final String BIZCODE_ORDER = "order";
	public static final String BIZCODE_CART = "cart";
	public static final String BIZCODE_URL = "url";

	public static final String PAGE_ACTIVITY_NEWER = "https://mos.m.taobao.com/activity_newer";

	public static final String TBPAGE_TYPE_WEB = "web"; // 淘宝一般页
	public static final String TBPAGE_TYPE_COUPON = "coupon"; // 淘宝优惠券
	public static final String TBPAGE_TYPE_SHOP = "shop"; // 淘宝店铺
	public static final String TBPAGE_TYPE_ITEM = "item";

	public static final int COMMISSION_BY_NO = -1;// 不赚佣金
	public static final int COMMISSION_BY_TAE = 1;// 通过TAE赚佣金
	public static final int COMMISSION_BY_KAOKE = 2;// 通过淘宝客赚佣金

	/**
	 * Extra params given to the SDK by this class's own openers; created lazily and kept current
	 * by getExParams, and shared by all callers because it is static.
	 */
	private static Map<String, String> exParams;
	/**
	 * Starts at -1, so the first getExParams call with any other user id builds the isv_code
	 * entry.
	 */
	private static long sUserId = -1;// 用户Id变化时需要重新设置isv_code

	/**
	 * CLIENT_TYPE_TAOBAO is the client type that getAlibcShowParams sets on every show params it
	 * builds.
	 */
	public static final String CLIENT_TYPE_TMALL = "tmall";
	public static final String CLIENT_TYPE_TAOBAO = "taobao";

	/**
	 * Chooses the adzone id by app flavour in a fixed order: mom app, then the
	 * period/pregnancy/parenting group, then the mall or main app, else the first id. An app for
	 * which several flags hold gets the earliest match. getTaoKeAppKey and getDefaultTaokePid use
	 * the same order, so all three values come from the same group.
	 */
	private static String getAdzoneId() {
		if (App.isMomApp()) {
			return "YOUR_ADZONE_ID_1";
		}
		if (App.isPeriodApp() || App.isPregnancyApp() || App.isParentingApp()) {
			return "YOUR_ADZONE_ID_2";
		}
		if (App.isMallApp() || AppUtils.isMainApp()) {
			return "YOUR_ADZONE_ID_3";
		}
		return "YOUR_ADZONE_ID_1";
	}

	/**
	 * Uses the same order as getAdzoneId, so the app key always belongs to the same group as the
	 * adzone id and the pid.
	 */
	private static String getTaoKeAppKey() {
		if (App.isMomApp()) {
			return "YOUR_TAOKE_APP_KEY_1";
		}
		if (App.isPeriodApp() || App.isPregnancyApp() || App.isParentingApp()) {
			return "YOUR_TAOKE_APP_KEY_2";
		}
		if (App.isMallApp() || AppUtils.isMainApp()) {
			return "YOUR_TAOKE_APP_KEY_3";
		}
		return "YOUR_TAOKE_APP_KEY_1";
	}

	/**
	 * Application context from the framework, used for preference reads that should not depend on
	 * the caller's context.
	 */
	public static Context getContext() {
		return QuavolixFramework.getContext();
	}

	/**
	 * 获取默认的转链PID
	 */
	public static String getDefaultTaokePid() {
		// taoke pid， 优先取本地配置的
		Context context = getContext();
		// A pid stored locally (the taokepid setting) takes priority over the per-app defaults.
		String pid = BeanManager.getUtilSaver().getTaokeId();
		// A null or empty stored pid falls through to the per-app choice, in the same order as
		// getAdzoneId.
		if (TextUtils.isEmpty(pid)) {
			if (App.isMomApp()) {
				pid = "YOUR_TAOKE_PID_1";
			} else if (App.isPeriodApp() || App.isPregnancyApp() || App.isParentingApp()) {
				pid = "YOUR_TAOKE_PID_2";
			} else if (App.isMallApp() || AppUtils.isMainApp()) {
				pid = "YOUR_TAOKE_PID_3";
			} else {
				pid = "YOUR_TAOKE_PID_1";
			}
		}
		return pid;
	}

	/**
	 * 获取默认的转链参数
	 */
	public static AlibcTaokeParams getDefaultAlibcTaokeParams() {
		String pid = getDefaultTaokePid();
		// The three constructor strings are empty; the pid is set right after. extraParams becomes
		// a fresh map holding only the app key, so a caller that swaps in its own map must put the
		// key back, as showAliPage and showShop do.
		AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
		alibcTaokeParams.setPid(pid);
		alibcTaokeParams.extraParams = new HashMap<>();
		alibcTaokeParams.extraParams.put("taokeAppkey", getTaoKeAppKey());// 必设参数
		return alibcTaokeParams;
	}

	/**
	 * 获取跳转的参数
	 */
	public static AlibcShowParams getAlibcShowParams(OpenType openType) {
		// Shared by every opener here, with Native or Auto. The back URL returns to the app's
		// scheme, the degrade URL comes from getDegradeUrl, and a failed native open falls back to
		// H5 through AlibcNativeFailModeJumpH5.
		AlibcShowParams alibcShowParams = new AlibcShowParams();
		alibcShowParams.setOpenType(openType);
		alibcShowParams.setClientType(CLIENT_TYPE_TAOBAO);
		alibcShowParams.setBackUrl("exampleapp://");
		alibcShowParams.setDegradeUrl(getDegradeUrl());
		alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
		return alibcShowParams;
	}

	/**
	 * Gives the jump URL only when uninstalled_taobao_config is true and a non-empty URL is
	 * stored. For example, flag true with an empty URL gives "", and so does flag false with a URL
	 * set.
	 */
	private static String getDegradeUrl() {
		Context context = QuavolixFramework.getContext();
		boolean unInstalledTaobaoConfig =
				SharedPreferencesUtil.getBoolean(context, "uninstalled_taobao_config", false);
		String jumpUrl = SharedPreferencesUtil.getString("uninstalled_taobao_jump_url", context);
		if (!unInstalledTaobaoConfig || TextUtils.isEmpty(jumpUrl)) {
			return "";//默认直接为空，不跳转
		}
		return jumpUrl;
	}

	/**
	 * 跳转至优惠券
	 */
	public static void showEcoConpou(Context context, String title, String itemId,
	                                 long exclusiveId, boolean isTaoQuan) {
		// When the network check fails it shows the toast and nothing else runs, so no statistics
		// are recorded either.
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		// Here title holds the coupon URL: it becomes the page URL and is logged as url.
		if (TextUtils.isEmpty(title) || context == null) {
			return;
		}
		// The native route is only for non-Taoquan coupons, with fans_coupon_native on and an
		// Activity context. Even then a configured boot page wins when native Taobao is
		// unavailable. Otherwise the URL goes to the SDK with source code "707002001", which
		// showNativePageByUrl logs as view_type tbk_coupon.
		if (!isTaoQuan && SharedPreferencesUtil.getBoolean(context, "fans_coupon_native",
				false) && context instanceof Activity) {
			// 原生打开
			if (openSTBootPage(context)) {
				return;
			}
			showNativePageByUrl((Activity) context, title, "707002001");
			return;
		}
		Map<String, Object> eventParams =
				EcoStatisticsManager.getInstance().createEmptyParams();
		eventParams.put("item_id", itemId);
		eventParams.put("url", title);
		eventParams.put("view_type", "tbk_coupon");
		eventParams.put("isInstallTaoBao ", AppUtils.isTaobaoInstalled(
				QuavolixFramework.getContext()));
		EcoStatisticsManager.getInstance().addActionParams(eventParams);

		// customTitle starts null, so the coupon title resource is used whenever resources are
		// available.
		String customTitle = null;
		if (TextUtils.isEmpty(customTitle) && context.getResources() != null) {
			customTitle = context.getResources().getString(
					R.string.eco_tae_coupon);
		}
		// The coupon screen receives the URL, the Taoquan flag, the item id and exclusiveId as the
		// coupon id.
		EcoTaeWebViewConpouVO params = new EcoTaeWebViewConpouVO();
		params.setCustomTitle(customTitle);
		params.setShowClose(true);
		params.setUrl(title);
		params.setTaoQuan(isTaoQuan);
		params.setItem_id(itemId);
		params.setCoupon_id(exclusiveId);

		TaeConpouWebViewActivity.entry(context, params);
	}

	/**
	 * 打开订单
	 */
	public static void showMyOrders(Context context, int openType, boolean backtrack,
	                                String customTitle) {
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		if (context == null) {
			return;
		}
		// An empty title falls back to the order title resource.
		if (TextUtils.isEmpty(customTitle) && context.getResources() != null) {
			customTitle = context.getResources().getString(
					R.string.eco_order_title);
		}
		EcoTaeWebViewOrderVO params = new EcoTaeWebViewOrderVO();
		// The int openType is not an SDK OpenType; it is stored as the order status, and backtrack
		// becomes the all-orders flag.
		params.setOrderStatus(openType);
		params.setAllOrder(backtrack);
		params.setCustomTitle(customTitle);
		params.setShowClose(true);
		// the orders' screen, which hands its page (the status and all of these params) to the trade SDK
		TaeOrdersWebViewActivity.entry(context, params);
	}

	/**
	 * 打开 购物车
	 */
	public static boolean showMyCarts(Context context, String customTitle) {
		// True means the request passed the network and null checks; showAliPage's own early
		// returns do not change it.
		boolean success = false;
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return success;
		}
		if (context == null) {
			return success;
		}
		if (TextUtils.isEmpty(customTitle) && context.getResources() != null) {
			customTitle = context.getResources().getString(
					com.oblatia.eco.tae.R.string.pomelostreet_cart);
		}
		EcoTaeWebViewBaseVO params = new EcoTaeWebViewBaseVO();
		params.setCustomTitle(customTitle);
		params.setShowClose(true);
		AlibcMyCartsPage carts = new AlibcMyCartsPage();
		// The cart opens from the current foreground object given by EcoProtocolHelper, not from
		// the context passed in; when that object is not an Activity, null is passed and
		// showAliPage returns without opening.
		Object current = EcoProtocolHelper.getCurrentActivityOrContext();
		showAliPage(current instanceof Activity ? (Activity) current : null, carts,
				BIZCODE_CART, "", "");
		success = true;
		return success;
	}

	/**
	 * Opener for a page chosen by biz code. With commission_switch on, an empty pid or adzone
	 * replaces both with defaults so they stay a matching pair: pid "p" with adzone "" becomes
	 * default pid plus default adzone. With it off, only the pid is set (the caller's, or the
	 * default) and no adzone is set. The callbacks are empty, so the trade outcome is ignored.
	 */
	private static void showAliPage(Activity context, AlibcBasePage alibcBasePage, String bizCode
			, String pid, String adzoneid) {
		// Needs a real Activity and a ready AliTaeManager; otherwise it returns silently.
		if (context == null || !AliTaeManager.get().isAliTaeOK()) {
			return;
		}
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
		AlibcTaokeParams alibcTaokeParams = getDefaultAlibcTaokeParams();
		if (SharedPreferencesUtil.getBoolean(getContext(), "commission_switch",
				false)) {
			if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(adzoneid)) {
				pid = getDefaultTaokePid();
				adzoneid = getAdzoneId();
			}
			alibcTaokeParams.setPid(pid);
			alibcTaokeParams.setAdzoneid(adzoneid);
			alibcTaokeParams.extraParams = new HashMap<>();
			alibcTaokeParams.extraParams.put("taokeAppkey", getTaoKeAppKey());
		} else {
			alibcTaokeParams.setPid(TextUtils.isEmpty(pid) ? getDefaultTaokePid() : pid);
		}
		AlibcTrade.openByBizCode(context, alibcBasePage, null, null, null
				, bizCode, alibcShowParams, alibcTaokeParams, getExParams(context),
				new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult tradeResult) {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	/**
	 * Overload with empty pid and adzone, which the opener replaces with defaults.
	 */
	public static void showShop(Context context, String sellerId) {
		showShop(context, sellerId, "", "");
	}

	/**
	 * 打开天猫店
	 *
	 * @param context
	 * @param sellerId 商家id
	 * @param pid
	 * @param adzoneid
	 */
	public static void showShop(Context context, String sellerId, String pid, String adzoneid) {
		// Native open when the context is an Activity and isSTOpen holds. Otherwise a configured
		// boot page is tried first. Failing that, an Activity gets OpenType.Auto, leaving the SDK
		// to pick native or H5.
		if (context instanceof Activity
				&& isSTOpen(context)) {
			showShop((Activity) context, sellerId, OpenType.Native, pid, adzoneid);
		} else {
			// 淘宝未打开，打开boot page
			if (!openSTBootPage(context) && context instanceof Activity) {
				// This branch is reached with a non-Activity context too, so the shop opens here
				// only for an Activity.
				showShop((Activity) context, sellerId, OpenType.Auto, pid,
						adzoneid);
			}
		}
	}

	/**
	 * Logs the shop view with code "707003001" before opening. Pid and adzone follow the same rule
	 * as showAliPage, but here extraParams is rebuilt after the branch in both cases and also
	 * carries sellerId.
	 */
	private static void showShop(Activity context, final String sellerId, OpenType openType,
	                             String pid, String adzoneid) {
		if (context == null || !AliTaeManager.get().isAliTaeOK()) {
			return;
		}
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		// An empty seller id returns before anything is logged or opened.
		if (TextUtils.isEmpty(sellerId)) {
			return;
		}
		Map<String, Object> eventParams =
				EcoStatisticsManager.getInstance().createEmptyParams();
		eventParams.put("shop_id", sellerId);
		eventParams.put("view_type", "tbk_shop");
		eventParams.put("isInstallTaoBao ",
				AppUtils.isTaobaoInstalled(QuavolixFramework.getContext()));
		EcoStatisticsManager.getInstance().addActionParams(eventParams);
		EcoStatisticsManager.getInstance().doStatisticWithDefaultContext(
				"707003001");
		AlibcShopPage shopPage = new AlibcShopPage(sellerId);
		AlibcShowParams alibcShowParams = getAlibcShowParams(openType);
		AlibcTaokeParams alibcTaokeParams = getDefaultAlibcTaokeParams();

		if (SharedPreferencesUtil.getBoolean(context, "commission_switch",
				false)) {
			if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(adzoneid)) {
				pid = getDefaultTaokePid();
				adzoneid = getAdzoneId();
			}
			alibcTaokeParams.setPid(pid);
			alibcTaokeParams.setAdzoneid(adzoneid);
		} else {
			alibcTaokeParams.setPid(TextUtils.isEmpty(pid) ? getDefaultTaokePid() : pid);
		}
		alibcTaokeParams.extraParams = new HashMap<>();
		alibcTaokeParams.extraParams.put("taokeAppkey", getTaoKeAppKey());
		alibcTaokeParams.extraParams.put("sellerId", sellerId);
		AlibcTrade.openByBizCode(context, shopPage, null, null, null,
				AliTaeHelper.BIZCODE_SHOP, alibcShowParams, alibcTaokeParams,
		        getExParams(context), new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult tradeResult) {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	/**
	 * 通过Url打开商品详情页
	 */
	public static void showItemDetailByUrl(Context context, String title, String custmerTitle) {
		// Overload that passes true for backHome.
		showItemDetailByUrl(context, title, custmerTitle, true);
	}

	public static void showItemDetailByUrl(Context context, String title, String custmerTitle,
	                                        boolean backHome) {
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		// Here title is the item page URL.
		if (TextUtils.isEmpty(title) || context == null) {
			return;
		}
		Map<String, Object> eventParams =
				EcoStatisticsManager.getInstance().createEmptyParams();
		eventParams.put("url", title);
		eventParams.put("item_id", "");
		eventParams.put("view_type", "tbk_web");
		eventParams.put("isInstallTaoBao ", AppUtils.isTaobaoInstalled(
				QuavolixFramework.getContext()));
		EcoStatisticsManager.getInstance().addActionParams(eventParams);
		// Unlike showDetail, this path always uses the app's detail web view and never the SDK.
		EcoTaeWebViewDetailVO params = new EcoTaeWebViewDetailVO();
		params.setUrl(title);
		params.setCustomTitle(custmerTitle);
		params.setShowClose(true);
		TaeDetailWebViewActivity.entry(context, params);
	}

	/**
	 * 通过itemId打开商品详情页
	 */
	public static void showItemDetail(Context context, String itemId, int unUsed, int title,
	                                  String custmerTitle, String unused2, boolean
			                                  swipeBackEnable) {
		// Forwards only context, itemId and custmerTitle, plus an empty pid argument that
		// showNativeDetailById replaces with the default pid.
		showDetail(context, itemId, custmerTitle, "");
	}

	/**
	 * Returns the one shared map. The isv_code entry is rebuilt only when the signed-in user id
	 * differs from sUserId, formatted as "%s-%d": isv_code "abc" and user 42 give "abc-42".
	 */
	private static Map<String, String> getExParams(Context context) {
		if (exParams == null) {
			exParams = new HashMap<>();
		}
		long userId = BizHelper.getInstance().getUserId();

		if (sUserId != userId) {// 用户更换
			sUserId = userId;
			String isvcode = SharedPreferencesUtil.getString("isv_code", context);

			String isvIsAppidUserId = String.format("%s-%d", isvcode, sUserId);

			exParams.put("isv_code", isvIsAppidUserId);
		}
		return exParams;
	}

	/**
	 * 淘宝原生开关打开且安装了淘宝时才可以原生打开
	 *
	 * @param context
	 * @return
	 */
	private static boolean isSTOpen(Context context) {
		// taobao_native defaults to true, so when the preference is missing, native opening
		// depends only on whether Taobao is installed.
		return SharedPreferencesUtil.getBoolean(context, "taobao_native", true)
				&& AppUtils.isTaobaoInstalled(context);
	}

	/**
	 * An Activity goes straight to the native detail with the varargs passed on (pid, adzone,
	 * source code), without an isSTOpen check. A non-Activity tries the boot page, then the H5
	 * detail; title is used only on that H5 path.
	 */
	public static void showDetail(Context context, final String itemId, String title, String...
			pariId) {
		if (context instanceof Activity) {
			showNativeDetailById((Activity) context, itemId, pariId);
		} else {
			// 淘宝未打开，打开boot page
			if (!openSTBootPage(context)) {
				showH5DetailById(context, itemId, title, false);
			}
		}
	}

	/**
	 * isMemberItem picks the new-member detail screen instead of the regular detail web view.
	 */
	private static void showH5DetailById(Context context, String mItemId, String title, boolean
			isMemberItem) {
		if (context == null || !AliTaeManager.get().isAliTaeOK()) {
			return;
		}
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		if (TextUtils.isEmpty(mItemId)) {
			return;
		}

		EcoTaeWebViewDetailVO params = new EcoTaeWebViewDetailVO();
		params.setItemId(mItemId);
		params.setCustomTitle(title);
		params.setShowClose(true);
		Map<String, Object> eventParams =
				EcoStatisticsManager.getInstance().createEmptyParams();
		eventParams.put("item_id", mItemId);
		eventParams.put("url", "");
		eventParams.put("view_type", "tbk_detail");
		eventParams.put("isInstallTaoBao ",
				AppUtils.isTaobaoInstalled(QuavolixFramework.getContext()));
		EcoStatisticsManager.getInstance().addActionParams(eventParams);
		if (isMemberItem) {
			TaeNewMemberDetailActivity.entry(context, params);
		} else {
			TaeDetailWebViewActivity.entry(context, params);
		}

	}

	/**
	 * Varargs are positional: [0] pid, [1] adzone id (read only when commission_switch is on), [2]
	 * the statistics source code, default "707001001". A missing or empty entry falls back. For
	 * example, ("", "a1") with the switch on gives the default pid and adzone "a1"; with it off,
	 * no adzone is set.
	 */
	private static void showNativeDetailById(final Activity context, String mItemId, String...
			params) {
		if (context == null || !AliTaeManager.get().isAliTaeOK()) {
			return;
		}
		if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken)) {
			return;
		}
		if (TextUtils.isEmpty(mItemId)) {
			return;
		}
		AlibcDetailPage detailPage = new AlibcDetailPage(mItemId);
		AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
		AlibcTaokeParams alibcTaokeParams = getDefaultAlibcTaokeParams();
		String pid = null;
		String adzoneId = null;
		String scend = null;

		if (params == null || params.length < 1 || TextUtils.isEmpty(params[0])) {
			pid = getDefaultTaokePid();
		} else {
			pid = params[0];
		}
		// The pid is set whatever the commission switch says.
		alibcTaokeParams.setPid(pid);

		if (SharedPreferencesUtil.getBoolean(context, "commission_switch",
				false)) {
			alibcTaokeParams.extraParams = new HashMap<>();
			alibcTaokeParams.extraParams.put("taokeAppkey", getTaoKeAppKey());

			if (params == null || params.length < 2 || TextUtils.isEmpty(params[1])) {
				adzoneId = getAdzoneId();
			} else {
				adzoneId = params[1];
			}
			alibcTaokeParams.setAdzoneid(adzoneId);
		}
		// The logged pid and adzone are those on the params object; with the switch off, adzone_id
		// is whatever the constructed params already hold.
		Map<String, Object> eventParams =EcoStatisticsManager.getInstance().createEmptyParams();
		eventParams.put("pid", alibcTaokeParams.pid);
		eventParams.put("adzone_id", alibcTaokeParams.adzoneid);
		eventParams.put("item_id", mItemId);
		eventParams.put("url", "");
		eventParams.put("view_type", "tbk_detail");
		eventParams.put("isInstallTaoBao ",
				AppUtils.isTaobaoInstalled(QuavolixFramework.getContext()));
		if (params == null || params.length < 3 || TextUtils.isEmpty(params[2])) {
			scend = "707001001";
		} else {
			scend = params[2];
		}
		EcoStatisticsManager.getInstance().addActionParams(eventParams);
		EcoStatisticsManager.getInstance().doStatisticWithDefaultContext(scend);

		AlibcTrade.openByBizCode(context, detailPage, null, null, null,
				BIZCODE_DETAIL, alibcShowParams, alibcTaokeParams, getExParams(context), new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult tradeResult) {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	/**
	 * 打开天猫新人详情
	 *
	 * @param itemId 商品id
	 */
	public static void showNewMenberItemDetail(Context context, final String itemId, String title) {
		// Unlike showDetail, this checks isSTOpen first. The native call passes no varargs, so the
		// default pid, adzone and source code are used. The H5 fallback opens the new-member
		// screen.
		if (context instanceof Activity
				&& isSTOpen(context)) {
			showNativeDetailById((Activity) context, itemId);
		} else {
			// 淘宝未打开，打开boot page
			if (!openSTBootPage(context)) {
				showH5DetailById(context, itemId, title, true);
			}
		}

	}

	/**
	 * sourceId is forwarded as [0] source code and [1] pid. The two-argument call below binds to
	 * the private fixed-arity overload, not to this varargs method, so it opens the plain web view
	 * instead of recursing.
	 */
	public static void showAliTradePage(Context context, final String title, String... sourceId) {
		if (context instanceof Activity) {
			showNativePageByUrl((Activity) context, title, sourceId);
		} else {
			// 淘宝未打开，打开boot page
			if (!openSTBootPage(context)) {
				showAliTradePage(context, title);
			}
		}
	}

	private static void showAliTradePage(Context context, final String title) {
		// Here title is the URL loaded by TaeWebViewActivity, with the close button shown.
		EcoTaeWebViewVO params = new EcoTaeWebViewVO();
		params.setNoCustomTitle(false);
		params.setShowClose(true);
		params.setUrl(title);
		TaeWebViewActivity.entry(context, params);
	}

	public static void showJumpByUrl(Activity context) {
		Context appContext = QuavolixFramework.getContext();
		String jumpUrl = SharedPreferencesUtil.getString("uninstalled_taobao_jump_url", appContext);
		// showNativePageByUrl returns quietly when the stored URL is empty or uses the eco scheme.
		showNativePageByUrl(context, jumpUrl);
	}

	public static boolean checkUnInstalledTaobaoJump(Activity context) {
		// An empty exclude scheme means no prefix is excluded.
		return checkUnInstalledTaobaoJump(context, "");
	}

	/**
	 * 需要跳转到第三方页面
	 *
	 * @return
	 */
	public static boolean checkUnInstalledTaobaoJump(Activity context, String excludeScheme) {
		// Returns false, so the caller carries on, whenever native Taobao is usable; after that
		// both the config flag and a non-empty URL are required.
		if (isSTOpen(QuavolixFramework.getContext())) {
			return false;
		}
		Context appContext = QuavolixFramework.getContext();
		boolean unInstalledTaobaoConfig =
				SharedPreferencesUtil.getBoolean(appContext, "uninstalled_taobao_config", false);
		String jumpUrl = SharedPreferencesUtil.getString("uninstalled_taobao_jump_url", appContext);
		if (!unInstalledTaobaoConfig || TextUtils.isEmpty(jumpUrl)) {
			return false;
		}

		// 跳转地址以排除的前缀开头时不跳转
		if (!TextUtils.isEmpty(excludeScheme) && jumpUrl.startsWith(excludeScheme)) {
			return false;
		}
		boolean result = false;
		// Only http(s) URLs and oblatia or quavolix scheme URLs count as handled. Any other prefix
		// returns false, so the caller continues as usual.
		if (jumpUrl.startsWith("http")) {
			showNativePageByUrl(context, jumpUrl);
			result = true;
		} else if (jumpUrl.startsWith("oblatia") || jumpUrl.startsWith("quavolix")) {
			// eco schema
			EcoUriHelper.handleUri(QuavolixFramework.getContext(), jumpUrl);
			result = true;
		}
		return result;
	}

	/**
	 * source is positional: [0] the statistics source code, default "707000000", and [1] a pid
	 * override; without it the default pid stays. Eco-scheme URLs return before any statistics are
	 * logged. Pages open with OpenType.Auto.
	 */
	private static void showNativePageByUrl(Activity context, final String mUrl, String... source) {
		if (TextUtils.isEmpty(mUrl)) {
			return;
		}

		if (EcoUriHelper.isEcoScheme(mUrl)) {
			return; // 是ecoschema ，非淘宝页面
		}

		AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Auto);
		AlibcTaokeParams alibcTaokeParams = getDefaultAlibcTaokeParams();
		String pid = "";
		String scend = "";
		if (source != null && source.length >= 2 && !TextUtils.isEmpty(source[1])) {
			pid = source[1];
			alibcTaokeParams.setPid(pid);
		}
		alibcTaokeParams.extraParams = new HashMap<>();
		alibcTaokeParams.extraParams.put("taokeAppkey", getTaoKeAppKey());// 必设参数
		Map<String, Object> eventParams =
				EcoStatisticsManager.getInstance().createEmptyParams();
		// The pid is logged only when non-empty.
		if (!TextUtils.isEmpty(alibcTaokeParams.pid)) {
			eventParams.put("pid", alibcTaokeParams.pid);
		}
		eventParams.put("url", mUrl);
		eventParams.put("view_type", "tbk_web");
		eventParams.put("isInstallTaoBao ", AppUtils.isTaobaoInstalled(
				QuavolixFramework.getContext()));
		if (source == null || source.length < 1 || TextUtils.isEmpty(source[0])) {
			scend = "707000000";
		} else {
			scend = source[0];
		}
		// Source codes "707002001" and "707003001" change view_type to tbk_coupon and tbk_shop;
		// every other code keeps tbk_web.
		if ("707002001".equals(scend)) {
			eventParams.put("view_type", "tbk_coupon");
		} else if ("707003001".equals(scend)) {
			eventParams.put("view_type", "tbk_shop");
		}
		EcoStatisticsManager.getInstance().addActionParams(eventParams);
		EcoStatisticsManager.getInstance().doStatisticWithDefaultContext(scend);

		// The SDK gets fresh default WebViewClient and WebChromeClient objects and an empty title;
		// the empty callbacks ignore the outcome.
		AlibcTrade.openByUrl(context, "", mUrl, null, new WebViewClient(), new WebChromeClient(),
				alibcShowParams, alibcTaokeParams, getExParams(context),
				new AlibcTradeCallback() {
				@Override
				public void onTradeSuccess(AlibcTradeResult tradeResult) {
				}

				@Override
				public void onFailure(int code, String msg) {

				}
			});
	}

	/**
	 * 淘宝原生可用时按页面类型打开，否则跳转配置的页面; the page goes with the caller's taoke params
	 * and extra params (its isv_code).
	 */
	public static void showEcoPage(Activity context,
	                               AlibcBasePage page, WebView webView, WebViewClient
			                               webViewClient, WebChromeClient webChromeClient, AlibcTaokeParams alibcTaokeParams,
	                               Map<String, String> exParams, AlibcTradeCallback callback) {
		// A null page or context does nothing. Without native Taobao, any page except the orders
		// page goes to the configured jump URL. With native Taobao, detail and cart open by biz
		// code and other pages by their generated URL, all with the caller's taoke params, extra
		// params and callback. An AlibcMyOrdersPage is opened by neither branch.
		if (page == null || context == null) {
			return;
		}
		if (!isSTOpen(QuavolixFramework.getContext())) {
			// 淘宝原生不可用，订单页以外跳转配置的页面
			if (!(page instanceof AlibcMyOrdersPage)) {
				showJumpByUrl(context);
			}
		} else {
			AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
			if (page instanceof AlibcDetailPage) { // detail
				AlibcTrade.openByBizCode(context, page, webView, webViewClient, webChromeClient,
						AliTaeHelper.BIZCODE_DETAIL, alibcShowParams,
						alibcTaokeParams, exParams, callback);
			} else if (page instanceof AlibcMyCartsPage) { //cart
				AlibcTrade.openByBizCode(context, page, webView, webViewClient, webChromeClient,
						AliTaeHelper.BIZCODE_CART, alibcShowParams,
						alibcTaokeParams, exParams, callback);

			} else if (!(page instanceof AlibcMyOrdersPage)) { //url
				page.genOpenUrl();
				AlibcTrade.openByUrl(context, "", page.genOpenUrl(), webView
						, webViewClient, webChromeClient, alibcShowParams,
						alibcTaokeParams, exParams, callback);
			}
		}
	}

	/**
	 * 淘宝原生不可用时打开配置的引导页，打开了则返回true
	 */
	private static boolean openSTBootPage(Context context) {
		boolean result = false;
		if (!isSTOpen(context)) {
			String bootUrl =
					SharedPreferencesUtil.getString("uninstalled_taobao_boot_page_url", context);
			if (!TextUtils.isEmpty(bootUrl)) {
				// oblatia or quavolix scheme URLs go to the in-app URI handler. Anything else opens
				// in TaeWebViewActivity.
				if (bootUrl.startsWith("oblatia") || bootUrl.startsWith("quavolix")) {
					EcoUriHelper.handleUri(context, bootUrl);
				} else {
					showAliTradePage(context, bootUrl);
				}
				// True whichever handler took the URL, since neither reports failure back here.
				result = true;
			}
		}
		return result;
	}

}
