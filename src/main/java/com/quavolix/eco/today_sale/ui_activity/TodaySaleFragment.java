/*
 * Drives a scrolling sale page whose top bar and header depend on tabMode: MODE_SALE shows only
 * the sale lists, MODE_SIGN adds a user header with coins and a sign-in streak, and MODE_MAIN adds
 * a back button. onActivityCreated looks up the title-bar and layout views, then
 * applyModeVisibility shows the loading view and queues a cache-load task on the today-sale IO
 * queue. The static access$ forwarders and the package-private methods let other classes pass
 * results back in, and renderContent then draws the banner, the category grid, the shop windows
 * and the brand and sale lists. A sticky tab strip in the activity and a copy inside the list
 * header are kept showing the same titles and selection. Reloads are triggered by pull-to-refresh,
 * EventBus messages and ExtendOperationController tags, and onDestroy cancels any timers and
 * unregisters the extension listener.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.R;
import com.quavolix.eco.event.AnchorNewSpecEventMessage;
import com.quavolix.eco.event.DrawerLockModeEventMessage;
import com.quavolix.eco.event.UpdateNewSpecEventMessage;
import com.quavolix.eco.favorites.MyFavoritesActivity;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.adapter.BannerAdapter;
import com.quavolix.eco.today_sale.adapter.BrandItemListAdapter;
import com.quavolix.eco.today_sale.adapter.CategoryGridViewAdapter;
import com.quavolix.eco.today_sale.model.BannerModel;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.quavolix.eco.today_sale.model.ShopWindowModel;
import com.quavolix.eco.today_sale.model.TaeTipsModel;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleModel;
import com.quavolix.eco.today_sale.model.TodaySaleNotifyModel;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.quavolix.eco.util.EventsUtils;
import com.quavolix.eco.util.ShopWindowViewHelp;
import com.quavolix.eco.util.TodaySaleNotifyAdController;
import com.quavolix.eco.view.AddCoinAnimationDialog;
import com.quavolix.eco.view.SignAnimationView;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.FantasyRefreshMessage;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.LuckyValueUpdateEvent;
import com.oblatia.app.common.event.TodaySaleRefreshMessage;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * onClick has an empty body, so clicks are handled by the dedicated listener objects wired up in
 * bindListeners, bindTabs and the top-bar setup methods. onExtendOperation receives tags from
 * ExtendOperationController between onActivityCreated and onDestroy.
 */
public class TodaySaleFragment extends EcoBaseFragment implements View.OnClickListener, ExtendOperationController.ExtendOperationListener {

	private static final String TAG = "TodaySaleFragment";
	public static final String COME_FROM = "come_from";
	/**
	 * Passed to the banner gallery's setAutoScrollTime in initViews.
	 */
	private static final long AUTO_SCROLL_INTERVAL = 5000;

	Context appContext;

	/**
	 * Recomputed from scratch by countSections, which counts only the non-empty banner, category
	 * and brand lists, so the value runs from 0 to 3.
	 */
	int sectionCount = 0;

	TodaySaleNotifyAdController notifyAdController = null;

	private View headerView;
	PullToRefreshListView refreshListView;
	ListView listView;

	/** 界面模式 */
	public int tabMode;
	public static final int MODE_SALE = 0; // 特卖
	public static final int MODE_SIGN = 1; // 签到
	public static final int MODE_MAIN = 2; // 主页
	/**
	 * Non-final, unlike the other modes, and compared with 0 in setupBackTopBar: while it stays 3
	 * the back-style bar shows the cart icon, and if it is set to 0 that icon is hidden.
	 */
	public static int MODE_OTHER = 3;
	boolean isMainPage = false;


	private int screenWidth;


	public String titleIconUrl;
	public String pendingParam;

	/**
	 * Checked in onCreate and onDestroy, so setStatsSkipped only takes effect if it is called
	 * before the fragment is created.
	 */
	private boolean statsSkipped = false;

	ImageButton toTopButton;
	/**
	 * Written to the "today_sale_timestamp_str" preference by searchForData when the sticky tab's
	 * red dot was visible at the moment a tab was tapped.
	 */
	String timestamp;

	View titleBarView;
	ImageView leftButton, rightButton;
	TextView titleText, hintText, rightText;
	LoaderImageView rightImage;
	private LinearLayout userHeader;
	RelativeLayout checkinLayout;
	ImageView checkinIcon;
	private AnimationDrawable signAnimation;

	// 未登录状态
	private RoundedImageView noLoginAvatar;
	private LinearLayout noLoginContainer;
	private TextView noLoginText;

	// 登录状态
	private LinearLayout loginContainer;
	private RelativeLayout loginLayout;
	RoundedImageView loginAvatar;
	private TextView userNameText;
	TextView coinText;
	private TextView coinUnitText;
	RelativeLayout signLayout;
	TextView signText;
	LinearLayout signContainer;
	ImageView signArrow;
	private TextView signCoinText;
	TextView signDayText;
	private int normalBgWidth;
	private int pressedBgWidth;

	private View bannerSpaceView;

	private IndicatorScrollGallery bannerGallery;
	private BannerAdapter bannerAdapter;
	private onBannerItemClickListener bannerClickListener;
	RelativeLayout headerHolder, stickyHolder;
	LinearLayout tabLayout;
	LinearLayout percentLayout;
	TextView percentUpText;
	private TextView percentDownText;
	private MeasureGridView categoryGrid;
	private LinearLayout shopWindowLayout;

	RelativeLayout suspensionBar;
	TextView suspensionText;
	private ImageView redMarkView;

	private View placeholderView;
	private LoadingView loadingView;

	private View footerView;

	/**
	 * Highest streak day already drawn by showSignProgress; -1 means nothing has been drawn yet.
	 * Redraws are skipped unless a larger day arrives, and onDestroy resets it to -1.
	 */
	int signedDay = -1;
	TaeTipsModel taeTips;
	private int defaultColumns = 4;

	/**
	 * Display mode handed to BrandItemListAdapter. applySaleModel sets 0 or 1 for list style 2 and
	 * 2 or 3 for other styles, matching the TYPE_ constants below.
	 */
	int listType = 0;
	boolean isListStyle2 = false;
	/**
	 * Set while the fragment is paused or hidden; resumeNotifyAds only dismisses its popups while
	 * this is true.
	 */
	boolean isInactive = false;

	private String statsPageCode = "002000000";
	String defaultTitle = "好物市集";

	String footerHint = null;
	/**
	 * Shown as the list footer's trailing text; applySaleModel replaces it whenever the model
	 * carries a non-empty next_update_msg.
	 */
	String footerTailText = "暂时木有啦，每天都会上新哟~";

	private int shopWindowStyle;

	List<BannerModel> banners = new ArrayList<BannerModel>();
	List<CategoryModel> categories = new ArrayList<CategoryModel>();
	List<ShopWindowModel> shopWindows = new ArrayList<ShopWindowModel>();
	List<TodaySaleItemModel> saleItems = new ArrayList<TodaySaleItemModel>();
	List<BrandItemModel> brandItems = new ArrayList<BrandItemModel>();
	private BrandItemListAdapter brandAdapter;

	UCoinSignInModel signInModel = null;
	O2OUCoinModel coinModel = null;

	/**
	 * Filled only through tabIconRes, which stores its argument here.
	 */
	int anchorSpecId;
	int anchorBrandId;

	/**
	 * Same numbering as listType: 0 and 1 come from list style 2, and 2 and 3 from the other
	 * styles.
	 */
	final int TYPE_SALE = 0,
			TYPE_SIGN = 1,
			TYPE_HOME = 2,
			TYPE_SPECIAL = 3;

	boolean isRefreshing = false;
	boolean isFirstLoad = false;
	int scrollState = 0;
	private Timer delayTimer;
	private Timer dialogTimer;
	int selectedTab = 0;
	int[] tabLocation = new int[2];
	int[] headerLocation = new int[2];
	int[] listLocation = new int[2];
	int[] stickyLocation = new int[2];
	int[] footerLocation = new int[2];
	private boolean shouldSwitchTab = true;
	public boolean luckyAccepted;

	/**
	 * Static forwarders that each call one private method of the given fragment with the same
	 * arguments, so classes outside this one can reach scrollToAnchor, openBannerLink,
	 * searchForData, applySaleModel, updateListVisibility, showCoinDialog, applyCoinModel and
	 * requestSaleData.
	 */
	static void access$5800(TodaySaleFragment fragment, int anchorType, int anchorId) {
		fragment.scrollToAnchor(anchorType, anchorId);
	}

	static void access$6000(TodaySaleFragment fragment, int linkType, String url, int nativeType, String brandName, int shopId, String param, int activityId) {
		fragment.openBannerLink(linkType, url, nativeType, brandName, shopId, param, activityId);
	}

	static void access$6200(TodaySaleFragment fragment, View view, boolean firstSelected) {
		fragment.searchForData(view, firstSelected);
	}

	static void access$6400(TodaySaleFragment fragment, TodaySaleModel saleModel) {
		fragment.applySaleModel(saleModel);
	}

	static void access$6600(TodaySaleFragment fragment, boolean switchStatus) {
		fragment.updateListVisibility(switchStatus);
	}

	static void access$6700(TodaySaleFragment fragment, boolean isAddCoin, boolean isSign, int score, int coin, int scoreDesc, int weeklySign, List coinDay) {
		fragment.showCoinDialog(isAddCoin, isSign, score, coin, scoreDesc, weeklySign, coinDay);
	}

	static void access$7000(TodaySaleFragment fragment, O2OUCoinModel coinModel) {
		fragment.applyCoinModel(coinModel);
	}

	static void access$7100(TodaySaleFragment fragment, boolean switchStatus) {
		fragment.requestSaleData(switchStatus);
	}

	@Override
	protected View getContentView() {
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// applied here and the base class decides how the view is attached.
		return getActivity().getLayoutInflater().inflate(R.layout.layout_today_sale, null);
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Opens the "002" statistics page unless skipping was requested, then logs an entry event
		// that depends on tabMode: MODE_MAIN goes to MobclickAgent, while MODE_SIGN and every
		// other mode go through EventsUtils with different labels. The notify-ad controller
		// created at the end is used by onHiddenChanged, resumeNotifyAds and the LoginEvent
		// handler.
		if (!statsSkipped) {
			AppStatisticsController.getInstance().startPage(new StatisticsModel("002"));
		}

		appContext = getActivity().getApplicationContext();
		switch (tabMode) {
		case MODE_MAIN:
			MobclickAgent.onEvent(getActivity(), "zxtm");
			break;
		case MODE_SIGN:
			EventsUtils.getInstance().trackEvent(getActivity().getApplicationContext(), "zxtm", -323, "首页签到");
			break;
		default:
			EventsUtils.getInstance().trackEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
			break;
		}
		notifyAdController = new TodaySaleNotifyAdController(getActivity());
	}

	public void tabIconRes(int tabRes) {
		anchorSpecId = tabRes;
	}

	public void setStatsSkipped(boolean skipped) {
		statsSkipped = skipped;
	}

	public void setAnchorBrandId(int anchorBrandId) {
		this.anchorBrandId = anchorBrandId;
	}


	/**
	 * Jumps to row 0 only when the list has rows, then shows the refresh indicator and reloads for
	 * the current mode. Any exception, for example when called before the views exist, is printed
	 * and swallowed.
	 */
	public void scrollListToTop() {
		try {
			if (listView != null && listView.getCount() > 0) {
				listView.setSelectionFromTop(0, 0);
			}

			finishRefreshAndReload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the title-bar views must be looked up before refreshTitleBar uses them,
		// initViews must create userHeader, loadingView and the list before applyModeVisibility
		// starts loading, and bindListeners comes last because it attaches to views created in
		// initViews. The registration here is undone in onDestroy.
		ExtendOperationController.getInstance().register(this);
		getTitleBar().setCustomTitleBar(R.layout.fragment_today_sale_head);
		titleBarView = getTitleBar().getCustomTitleBarView();

		leftButton = (ImageView) titleBarView.findViewById(R.id.baselayout_iv_left);
		titleText = (TextView) titleBarView.findViewById(R.id.baselayout_tv_title);
		rightButton = (ImageView) titleBarView.findViewById(R.id.baselayout_iv_right);
		rightImage = (LoaderImageView) titleBarView.findViewById(R.id.mIvLoadRight);
		rightText = (TextView) titleBarView.findViewById(R.id.baselayout_tv_right);
		checkinLayout = (RelativeLayout) titleBarView.findViewById(R.id.rlQian);
		checkinIcon = (ImageView) titleBarView.findViewById(R.id.ivQian);
		refreshTitleBar();
		initViews();
		applyModeVisibility();

		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TodaySaleFragment");
		isInactive = false;

		refreshTitleBar();
		loadTaeTopNotify();

		if (tabMode == MODE_SALE) {
			playCheckinAnimation();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtils.debug("SLIDING", "main Thead: " + hidden);
		super.onHiddenChanged(hidden);
		// isInactive is set before resumeNotifyAds is called because that method only dismisses
		// the popups while the flag is true. When the fragment is shown again, any held ads are
		// shown and the new-spec notice is refreshed.
		if (hidden) {
			isInactive = true;
			resumeNotifyAds();
			AppStatisticsController.getInstance().endPage("002");
		} else {
			AppStatisticsController.getInstance().startPage(new StatisticsModel("002"));
			isInactive = false;
			notifyAdController.showPendingAds();
			notifyAdController.refreshNewSpec();
		}
		if (tabMode == MODE_SALE) {
			// Only MODE_SALE posts a drawer lock mode: 1 while hidden and 0 while visible.
			EventBus.getDefault().post(new DrawerLockModeEventMessage(hidden ? 1 : 0));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TodaySaleFragment");
		isInactive = true;
		stopCheckinAnimation();
	}

	public void resumeNotifyAds() {
		// Closes the new-spec notice and both dialog styles, but only while isInactive is true;
		// calling it while the fragment is active does nothing.
		if (isInactive) {
			notifyAdController.dismissNewSpec();
			notifyAdController.dismissStyleOneDialog();
			notifyAdController.dismissStyleTwoDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!statsSkipped) {
			AppStatisticsController.getInstance().popModelForEBWithoutTab(false);
		}
		// Clearing signedDay lets a later showSignProgress draw again. Each timer is cancelled
		// only if it was created. The banner gallery is released before the field is dropped, and
		// the footer controller, timer controller and extension registration are reset last.
		signedDay = -1;
		if (delayTimer != null) {
			delayTimer.cancel();
		}
		if (dialogTimer != null) {
			dialogTimer.cancel();
		}
		listView = null;
		shopWindowLayout = null;
		bannerClickListener = null;
		bannerGallery.release();
		bannerGallery = null;
		TimerController.getInstance().stop();
		EcoListviewFooterController.getInstance().resetFooter();
		ExtendOperationController.getInstance().unregister(this);
	}

	private void playCheckinAnimation() {
		try {
			// If today's sign-in date is not stored, the checkin icon plays the coin frame
			// animation; otherwise it gets the static coin image. AnimationDrawable.start has no
			// effect while the drawable is already running, so a running one is stopped first.
			// Errors are printed and ignored.
			if (!isSignedToday()) {
				checkinIcon.setBackgroundResource(R.anim.anim_sign_coin);
				signAnimation = (AnimationDrawable) checkinIcon.getBackground();
				if (signAnimation.isRunning()) {
					signAnimation.stop();
				}
				signAnimation.start();
			} else {
				stopCheckinAnimation();
				checkinIcon.setBackgroundResource(R.drawable.apk_checkin_coin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopCheckinAnimation() {
		try {
			if (signAnimation != null) {
				signAnimation.stop();
				signAnimation = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null or empty defaultTitle falls back to the market title before it is shown. Only the
	 * three MODE_ values choose a bar layout; any other mode keeps whatever icons were set before.
	 */
	final void refreshTitleBar() {
		if (StringUtil.isNull(defaultTitle)) {
			defaultTitle = "好物市集";
		}
		titleText.setText(defaultTitle);
		switch (tabMode) {
		case MODE_SALE:
			setupDefaultTopBar();
			break;
		case MODE_SIGN:
			setupAvatarTopBar();
			break;
		case MODE_MAIN:
			setupBackTopBar();
			break;
		}
	}

	private void setupBackTopBar() {
		checkinLayout.setVisibility(View.GONE);
		checkinIcon.setVisibility(View.GONE);

		leftButton.setImageDrawable(SkinEngine.getInstance().getDrawable(getActivity(), R.drawable.back_layout));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new TodaySaleFragmentBackClickListener(this));

		rightImage.setVisibility(View.GONE);
		// Only reached for MODE_MAIN, so the MODE_SALE branch does not apply here and the icon
		// depends on MODE_OTHER alone. -1 means no cart icon, and the click listener is attached
		// even when the button is hidden.
		int icon_right_image = -1;
		if (tabMode == MODE_SALE) {
			icon_right_image = -1;
		} else if (MODE_OTHER == 0) {
			icon_right_image = -1;
		} else {
			icon_right_image = R.drawable.apk_all_topbuy;
		}

		if (icon_right_image == -1) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageDrawable(SkinEngine.getInstance().getDrawable(getActivity(), icon_right_image));
		}

		rightButton.setOnClickListener(new TodaySaleFragmentCartClickListener(this));
	}

	private void setupAvatarTopBar() {

		checkinLayout.setVisibility(View.GONE);
		checkinIcon.setVisibility(View.GONE);

		leftButton.setImageDrawable(SkinEngine.getInstance().getDrawable(getActivity(), R.drawable.back_layout));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new TodaySaleFragmentAvatarBarBackClickListener(this));

		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(new TodaySaleFragmentAvatarBarCornerClickListener(this));

		// The corner icon is requested at 22dp in both width and height, converted to pixels with
		// the current display metrics, and the callback object receives the loaded image.
		ImageLoader.getInstance().loadImage(getActivity().getApplicationContext(), titleIconUrl, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()), new TodaySaleFragmentAvatarBarCornerIconCallback(this));
	}

	private void setupDefaultTopBar() {
		leftButton.setImageDrawable(SkinEngine.getInstance().getDrawable(getActivity(), R.drawable.top_nav_selector));
		// The drawer button is INVISIBLE rather than GONE, so it keeps its space in the bar and
		// the title stays in place; its listener is still attached. The corner icon is loaded only
		// when titleIconUrl is non-empty.
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(new TodaySaleFragmentOpenDrawerClickListener(this));

		checkinLayout.setVisibility(View.GONE);
		checkinIcon.setVisibility(View.GONE);

		if (TextUtils.isEmpty(titleIconUrl)) {
			rightImage.setVisibility(View.INVISIBLE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setOnClickListener(new TodaySaleFragmentCornerClickListener(this));

			ImageLoader.getInstance().loadImage(getActivity().getApplicationContext(), titleIconUrl, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()), new TodaySaleFragmentCornerIconCallback(this));
		}
	}

	private void initViews() {

		suspensionBar = (RelativeLayout) getActivity().findViewById(R.id.rl_suspensionbar);
		suspensionText = (TextView) getActivity().findViewById(R.id.suspension_text);
		redMarkView = (ImageView) getActivity().findViewById(R.id.t3_iv_shangxin_red);

		percentLayout = (LinearLayout) getActivity().findViewById(R.id.ll_percent);
		percentUpText = (TextView) getActivity().findViewById(R.id.percent_up);
		percentDownText = (TextView) getActivity().findViewById(R.id.percent_down);

		toTopButton = (ImageButton) getActivity().findViewById(R.id.eco_ibToTop);


		tabLayout = (LinearLayout) getActivity().findViewById(R.id.ecoTabLayout);
		tabLayout.setVisibility(View.GONE);

		screenWidth = DeviceUtils.getScreenWidth(appContext);

		// Both bitmaps are decoded only to read their pixel widths, which showSignProgress uses to
		// space the streak markers.
		pressedBgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedbg).getWidth();
		normalBgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normal).getWidth();

		// MODE_SIGN and every mode other than MODE_SALE lift the to-top button and percent box
		// 60dp from the bottom with a 15dp right margin, and MODE_SALE uses 40dp; the bottom tab
		// layout gets the same bottom offset.
		if (tabMode == MODE_SIGN) {
			RelativeLayout.LayoutParams paramsToTop = (RelativeLayout.LayoutParams) toTopButton.getLayoutParams();
			paramsToTop.setMargins(0, 0, DeviceUtils.dip2px(appContext, 15), DeviceUtils.dip2px(appContext, 60));
			toTopButton.setLayoutParams(paramsToTop);

			RelativeLayout.LayoutParams paramsPercentLayout = (RelativeLayout.LayoutParams) percentLayout.getLayoutParams();
			paramsPercentLayout.setMargins(0, 0, DeviceUtils.dip2px(appContext, 15), DeviceUtils.dip2px(appContext, 60));
			percentLayout.setLayoutParams(paramsPercentLayout);

			RelativeLayout.LayoutParams paramsTabLayout = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
			paramsTabLayout.bottomMargin = DeviceUtils.dip2px(appContext, 60);
			tabLayout.setLayoutParams(paramsTabLayout);
		} else if (tabMode == MODE_SALE){
			RelativeLayout.LayoutParams paramsToTop = (RelativeLayout.LayoutParams) toTopButton.getLayoutParams();
			paramsToTop.setMargins(0, 0, DeviceUtils.dip2px(appContext, 15), DeviceUtils.dip2px(appContext, 40));
			toTopButton.setLayoutParams(paramsToTop);

			RelativeLayout.LayoutParams paramsPercentLayout = (RelativeLayout.LayoutParams) percentLayout.getLayoutParams();
			paramsPercentLayout.setMargins(0, 0, DeviceUtils.dip2px(appContext, 15), DeviceUtils.dip2px(appContext, 40));
			percentLayout.setLayoutParams(paramsPercentLayout);

			RelativeLayout.LayoutParams paramsTabLayout = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
			paramsTabLayout.bottomMargin = DeviceUtils.dip2px(appContext, 40);
			tabLayout.setLayoutParams(paramsTabLayout);
		}else{
			RelativeLayout.LayoutParams paramsToTop = (RelativeLayout.LayoutParams) toTopButton.getLayoutParams();
			paramsToTop.setMargins(0, 0, DeviceUtils.dip2px(appContext, 15), DeviceUtils.dip2px(appContext, 60));
			toTopButton.setLayoutParams(paramsToTop);

			RelativeLayout.LayoutParams paramsPercentLayout = (RelativeLayout.LayoutParams) percentLayout.getLayoutParams();
			paramsPercentLayout.setMargins(0, 0, DeviceUtils.dip2px(appContext, 15), DeviceUtils.dip2px(appContext, 60));
			percentLayout.setLayoutParams(paramsPercentLayout);

			RelativeLayout.LayoutParams paramsTabLayout = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
			paramsTabLayout.bottomMargin = DeviceUtils.dip2px(appContext, 60);
			tabLayout.setLayoutParams(paramsTabLayout);
		}

		headerView = View.inflate(getActivity(), R.layout.today_sale_header, null);

		headerHolder = (RelativeLayout) headerView.findViewById(R.id.holder_view);
		// The same holder_view id exists both in the inflated list header and in the activity
		// layout. The activity copy acts as a sticky strip and starts INVISIBLE; applySaleModel
		// shows both copies only for list style 2.
		stickyHolder = (RelativeLayout) getActivity().findViewById(R.id.holder_view);
		stickyHolder.setVisibility(View.INVISIBLE);

		categoryGrid = (MeasureGridView) headerView.findViewById(R.id.gridview_category);

		bannerGallery = (IndicatorScrollGallery) headerView.findViewById(R.id.banner);
		bannerGallery.getGallery().setAutoScrollTime(AUTO_SCROLL_INTERVAL);

		shopWindowLayout = (LinearLayout) headerView.findViewById(R.id.shopwindow);

		refreshListView = (PullToRefreshListView) getActivity().findViewById(R.id.pulllistview_today_sale);
		refreshListView.setFriction(1.4f);

		listView = refreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(true);
		// The header must be added before any adapter is set. Because it occupies row 0, list
		// positions are shifted by one, which scrollToAnchor and scrollToSpecSection account for.
		// The empty-space view is added after the real footer, so it is always the last row.
		listView.addHeaderView(headerView);

		footerView = EcoListviewFooterController.getInstance().createFooterView(LayoutInflater.from(getActivity()));
		footerView.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);

		View empty_header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_space, null);
		listView.addFooterView(empty_header);

		loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView_sale);

		userHeader = (LinearLayout) headerView.findViewById(R.id.ll_user_header);

		// 未登录界面
		noLoginContainer = (LinearLayout) headerView.findViewById(R.id.rl_user_no_login_container);
		noLoginAvatar = (RoundedImageView) headerView.findViewById(R.id.iv_user_nologin);
		noLoginText = (TextView) headerView.findViewById(R.id.tv_nologin);

		// 登录后界面
		loginContainer = (LinearLayout) headerView.findViewById(R.id.ll_user_login_container);
		loginLayout = (RelativeLayout) headerView.findViewById(R.id.rl_user_login);
		loginAvatar = (RoundedImageView) headerView.findViewById(R.id.iv_user_login);
		userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
		coinText = (TextView) headerView.findViewById(R.id.tv_coin);
		coinUnitText = (TextView) headerView.findViewById(R.id.tv_coin_unit);
		signLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sign);
		signText = (TextView) headerView.findViewById(R.id.tv_sign);
		signContainer = (LinearLayout) headerView.findViewById(R.id.ll_sign_yellow);
		signArrow = (ImageView) headerView.findViewById(R.id.ivSanJiao);
		bannerSpaceView = headerView.findViewById(R.id.banner_space_view_1);


		setupLeftTabs(tabLayout);

		applySkinToViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("ResourceAsColor")
	private void applySkinToViews() {
		try {
			// Every lookup and skin call sits in one try block, so the first view that cannot be
			// found or themed stops the rest of the theming for that pass.
			refreshTitleBar();
			refreshSkin();
			SkinEngine.getInstance().setViewBackground(appContext, categoryGrid, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(appContext, toTopButton, R.drawable.btn_top_click);
			SkinEngine.getInstance().setViewBackground(appContext, userHeader, R.drawable.apk_all_white);
			SkinEngine.getInstance().setImageResource(appContext, leftButton, R.drawable.back_layout);
			SkinEngine.getInstance().setTextColor(appContext, (TextView)getActivity().findViewById(R.id.tvTitle), R.color.xiyou_black);
			SkinEngine.getInstance().setTextColor(appContext, titleText, R.color.top_tab_text_color_nor);
			SkinEngine.getInstance().setTextColor(appContext, rightText, R.color.top_tab_text_color_nor);
			SkinEngine.getInstance().setViewBackground(appContext, getActivity().findViewById(R.id.line3), R.drawable.apk_all_linetwo);
			SkinEngine.getInstance().setViewBackground(appContext, getActivity().findViewById(R.id.line4), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(appContext, stickyHolder, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(appContext, stickyHolder.findViewById(R.id.radio_img1), R.drawable.red_bottom_line);
			SkinEngine.getInstance().setViewBackground(appContext, stickyHolder.findViewById(R.id.radio_img2), R.drawable.red_bottom_line);
			SkinEngine.getInstance().setViewBackground(appContext, stickyHolder.findViewById(R.id.radio2_hot_img), R.drawable.apk_all_newsbg);
			SkinEngine.getInstance().setViewBackground(appContext, stickyHolder.findViewById(R.id.middle_line), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(appContext, stickyHolder.findViewById(R.id.dead_line), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(appContext, headerHolder, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(appContext, headerHolder.findViewById(R.id.radio_img1), R.drawable.red_bottom_line);
			SkinEngine.getInstance().setViewBackground(appContext, headerHolder.findViewById(R.id.radio_img2), R.drawable.red_bottom_line);
			SkinEngine.getInstance().setViewBackground(appContext, headerHolder.findViewById(R.id.radio2_hot_img), R.drawable.apk_all_newsbg);
			SkinEngine.getInstance().setViewBackground(appContext, headerHolder.findViewById(R.id.middle_line), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(appContext, headerHolder.findViewById(R.id.dead_line), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(appContext, footerView.findViewById(R.id.img_footer_line), R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewBackground(appContext, titleBarView, R.drawable.apk_default_titlebar_bg);


			SkinEngine.getInstance().setViewBackground(appContext, suspensionBar, R.drawable.title_new_bg);
			SkinEngine.getInstance().setTextColor(appContext, suspensionText, R.color.title_new_text_color);
			SkinEngine.getInstance().setImageResource(appContext, redMarkView, R.drawable.apk_ic_mark);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each mode decides whether the banner spacer and user header are shown. Only MODE_SIGN and
	 * MODE_MAIN load user info, which also queues the coin-info task. Every listed mode ends in
	 * showLoadingAndFetch; other tabMode values start no load here.
	 */
	final void applyModeVisibility() {
		switch (tabMode) {
		case MODE_SALE:
			isMainPage = false;
			EventsUtils.getInstance().trackEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
			bannerSpaceView.setVisibility(View.GONE);// 没有用户模块
			userHeader.setVisibility(View.GONE);
			showLoadingAndFetch();
			break;
		case MODE_SIGN:
			isMainPage = false;
			EventsUtils.getInstance().trackEvent(getActivity().getApplicationContext(), "zxtm", -323, "首页签到");
			bannerSpaceView.setVisibility(View.VISIBLE);
			userHeader.setVisibility(View.VISIBLE);
			refreshUserInfo();
			showLoadingAndFetch();
			break;
		case MODE_MAIN:
			isMainPage = true;
			MobclickAgent.onEvent(getActivity(), "zxtm");
			bannerSpaceView.setVisibility(View.GONE);
			userHeader.setVisibility(View.GONE);
			refreshUserInfo();
			showLoadingAndFetch();
			break;
		}
	}

	/**
	 * Unlike refreshData, this always passes false, so the loading view keeps its status and the
	 * pull-to-refresh spinner stands in for it. MODE_SIGN also queues the coin-info task.
	 */
	private void finishRefreshAndReload() {
		switch (tabMode) {
		case MODE_SALE:
			refreshListView.setRefreshing();
			requestSaleData(false);
			break;
		case MODE_SIGN:
			refreshListView.setRefreshing();
			requestBrandItems();
			requestSaleData(false);
			break;
		case MODE_MAIN:
			refreshListView.setRefreshing();
			requestSaleData(false);
			break;
		}
	}

	private void showLoadingAndFetch() {
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		refreshListView.setVisibility(View.GONE);
		// The list is hidden while the loading view shows its loading status. The task is queued
		// with true as the second argument, whereas requestSaleData and requestBrandItems pass
		// false.
		ThreadUtil.addTaskForTodaySaleIo(getActivity().getApplicationContext(), true, "", new TodaySaleFragmentLoadCacheTask(this));
	}

	// 2：定位特卖商品，3：定位品牌专场
	private void scrollToAnchor(final int anchorType, final int anchorId) {
		// Rows are laid out as header, brand items, then sale items, so a sale item's row is its
		// index plus the brand count plus one. Example: with 3 brand items and the target at sale
		// index 2, the selection is 2 + 3 + 1 = 6. For type 3 the brand index plus one is used.
		// Other anchor types do nothing.
		if (anchorType == 2) {
			if (saleItems != null) {
				for (int i=0; i<saleItems.size(); i++) {
					TodaySaleItemModel saleItem = saleItems.get(i);
					if (anchorId == saleItem.id) {
						if (brandItems != null) {
							i += brandItems.size();
						}
						listView.setSelection(i + 1);
						break;
					}
				}
			}
		} else if (anchorType == 3) {
			if (brandItems != null) {
				for (int i=0; i<brandItems.size(); i++) {
					BrandItemModel brandItem = brandItems.get(i);
					if (anchorId == brandItem.brand_area_id) {
						listView.setSelection(i+1);
					}
				}
			}
		}
	}

	/**
	 * Shop windows and sale items are not counted; a list that is null counts as empty.
	 */
	final void countSections() {
		sectionCount = 0;
		if (banners != null && banners.size() != 0) {
			sectionCount++;
		}
		if (categories != null && categories.size() != 0) {
			sectionCount++;
		}
		if (brandItems != null && brandItems.size() != 0) {
			sectionCount++;
		}
	}

	private void updateListVisibility(boolean switchStatus) {
		// The empty or no-network state is shown only when all five lists are empty and
		// switchStatus is true; with switchStatus false the list stays visible even when empty.
		// onRefreshComplete runs on both paths, so the pull-to-refresh spinner always stops.
		if (banners.size() == 0 && categories.size() == 0 && shopWindows.size() == 0 && brandItems.size() == 0 && saleItems.size() == 0 && switchStatus) {
			refreshListView.setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);

			if (!NetWorkStatusUtil.isConnected(appContext)) {
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			} else {
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			}
		} else {
			refreshListView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams paramsPrl = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
			if (tabMode == MODE_SALE) {
				paramsPrl.bottomMargin = DeviceUtils.dip2px(appContext, 0);
				refreshListView.setLayoutParams(paramsPrl);
			}

			EcoListviewFooterController.getInstance().showFooterImage(appContext, footerHint);
			EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, footerTailText);

			if (switchStatus) {
				loadingView.hide();
			}
		}

		refreshListView.onRefreshComplete();
	}

	private void refreshUserInfo() {
		// When logged in, the avatar, nickname (with a placeholder when it is empty) and points
		// are shown, and luckyAccepted switches the sign button to its already-accepted state and
		// makes its text unclickable. When logged out, a login prompt event is tracked. Both paths
		// end by queuing the coin-info task.
		if (EcoController.getInstance(appContext).isLoggedIn()) {
			noLoginContainer.setVisibility(View.GONE);
			loginContainer.setVisibility(View.VISIBLE);

			EcoController.getInstance(appContext).loadAvatar(getActivity(), loginAvatar);

			String nickname = EcoController.getInstance(appContext).getUserName();
			if (StringUtil.isNull(nickname)) {
				userNameText.setText(R.string.not_nickname_set_yet);
			} else {
				userNameText.setText(nickname);
			}
			coinText.setText(String.valueOf(EcoController.getInstance(appContext).getPoints()));

			if (luckyAccepted) {
				signLayout.setBackgroundResource(R.drawable.btn_already_accept_lucky);
				signText.setText("已接好孕");
				signText.setTextColor(getResources().getColor(R.color.xiyou_red));
				signText.setClickable(false);
			}
		} else {
			EventsUtils.getInstance().trackEvent(appContext, "dl", -323, "专享特卖");
			noLoginContainer.setVisibility(View.VISIBLE);
			loginContainer.setVisibility(View.GONE);
		}

		requestBrandItems();
	}

	private void requestSaleData(boolean switchStatus) {
		// Clearing footerHint means the footer image shown by updateListVisibility uses a null
		// hint unless something sets a new one. The loading status is shown only when switchStatus
		// is true.
		footerHint = null;
		if (switchStatus) {
			loadingView.setStatus(LoadingView.STATUS_LOADING);
		}

		ThreadUtil.addTaskForTodaySaleIo(getActivity().getApplicationContext(), false, "", new TodaySaleFragmentLoadSaleTask(this));
	}

	private void scrollToSpecSection() {
		// Finds the first sale item with promotion_type 4 and converts its index to a list row:
		// index plus one for the header, plus the brand count. Example: with 2 brand items and the
		// match at index 5, the row is 5 + 1 + 2 = 8. With no match the row is just the brand
		// count. The row is placed 210dp below the top.
		int specPosition = 0;
		for (int i=0; i<saleItems.size(); i++) {
			if (saleItems.get(i).promotion_type == 4) {
				specPosition = i + 1;
				break;
			}
		}
		if (brandItems != null) {
			specPosition += brandItems.size();
		}

		int height = DeviceUtils.dip2px(getActivity(), 210);
		listView.setSelectionFromTop(specPosition, height);
	}

	private void sendTaeClickStats() {
		if (listType == TYPE_HOME || listType == TYPE_SPECIAL) {
			TaeClickStatsManager.getInstance().sendTypedStat(appContext, "item", statsPageCode);

			TaeClickStatsManager.getInstance().sendTypedStat(appContext, "brand_area", statsPageCode);
		}
	}

	private void handleNotify(final List<TodaySaleNotifyModel> saleItems, final TodaySaleItemModel userPayment) {
	}

	/**
	 * Queues TodaySaleFragmentLoadCoinInfoTask on the same today-sale IO queue as the sale load.
	 */
	private void requestBrandItems() {
		ThreadUtil.addTaskForTodaySaleIo(getActivity().getApplicationContext(), false, "", new TodaySaleFragmentLoadCoinInfoTask(this));
	}

	final void refreshData(boolean switchStatus) {
		// MODE_SALE and MODE_MAIN reload only the sale data; every other mode also queues the
		// coin-info task first. switchStatus is passed on to decide whether the loading view shows
		// its loading status.
		if (tabMode == MODE_SALE || tabMode == MODE_MAIN) {
			requestSaleData(switchStatus);
		} else {
			requestBrandItems();
			requestSaleData(switchStatus);
		}
	}

	private void applySaleModel(TodaySaleModel saleModel) {
		// 样式二
		if (saleModel.list_style == 2) {
			isListStyle2 = true;

			stickyHolder.setVisibility(View.VISIBLE);
			headerHolder.setVisibility(View.VISIBLE);
			bindTabs(stickyHolder, true, saleModel.tab1_title, saleModel.tab2_title, saleModel.display_tab2_dot);
			bindTabs(headerHolder, true, saleModel.tab1_title, saleModel.tab2_title, saleModel.display_tab2_dot);

			if (saleModel.cur_tab == 2) {
				listType = 0;
			} else {
				listType = 1;
			}
		} else {
			isListStyle2 = false;
			stickyHolder.setVisibility(View.GONE);
			headerHolder.setVisibility(View.GONE);

			if (saleModel.cur_tab == 2) {
				listType = 3;
			} else {
				listType = 2;
			}
		}

		if (!StringUtil.isNull(saleModel.next_update_msg)) {
			footerTailText = saleModel.next_update_msg;
		}

		// The title is replaced by the value from the util saver; if that is empty, the next
		// refreshTitleBar restores the default text.
		defaultTitle = BeanManager.getUtilSaver().getEBTitleName(getActivity());
		titleText.setText(defaultTitle);
	}

	final void renderContent() {
		// The loading view is hidden and the list shown before the banner and adapter are rebuilt.
		// The title bar is refreshed afterwards so it picks up the title applySaleModel stored,
		// and the percent box shows the number of sale items.
		loadingView.hide();
		refreshListView.setVisibility(View.VISIBLE);
		updateBanner();
		updateListAdapter();

		refreshTitleBar(); // 更新标题

		percentDownText.setText(String.valueOf(saleItems.size()));
	}

	private void updateBanner() {
		int height = -1;
		if (banners.size() == 0) {
			bannerGallery.setVisibility(View.GONE);
		} else {
			bannerGallery.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerGallery.getLayoutParams();
			// get width & height of banner image
			String url = banners.get(0).picture_url;
			int[] imageWidthHeight = BitmapUtil.getImageSizeFromUrl(url);
			if (imageWidthHeight != null && imageWidthHeight.length == 2) {
				// The banner keeps the first image's aspect ratio at full screen width. Example: a
				// 1080px-wide screen and a 750x300 image give 1080 * 300 / 750 = 432px. Heights
				// over 2000px fall back to a third of the screen height, and a URL without a
				// readable size falls back to a quarter.
				params.height = (int) ((float) DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * imageWidthHeight[1] / imageWidthHeight[0]);
				if (params.height > 2000) {
					params.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
				}
			} else {
				params.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
			}

			height = params.height;
			bannerGallery.requestLayout();
		}

		bannerAdapter = new BannerAdapter(appContext, banners, height);
		bannerGallery.setAdapter(bannerAdapter);
		if (banners.size() > 1) {
			// With more than one banner the gallery starts at ten times the banner count, for
			// example position 30 for 3 banners. The adapter's getRealPosition maps gallery
			// positions back to list indexes when a banner is clicked.
			bannerGallery.setSelection(banners.size() * 10);
		}// start with center
		// A single listener instance is created once and reused across refreshes; onDestroy clears
		// it.
		if (bannerClickListener == null) {
			bannerClickListener = new onBannerItemClickListener();
		}
		bannerGallery.setOnItemClickListener(bannerClickListener);
	}

	@Override
	public void onClick(View view) {
	}

	public boolean isSignedToday() {
		// True only when the "isUserSign" store value equals today's date as yyyy-MM-dd in the
		// device's default time zone; a missing value gives false.
		boolean result = false;
		String lastSignDate = FileStoreProxy.getValue("isUserSign");
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		if (lastSignDate != null && currentDate.equals(lastSignDate)) {
			result = true;
		}
		return result;
	}

	/**
	 * banner点击事件处理
	 */
	private void openBannerLink(int linkType, String url, int nativeType, String brandName, int shopId, String param, int activityId) {
		try {
			// A null param is sent on as an empty string. Any exception from the report call is
			// printed and swallowed, so a failing banner link leaves the page unchanged.
			if (param == null) {
				param = "";
			}
			EcoController.getInstance(getActivity()).reportShopEvent(getActivity(), linkType, url, param, nativeType, brandName, shopId, activityId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateListAdapter() {
		// The adapter is built and attached on the first call; later calls pass the current brand
		// and sale lists and listType to it and notify it, so the list keeps its scroll position.
		if (brandAdapter == null) {
			brandAdapter = new BrandItemListAdapter(brandItems, saleItems, getActivity(), listType);
			listView.setAdapter(brandAdapter);
		} else {
			brandAdapter.setData(getActivity(), brandItems, saleItems, listType);
			brandAdapter.notifyDataSetChanged();
		}
		LogUtils.debug(TAG, "更新列表：" + banners.size());
	}

	@Override
	public void setTargetFragment(Fragment fragment, int requestCode) {
	}

	private void bindListeners() {
		// The pull-refresh and scroll listeners go on the PullToRefreshListView wrapper rather
		// than the inner ListView.
		toTopButton.setOnClickListener(new TodaySaleFragmentBackToTopClickListener(this));

		bindTabGroupListeners();

		signLayout.setOnClickListener(new TodaySaleFragmentSignPopupClickListener(this));

		userHeader.setOnClickListener(new TodaySaleFragmentUserHeaderClickListener(this));

		noLoginContainer.setOnClickListener(new TodaySaleFragmentLoginClickListener(this));
		loadingView.setOnClickListener(new TodaySaleFragmentReloadClickListener(this));
		refreshListView.setOnRefreshListener(new TodaySaleFragmentPullRefreshListener(this));
		refreshListView.setOnScrollListener(new TodaySaleFragmentListScrollListener(this));
	}

	private void openFavorites() {
		AppStatisticsController.getInstance().sendStatistics(
				StatisticsParam.newBuilder()
						.setPageCode("007000")
						.setPosition(-1).setPathCode("011000000").build());

		// With no configured favorites URL, a logged-out user gets a toast and the login screen
		// and nothing else happens, while a logged-in user opens the built-in favorites screen.
		// With a URL, it is opened through reportShopEvent with link type 10018.
		if (StringUtil.isNull(BeanManager.getUtilSaver().getEBFavUrl(getActivity()))) {
			if (!EcoController.getInstance(appContext).isLoggedIn()) {
				ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.login_if_youwant_something));
				EcoController.getInstance(appContext).openLogin(getActivity(), null);
				return;
			}
			MyFavoritesActivity.start(getActivity().getApplicationContext(), new TodaySaleFragmentFavoritesBackToTopListener(this));
		} else {
			EcoController.getInstance(getActivity()).reportShopEvent(getActivity(), 10018, BeanManager.getUtilSaver().getEBFavUrl(getActivity()), "", 0, "", 0, 0);
		}
	}

	/**
	 * 绑定tabs事件
	 *
	 * @param view
	 *            要绑定的View
	 * @param D0_firstOrD1
	 *            默认选中位置
	 * @param D0title
	 *            选项1标题
	 * @param D1title
	 *            选项2标题
	 * @param show
	 *            是否显示选项2的“更新”图片。 1：显示，0：不显示
	 */
	@SuppressLint("ResourceAsColor")
	private void bindTabs(final View view, final boolean D0_firstOrD1, String D0title, final String D1title, int show) {
		// Called for both the sticky strip and the header copy so the two always show the same
		// titles, red dot and selection. The hidden text view repeats the second title. The red
		// dot is visible only when show is exactly 1.
		final RadioButton D0 = (RadioButton) view.findViewById(R.id.radioButton);
		final RadioButton D1 = (RadioButton) view.findViewById(R.id.radioButton2);

		D0.setOnClickListener(new TodaySaleFragmentFirstTabClickListener(this));

		D1.setOnClickListener(new TodaySaleFragmentSecondTabClickListener(this));

		TextView hot_img = (TextView) view.findViewById(R.id.radio2_hot_img);
		ViewUtilController.getInstance().setTinyRedDot(getActivity().getApplicationContext(), hot_img, 0);
		TextView hide_radio2_text = (TextView) view.findViewById(R.id.hide_radio_text2);

		D0.setText(D0title);
		D1.setText(D1title);
		hide_radio2_text.setText(D1title);

		if (show == 1) {
			hot_img.setVisibility(View.VISIBLE);
		} else {
			hot_img.setVisibility(View.INVISIBLE);
		}

		// 当前为必选
		if (D0_firstOrD1) {
			D0.setChecked(true);
			SkinEngine.getInstance().setTextColor(appContext, D0, R.color.xiyou_red);
			SkinEngine.getInstance().setTextColor(appContext, D1, R.color.xiyou_black);
		} else {
			D1.setChecked(true);
			SkinEngine.getInstance().setTextColor(appContext, D1, R.color.xiyou_red);
			SkinEngine.getInstance().setTextColor(appContext, D0, R.color.xiyou_black);
		}

		updateTabImages(view, D0_firstOrD1);
	}

	/**
	 * The tapped strip gets the checked button, the red text and the underline. Both red dots are
	 * then hidden, and the timestamp is saved only when the sticky strip's dot was still visible,
	 * so it is written once per visible dot.
	 */
	private void searchForData(View view, boolean D0_firstOrD1) {
		try {
			RadioButton D0 = (RadioButton) view.findViewById(R.id.radioButton);
			RadioButton D1 = (RadioButton) view.findViewById(R.id.radioButton2);

			if (D0_firstOrD1) {
				D0.setChecked(true);

				SkinEngine.getInstance().setTextColor(appContext, D0, R.color.xiyou_red);
				SkinEngine.getInstance().setTextColor(appContext, D1, R.color.xiyou_black);
			} else {
				D1.setChecked(true);

				SkinEngine.getInstance().setTextColor(appContext, D1, R.color.xiyou_red);
				SkinEngine.getInstance().setTextColor(appContext, D0, R.color.xiyou_black);
			}

			updateTabImages(view, D0_firstOrD1);

			TextView hot_img = (TextView) stickyHolder.findViewById(R.id.radio2_hot_img);
			TextView hot_img2 = (TextView) headerHolder.findViewById(R.id.radio2_hot_img);
			if (hot_img.getVisibility() == View.VISIBLE) {
				Pref.saveString("today_sale_timestamp_str", timestamp, appContext);
			}
			hot_img.setVisibility(View.INVISIBLE);
			hot_img2.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void updateTabImages(View view, boolean D0_firstOrD1) {
		ImageView top_img = (ImageView) view.findViewById(R.id.radio_img1);
		ImageView top_img2 = (ImageView) view.findViewById(R.id.radio_img2);

		if (D0_firstOrD1) {
			top_img.setVisibility(View.VISIBLE);
			top_img2.setVisibility(View.INVISIBLE);
		} else {
			top_img.setVisibility(View.INVISIBLE);
			top_img2.setVisibility(View.VISIBLE);
		}
	}

	final void toggleTabMode() {
		// Flips between 0 and 1; any other value, including 2 or 3, becomes 1. Only the switch to
		// 1 clears shouldSwitchTab and updates the adapter's display mode.
		if (listType == 1) {
			listType = 0;
		} else {
			listType = 1;
			shouldSwitchTab = false;

			if (brandAdapter != null) {
				brandAdapter.setDisplayMode(listType);
			}
		}
	}

	private void bindTabGroupListeners() {
		((RadioGroup) stickyHolder.findViewById(R.id.radio_group)).setOnCheckedChangeListener(new TodaySaleFragmentStickyTabsCheckedListener(this));
		((RadioGroup) headerHolder.findViewById(R.id.radio_group)).setOnCheckedChangeListener(new TodaySaleFragmentHeaderTabsCheckedListener(this));
	}

	final void checkLoginThen() {
		// A logged-out user gets a toast and the login screen with a listener attached and nothing
		// else happens; a logged-in user goes straight to the coin task screen.
		if (!EcoController.getInstance(appContext).isLoggedIn()) {
			ToastUtils.show(getActivity(), getResources().getString(R.string.login_if_youwant_something));
			EcoController.getInstance(appContext).openLogin(getActivity(), new TodaySaleFragmentUserHeaderLoginListener(this));
			return;
		}
		MobclickAgent.onEvent(appContext, "wdyb-tx");
		EcoController.getInstance(appContext).openCoinTask(getActivity());
	}

	@SuppressLint("ResourceAsColor")
	private void applyCoinModel(O2OUCoinModel coinModel) {
		headerView.findViewById(R.id.coin_layout).setVisibility(View.VISIBLE);
		if (coinModel.mCheckData != null) {
			int coinTotal = coinModel.mCheckData.total_currency;
			// The shown balance only ever increases here; a lower server total leaves the text
			// unchanged. coinText must hold a plain integer, or parseInt throws out of this
			// method.
			if (Integer.parseInt(coinText.getText().toString()) < coinTotal) {
				coinText.setText("" + coinTotal);
			}

			if (coinModel.mCheckData.today_check) {
				signText.setText(getActivity().getResources().getString(R.string.sign_in_for, coinModel.mCheckData.real_continuous));
				signText.setTextColor(getResources().getColor(R.color.xiyou_red));
				SkinEngine.getInstance().changeViewBackground(appContext, getActivity().findViewById(R.id.rl_sign), R.drawable.apk_check_redbg_up);
			} else {
				int realcoin = coinModel.mCheckData.normal_check_coin;
				// 判断是否是连续几天签到之后，要额外加的金币
				if (coinModel.mCheckData.continuous + 1 == coinModel.mCheckData.continuous_check) {
					realcoin = coinModel.mCheckData.normal_check_coin + coinModel.mCheckData.extra_coin;
				}
				signText.setText(" 签到+ " + realcoin);
				signText.setTextColor(getResources().getColor(R.color.xiyou_white));
				SkinEngine.getInstance().changeViewBackground(appContext, getActivity().findViewById(R.id.rl_sign), R.drawable.apk_check_redbg);
			}
			// Type 0 redraws the streak without scheduling the follow-up animation that type 1
			// triggers.
			showSignProgress(0, coinModel.mCheckData.continuous, coinModel.mCheckData.continuous_check, coinModel.mCheckData.coin_day);
		} else {
			signText.setText(" 签到+1 ");
			signText.setTextColor(getResources().getColor(R.color.xiyou_white));
			SkinEngine.getInstance().changeViewBackground(appContext, getActivity().findViewById(R.id.rl_sign), R.drawable.apk_check_redbg);
			// With no check data, seven days of +1 are shown with no progress.
			List<Integer> coinDay = new ArrayList<Integer>();
			coinDay.add(1);
			coinDay.add(1);
			coinDay.add(1);
			coinDay.add(1);
			coinDay.add(1);
			coinDay.add(1);
			coinDay.add(1);
			showSignProgress(0, 0, coinDay.size(), coinDay);
		}
	}

	final void applyHeaderData(List<CategoryModel> categories, List<ShopWindowModel> shopWindows, int shopWindowStyle) {
		setupCategoryGrid(categories);

		// A new ShopWindowViewHelp is created on each call and renders every shop window into the
		// same layout; an empty list hides the layout.
		if (shopWindows.size() > 0) {
			shopWindowLayout.setVisibility(View.VISIBLE);
			// The helper is given the shopWindowStyle parameter.
			ShopWindowViewHelp shopwindowViewHolp = new ShopWindowViewHelp(getActivity(), appContext, shopWindowLayout, shopWindowStyle, "");
			shopwindowViewHolp.renderModels(shopWindows);
		} else {
			shopWindowLayout.setVisibility(View.GONE);
		}
	}

	private void setupCategoryGrid(final List<CategoryModel> categories) {
		if (categories != null && categories.size() != 0) {
			// The grid gets the trimmed list, and the click listener is given that same list so
			// clicked positions match the shown items.
			final List<CategoryModel> newCategories = trimCategories(categories);

			categoryGrid.setVisibility(View.VISIBLE);
			CategoryGridViewAdapter adapter = new CategoryGridViewAdapter(getActivity().getApplicationContext(), newCategories);
			adapter.setOnItemClickListener(new TodaySaleFragmentCategoryClickListener(this, newCategories));
			categoryGrid.setAdapter(adapter);
		} else {
			categoryGrid.setVisibility(View.GONE);
		}
	}

	private List<CategoryModel> trimCategories(List<CategoryModel> categories) {
		List<CategoryModel> newCategories = new ArrayList<CategoryModel>();
		int size = categories.size();
		// Sizes 4 and 8 keep every item in 4 columns, sizes 5 to 7 keep the first 5 in 5 columns,
		// size 9 keeps the first 8 and leaves the column count unchanged, and 10 or more keep the
		// first 10 in 5 columns. Sizes 1 to 3 return an empty list, so the grid is shown with no
		// items.
		if (size == 4 || size == 8) {
			categoryGrid.setNumColumns(4);
			newCategories.addAll(categories);
		} else if (4 < size && size < 8) {
			categoryGrid.setNumColumns(5);
			newCategories.addAll(categories.subList(0, 5));
		} else if (size == 9) {
			newCategories.addAll(categories.subList(0, 8));
		} else if (size >= 10) {
			categoryGrid.setNumColumns(5);
			newCategories.addAll(categories.subList(0, 10));
		} else {
			categoryGrid.setNumColumns(4);
		}

		return newCategories;
	}

	// 显示连续签到信息的自定义view
	@SuppressLint("ResourceAsColor")
	final void showSignProgress(int type, int ondCoinDay, int continuityDay, List<Integer> coinDayList) {
		try {
			// Gap drawn between markers, spreading the leftover width across continuityDay - 1
			// gaps. Example: screenWidth 1080, dip2px(30) giving 90, normalBgWidth 100 and 7 days
			// give (1080 - 90 - 700) / 6 = 48. Any exception in the drawing is printed and
			// swallowed.
			int margin = (screenWidth - DeviceUtils.dip2px(appContext, 30) - (normalBgWidth * continuityDay)) / (continuityDay - 1);

			// Redraws only when the streak day is larger than the last one drawn, so repeated
			// calls with the same day leave the container untouched. For type 1 the drawn day is
			// one less, and the animation scheduled at the end moves it forward again.
			if (signedDay < ondCoinDay) {
				signedDay = ondCoinDay;
				if (type == 1 && ondCoinDay > 1) {
					ondCoinDay = ondCoinDay - 1;
				}

				signContainer.removeAllViews();

				//第一天的样式
				View signAnimationItemLayout = View.inflate(getActivity(), R.layout.layout_sign_animation_item, null);

				signArrow = (ImageView) signAnimationItemLayout.findViewById(R.id.ivSanJiao);
				signCoinText = (TextView) signAnimationItemLayout.findViewById(R.id.tvCoin);
				if (coinDayList != null && coinDayList.size() > 0) {
					signCoinText.setText("+" + String.valueOf(coinDayList.get(0)));
				}
				signDayText = (TextView) signAnimationItemLayout.findViewById(R.id.tvCoinDay);

				// Day 0 gives the first marker the gray unchecked look; any later day gives it the
				// pressed look. Its arrow and day label appear only when the streak is exactly on
				// day 1.
				if (ondCoinDay == 0) {
					SkinEngine.getInstance().setViewBackground(appContext, signCoinText, R.drawable.apk_check_normal);
					SkinEngine.getInstance().setViewBackground(appContext, signArrow, R.drawable.apk_check_normalmark);
					SkinEngine.getInstance().setTextColor(appContext, signDayText, R.color.xiyou_gray);
					SkinEngine.getInstance().setTextColor(appContext, signCoinText, R.color.xiyou_gray);
				} else {
					SkinEngine.getInstance().setViewBackground(appContext, signCoinText, R.drawable.apk_check_pressed);
					SkinEngine.getInstance().setViewBackground(appContext, signArrow, R.drawable.apk_check_pressedmark);
				}


				if (ondCoinDay == 1) {
					signArrow.setVisibility(View.VISIBLE);
					signDayText.setVisibility(View.VISIBLE);
				} else {
					signArrow.setVisibility(View.GONE);
					signDayText.setVisibility(View.GONE);
				}
				signContainer.addView(signAnimationItemLayout);


				//随后几天的样式
				LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// Markers 1 to continuityDay - 1 are added after the first. Those up to the
				// current day are drawn as done and only the current one shows a day label; later
				// ones are drawn as pending and only the last shows the streak length. Missing
				// coin values show as +1.
				for (int i = 1; i < continuityDay; i++) {
					SignAnimationView animationView = new SignAnimationView(getActivity());
					animationView.setLineWidth(margin);
					if (coinDayList != null && coinDayList.size() > i) {
						animationView.setScoreTitle("+" + String.valueOf(coinDayList.get(i)));
					} else {
						animationView.setScoreTitle("+1");
					}

					if (ondCoinDay - 1 >= i) {
						animationView.setTypeDraw(1);
						if (ondCoinDay - 1 == i) {
							animationView.setIsDrawDay(true);
							animationView.setDayTitle(ondCoinDay);
						} else {
							animationView.setIsDrawDay(false);
						}
					} else {
						animationView.setTypeDraw(0);
						if (i == continuityDay - 1) {
							animationView.setIsDrawDay(true);
							animationView.setDayTitle(continuityDay);
						}
					}
					signContainer.addView(animationView, paramsContainer);
				}

				if ((normalBgWidth + pressedBgWidth) * (ondCoinDay + 2) > screenWidth) {
				}

				// Only type 1 with more than one drawn day schedules the follow-up, passing the
				// day restored to its original value.
				if (type == 1 && signedDay > 1) {
					if (++ondCoinDay > 1) {
						scheduleSignAnimation(ondCoinDay);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call cancels and replaces delayTimer. The latest timer is cancelled in onDestroy.
	 */
	public void scheduleSignAnimation(final int day) {
		if (delayTimer != null) {
			delayTimer.cancel();
		}
		// java.util.Timer runs the task on its own background thread after 500ms.
		delayTimer = new Timer();
		delayTimer.schedule(new TodaySaleFragmentSignAnimationTask(this, day), 500);
	}

	private void startSignIn() {
		EventsUtils.getInstance().trackEvent(appContext, "zxtm-qd", -334, null);
		// Queued with a "正在签到..." progress message; the task object receives the result.
		ThreadUtil.addTaskIoMsg(getActivity(), false, "正在签到...", new TodaySaleFragmentSignInTask(this));
	}

	private void showCoinDialog(final boolean isAddCoin, final boolean isSign, final int score, final int coin, final int score_desc, final int weeklySign, final List<Integer> coinDay) {
		try {
			AddCoinAnimationDialog addCoinAnimationDialog = new AddCoinAnimationDialog(getActivity(), isAddCoin, score, coin, score_desc, weeklySign);
			addCoinAnimationDialog.setOnDialogClickListener(new TodaySaleFragmentCoinDialogClickListener(this, score, coin, coinDay, addCoinAnimationDialog));
			addCoinAnimationDialog.show();

			// Sign-in dialogs also get an auto-dismiss task after 2000ms. dialogTimer is created
			// once and reused for later dialogs, and any exception from building or scheduling is
			// printed and swallowed.
			if (isSign) {
				if (dialogTimer == null) {
					dialogTimer = new Timer();
				}
				dialogTimer.schedule(new TodaySaleFragmentCoinDialogDismissTask(this, score, coin, coinDay, addCoinAnimationDialog), 2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshAdapters() {
		// Re-applies skins to every themed view and redraws the list rows, which react to the
		// skin-change tag in onExtendOperation.
		applySkinToViews();
		if (brandAdapter != null) {
			brandAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void finishWithAnimation() {
		getActivity().finish();
		// The transition must follow finish() directly. It is skipped for one specific device
		// model and for API levels up to DONUT.
		if (!Build.MODEL.equals("LT26i") && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			getActivity().overridePendingTransition(R.anim.activity_animation_old_in, R.anim.activity_animation_new_out);
		}
	}

	@Override
	public void onExtendOperation(int tag, Object data) {
		// Tag -1060003 reapplies the skin. Tag -40800 reloads the avatar one second later, only in
		// MODE_SIGN, on a Handler tied to the calling thread's looper.
		if (tag == -1060003) {
			refreshAdapters();
		}
		if (tag == -40800 && tabMode == MODE_SIGN){
			new Handler().postDelayed(new TodaySaleFragmentLoadAvatarRunnable(this), 1000);
		}
	}

	public void onEventMainThread(TodaySaleRefreshMessage event) {
		// EventBus calls onEventMainThread handlers on the main thread. Requests are ignored while
		// the fragment is hidden. The list jumps to the top and shows the spinner, and false keeps
		// the loading view's status unchanged.
		if (!event.isRefresh() || isHidden()) {
			return;
		}

		listView.setSelectionFromTop(0, 0);
		refreshListView.setRefreshing();

		AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder()
				.setPageCode("0").setPosition(-1).build());
		refreshData(false);
	}

	public void onEventMainThread(FantasyRefreshMessage event) {
		// Same reload as the TodaySaleRefreshMessage handler, but without the statistics call.
		if (!event.shouldRefresh() || isHidden()) {
			return;
		}

		listView.setSelectionFromTop(0, 0);
		refreshListView.setRefreshing();
		refreshData(false);
	}

	public void onEventMainThread(LoginEvent<BaseAccountDO> event) {
		// A successful login clears the controller's type-two clicked flag; failed, null or early
		// events, before onCreate has created the controller, are ignored.
		if (event == null || !event.isSuccess() || notifyAdController == null) {
			return;
		}

		notifyAdController.setTypeTwoClicked(false);
	}

	public void onEventMainThread(UpdateNewSpecEventMessage event) {
		if (!event.isUpdate()) {
			return;
		}

		try {
			if (saleItems != null) {
				Iterator<TodaySaleItemModel> iterator = saleItems.iterator();
				while (iterator.hasNext() && iterator.next().promotion_type == 4) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter is updated even when removal throws, because the exception is caught above.
		updateListAdapter();
	}

	public void onEventMainThread(LuckyValueUpdateEvent event) {
		// Shows the lucky value in the coin field and switches the sign button to its
		// already-accepted look and text, like the luckyAccepted branch of refreshUserInfo,
		// without changing its clickable state.
		coinText.setText(String.valueOf(event.luckyValue));
		signLayout.setBackgroundResource(R.drawable.btn_already_accept_lucky);
		signText.setText("已接好孕");
		signText.setTextColor(getResources().getColor(R.color.xiyou_red));
	}

	public void onEventMainThread(AnchorNewSpecEventMessage event) {
		if (!event.isAnchor()) {
			return;
		}

		// Uses the same row arithmetic as scrollToSpecSection, which places the first
		// promotion_type 4 item 210dp from the top.
		scrollToSpecSection();
	}

	/**
	 * Created once in updateBanner and kept across refreshes. Each click logs two events, one of
	 * them carrying the raw gallery position, then sends statistics and opens the banner's link.
	 */
	private class onBannerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			try {
				MobclickAgent.onEvent(appContext, "zxtm-banner");
				MobclickAgent.onEvent(appContext, "zxtm-banner" + position);
				// Gallery positions are translated through the adapter because the gallery starts
				// at a multiple of the banner count; the raw position would index past the end of
				// banners.
				BannerModel banner = banners.get(bannerAdapter.getRealPosition(position));
				AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder()
						.setPageCode("001000").setPosition(bannerAdapter.getRealPosition(position)).setPathCode("" + banner.link_type).withLinkParam(banner.link_type + ";" + banner.link_value).setClickId("" + banner.id).build());
				// Fields map onto the link parameters in order: link_value as the URL,
				// redirect_type as the native type, redirect_url as the brand name, shop_type as
				// the shop id, and statsPageCode as the extra parameter.
				openBannerLink(banner.link_type, banner.link_value, banner.redirect_type, banner.redirect_url, banner.shop_type, statsPageCode, banner.activity_id);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
