/*
 * Shows the user's coin balance, a header with profile info and three activity tiles, and a paged
 * grid of products loaded through UCoinController. Requests go out from fillUI, from
 * pull-to-refresh and from scrolling to the end of the grid. Results come back as
 * onEventMainThread callbacks that fill the header and the shared product list. The paging fields
 * currentPage, isLoading and isFirstPage are shared between the request sites and showProducts,
 * which clears the list on a first page and appends otherwise. On create it also checks the daily
 * sign-in and may show a coin animation dialog.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.data.ProductDO;
import com.oblatia.pregnancy.data.UCoinSignInDO;
import com.oblatia.pregnancy.data.UsersCoinDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.ecobase.view.AddCoinAnimationDialog;
import com.oblatia.pregnancy.utils.BitmapUtils;
import com.oblatia.pregnancy.utils.EventsUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 我的宝鸭
 */
public class UCoinActivity extends PregnancyActivity {
	@Inject
	UCoinController uCoinController;
	@Inject
	UserAvatarController userAvatarController;
	@Bind(com.quavolix.eco.R.id.loading_view)
	LoadingView mLoadingView;
	@Bind(R.id.pull_to_refresh_list)
	PullToRefreshGridviewSkin mPullToRefreshGridView;
	UCoinListAdapter listAdapter;
	/**
	 * Page number sent with each product request; it resets to 1 on fillUI and on refresh, and is
	 * incremented before each further page is requested.
	 */
	int currentPage = 1;
	/**
	 * Set when a product request starts and cleared in showProducts; while true, the scroll
	 * listener requests no further page, which stops duplicate page loads.
	 */
	boolean isLoading;
	/**
	 * Tells showProducts to replace the list instead of appending; it is set by fillUI and refresh
	 * and cleared once a non-empty first page arrives.
	 */
	boolean isFirstPage;
	/**
	 * Computed in onScroll and compared with the adapter count in onScrollStateChanged to decide
	 * when to load the next page.
	 */
	int lastVisibleItem;
	ListViewFooterController footerController = ListViewFooterController.getInstance();
	private List<ProductDO> products;
	private View headerView;
	private Context appContext;
	private Context activityContext;
	private IndicatorScrollGallery bannerGallery;
	private LoaderImageView avatarImage;
	private TextView userNameText;
	private TextView balanceText;
	private TextView coinUnitText;
	private Button loginButton;
	private TextView exchangeText;
	View footerView;
	private TextView leftTitleText;
	private TextView leftSubtitleText;
	private LinearLayout leftImageLayout;
	private TextView right1TitleText;
	private TextView right1SubtitleText;
	private LinearLayout right1ImageLayout;
	private TextView right2TitleText;
	private TextView right2SubtitleText;
	private LinearLayout right2ImageLayout;
	/**
	 * Total taken from the sign-in result; when non-zero it wins over the balance in the
	 * product-list event.
	 */
	private int totalCoin = 0;
	private GridViewWithHeaderAndFooter gridView;
	/**
	 * Streak count taken from the sign-in result; when non-zero showCoinInfo uses it instead of
	 * the streak in the users-coin data.
	 */
	private int realContinuous = 0;

	@Override
	protected void onResume() {
		super.onResume();
			//获得宝鸭余额
			uCoinController.requestCoinCount();
	}

	@OnClick(com.quavolix.eco.R.id.loading_view)
	public void fillUI() {
		// The name is filled only when logged in; the avatar is loaded in both cases.
		if (uCoinController.isLogin()) {
			String nickName = uCoinController.getUserName();
			if (StringToolUtils.isEmpty(nickName)) {
				userNameText.setText(R.string.not_nickname_set_yet);
			} else {
				userNameText.setText(nickName);
			}
		}
		userAvatarController.loadAvatar(this, avatarImage);
		// Loading is shown first; the network check below then either swaps to the no-network
		// state or shows the grid and starts page 1.
		mLoadingView.setStatus(LoadingView.STATUS_LOADING);
		mPullToRefreshGridView.setVisibility(View.GONE);
		// appContext must already be set, which initData does before its first call here.
		if (!NetWorkStatusUtil.isNetworkConnected(appContext)) {
			mPullToRefreshGridView.setVisibility(View.GONE);
			mLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
		} else {
			mPullToRefreshGridView.setVisibility(View.VISIBLE);
			isFirstPage = true;
			isLoading = true;
			// Paging restarts at page one, so a retry after a login event reloads from the start.
			currentPage = 1;
			uCoinController.requestProductList(currentPage);
		}
		
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, UCoinActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a caller holding only an application or service context
		// start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ucoin);
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		// The order matters: the views must exist before initData calls fillUI, which writes into
		// the header views.
		initViews();
		initData();
		bindListeners();
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	private void exitActivity() {
		try {
			// When the screen was opened with is_from_notify set, MainActivity is started before
			// finishing, so going back lands on the main screen instead of closing the app's
			// stack.
			if(getIntent().getBooleanExtra("is_from_notify",false)){
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化 View 控件
	 */
	private void initViews() {
		headerView = View.inflate(this,
				R.layout.header_activity_ucoin, null);
		gridView = mPullToRefreshGridView
				.getRefreshableView();
		// The header carries the profile, balance and activity tiles and scrolls together with the
		// product grid.
		gridView.addHeaderView(headerView);
		bannerGallery = (IndicatorScrollGallery) headerView
				.findViewById(R.id.bannershow);
		userNameText = (TextView) headerView.findViewById(R.id.user_id);
		balanceText = (TextView) headerView
				.findViewById(R.id.my_coin_tv_balance);
		coinUnitText = (TextView) headerView.findViewById(R.id.my_coin_tv_unit);
		loginButton = (Button) headerView.findViewById(R.id.my_btn_login);
		exchangeText = (TextView) headerView.findViewById(R.id.ivCoinExchange);
		avatarImage = (LoaderImageView) headerView.findViewById(R.id.head_id);
		avatarImage.setClickable(false);
		leftTitleText = (TextView) headerView.findViewById(R.id.left_tv_1);
		leftSubtitleText = (TextView) headerView.findViewById(R.id.left_tv_2);
		leftImageLayout = (LinearLayout) headerView.findViewById(R.id.left_iv);
		right1TitleText = (TextView) headerView.findViewById(R.id.right_1_tv_1);
		right1SubtitleText = (TextView) headerView
				.findViewById(R.id.right_1_tv_2);
		right1ImageLayout = (LinearLayout) headerView
				.findViewById(R.id.right_1_iv);
		right2TitleText = (TextView) headerView.findViewById(R.id.right_2_tv_1);
		right2SubtitleText = (TextView) headerView
				.findViewById(R.id.right_2_tv_2);
		right2ImageLayout = (LinearLayout) headerView
				.findViewById(R.id.right_2_iv);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerGallery
				.getLayoutParams();
		// The banner gets a tenth of the screen height, for example 192 px on a 1920 px tall
		// screen.
		layoutParams.height = DeviceUtils.getScreenHeight(this) / 10;
		bannerGallery.requestLayout();
		// The shared footer controller builds the footer whose state (loading, complete, normal)
		// the paging code switches.
		footerView = footerController.createFooterView(LayoutInflater.from(this));
		gridView.addFooterView(footerView);
	}

	/**
	 * 填充数据
	 */
	private void initData() {
		// The application context is kept for network checks, and the activity context is kept for
		// building the adapter.
		appContext = PregnancyApp.getContext();
		activityContext = this;
		// The list is created once here; the adapter keeps this same list, so later clears and
		// additions show up after notifyDataSetChanged.
		products = new ArrayList<ProductDO>();
		fillUI();
		checkSignIn();
	}

	private void checkSignIn() {
		// A logged-out user gets the dialog at once, with fixed values and no auto-dismiss. A
		// logged-in user who has not yet checked in today triggers a sign-in request, whose result
		// arrives in the GetUCoinSignInInfoEvent handler.
		if (!uCoinController.isLogin()) {
			showCoinAnimation(false, false, 0, 7, 3, 1);
		}else if (!uCoinController.isCheckedInToday()) {
			//获取是否签到
			uCoinController.requestSignInInfo();
		}
	}

	/**
	 * 展示当前领取宝鸭的动画
	 * @param isSignIn 是否签到
	 * @param autoDismiss 是否自动消失
	 * @param coinCount 连续签到天数
	 * @param continueDay 第几次签到
	 * @param extraCoin 额外宝鸭
	 * @param coin 领取宝鸭数量
	 */
	private void showCoinAnimation(boolean isSignIn,boolean autoDismiss,int coinCount,int continueDay,int extraCoin,int coin) {
		final AddCoinAnimationDialog dialog = new AddCoinAnimationDialog(
				this, isSignIn, coinCount, continueDay, extraCoin, coin);
		// Confirming closes the dialog and also finishes this activity.
		dialog.setListener(new AddCoinAnimationDialog.onDialogClickListener() {

			@Override
			public void onCancel7() {

			}

			@Override
			public void onConfirm() {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
		if (autoDismiss) {
			// After 2000 ms the timer dismisses the dialog and cancels itself, so its background
			// thread ends.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					dialog.dismiss();
					timer.cancel();
				}
			}, 2000);
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBarCommon.setLeftButtonRes(R.drawable.back_layout).setTitle(R.string.my_ucoin)
				.setRightText(com.quavolix.eco.R.string.earn_u_coin).setLeftButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).setRightButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The right title-bar button opens the detail screen with argument 0 and
						// logs a click event.
						UCoinDetailActivity.start(getApplication(), 0);
						AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdyb-zyb");
					}
				});
	}

	private void bindListeners() {
		mPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						// A refresh resets paging so that showProducts replaces the list with page
						// 1 instead of appending.
						isFirstPage = true;
						isLoading = true;
						footerController
								.setFooterState(footerView,
										ListViewFooterController.ListViewFooterState.LOADING,
										"");
						// 每次下拉刷新后，当前用户当前可见页应该为第一页
						currentPage = 1;
						uCoinController.requestProductList(currentPage);
					}
				});
		mPullToRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// Before the first page arrives listAdapter is null; getCount then throws, and
					// the catch drops the scroll event.
					int count = listAdapter.getCount();
					// The next page is requested only when scrolling stops, no request is pending,
					// and the computed position equals the adapter count.
					if (scrollState == SCROLL_STATE_IDLE && !isLoading
							&& lastVisibleItem == count) {
						currentPage++;
						uCoinController.requestProductList(currentPage);
						footerController
								.setFooterState(footerView,
										ListViewFooterController.ListViewFooterState.LOADING,
										"");
						isLoading = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * firstVisibleItem：当前第一个可见的item的位置 visibleItemCount：当前可见的item的个数
			 * totalItemCount:所有的item个数
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Subtracts 4 from the position just past the last visible item. For example,
				// first 10 and visible 8 give 14, so paging starts when the adapter holds 14
				// items.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 4;
			}
		});
	}

	public void onEventMainThread(UCoinController.GetListEvent event) {
		// Type 333 is handled before the switch: it shows the no-network state, ends the refresh
		// spinner and returns.
		if(event.type == 333){
			mLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
			mPullToRefreshGridView.onRefreshComplete();
			return;
		}
		switch (event.type) {
		case 111:
			showProducts(event.products);
			break;
		case 222:
			// Example: if sign-in already set totalCoin to 120, the balance shows 120 whatever
			// user_currency says; with totalCoin 0 it shows user_currency.
			if (totalCoin != 0) {
				balanceText.setText(String.valueOf(totalCoin));
			}else {
				balanceText.setText(String.valueOf(event.usersCoin.user_currency));
			}
			// The users-coin event carries both products and header data, so it fills the grid and
			// then the activity tiles.
			showProducts(event.usersCoin.product);
			showCoinInfo(event.usersCoin);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(UCoinController.GetUserCoinCountEvent event) {
		balanceText.setText(String.valueOf(event.count));
	}

	@Override
	public void onEventMainThread(LoginEvent event) {
		fillUI();
	}

	public void onEventMainThread(UCoinController.GetUCoinSignInInfoEvent event) {
		if (event.result != null) {
			UCoinSignInDO signInInfo = event.result.getResult();
			if (signInInfo != null) {
				// The animation and the streak label appear only when the result flag is true. The
				// balance and streak are stored in either case, so later list events prefer them.
				if(signInInfo.result){
					showCoinAnimation(true, true, signInInfo.continuous, signInInfo.continuous_check, signInInfo.extra_coin, signInInfo.normal_check_coin);
					// The streak label shows only when both continuous_check and extra_coin are
					// non-zero; otherwise it is hidden.
					if (signInInfo.continuous_check != 0 && signInInfo.extra_coin != 0) {
						exchangeText.setVisibility(View.VISIBLE);
						exchangeText.setText(getResources().getString(R.string.sign_in_for, signInInfo.real_continuous));
					}else {
						exchangeText.setVisibility(View.GONE);
					}
				}
				realContinuous = signInInfo.real_continuous;
				totalCoin = signInInfo.total_currency;
				balanceText.setText(String.valueOf(totalCoin));
			}
			// Marked as checked in whenever a result object arrives, even when its inner sign-in
			// data is null, so checkSignIn does not request again today.
			uCoinController.markCheckedInToday();
		}
	}

	private void showProducts(List<ProductDO> products2) {
		// The pending flag, the refresh spinner and the footer are reset before the data is
		// checked, so an empty or null page also ends the loading state.
		isLoading = false;
		mPullToRefreshGridView.onRefreshComplete();
		footerController.setFooterState(footerView,
				ListViewFooterController.ListViewFooterState.COMPLETE, "");
		if (null != products2 && products2.size() > 0) {
			mPullToRefreshGridView.setVisibility(View.VISIBLE);
			mLoadingView.setStatus(0);
			// Only on the first non-empty page is the old list cleared and the footer set to
			// normal; later pages are appended after the existing items.
			if (isFirstPage) {
				products.clear();
				isFirstPage = false;
				footerController.setFooterState(footerView,
						ListViewFooterController.ListViewFooterState.NORMAL, "");
			}
			products.addAll(products2);
			// The adapter is built once over the shared products list; later pages only notify it
			// of the change.
			if (listAdapter == null) {
				listAdapter = new UCoinListAdapter(activityContext,
						products);
				gridView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}
		} else if (products.size() == 0) {
			mPullToRefreshGridView.setVisibility(View.GONE);
			mLoadingView.setStatus(LoadingView.STATUS_NODATA);
		}
	}

	private void showCoinInfo(final UsersCoinDO usersCoin) {
		// Expects at least three activity entries, because the tiles read indexes 0, 1 and 2
		// directly.
		final List<UsersCoinDO.ActivityDO> activity = usersCoin.activity;
		if (realContinuous != 0) {
			exchangeText.setText(getString(R.string.sign_in_for, realContinuous));
		}else {
			exchangeText.setText(getString(R.string.sign_in_for, usersCoin.real_continuous));
		}
	
		leftTitleText.setText(activity.get(0).title);
		leftSubtitleText.setText(activity.get(0).short_title);
		ImageLoadParams options = new ImageLoadParams();
		options.placeholder = R.color.bg_default_loading;
		options.failholder = R.color.bg_default_loading;
		options.playAnimation = false;
		// The left tile is half the screen width minus 30 dp, and each right tile is a quarter of
		// the width minus 30 dp. For example, on 1080 px at density 3, the left tile is 540 - 90 =
		// 450 px and each right tile is 270 - 90 = 180 px.
		showImage(leftImageLayout, activity.get(0).images,
				(DeviceUtils.getScreenWidth(getApplicationContext()) / 2 - DeviceUtils.dp2px(
						getApplicationContext(), 30.0F)));
		right1TitleText.setText(activity.get(1).title);
		right1SubtitleText.setText(activity.get(1).short_title);
		showImage(right1ImageLayout, activity.get(1).images,
				(DeviceUtils.getScreenWidth(getApplicationContext()) / 4 - DeviceUtils.dp2px(
						getApplicationContext(), 30.0F)));
		right2TitleText.setText(activity.get(2).title);
		right2SubtitleText.setText(activity.get(2).short_title);
		showImage(right2ImageLayout, activity.get(2).images,
				(DeviceUtils.getScreenWidth(getApplicationContext()) / 4 - DeviceUtils.dp2px(
						getApplicationContext(), 30.0F)));
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id stays 0 if the view matches no case or the lookup throws; the activity
				// event is logged with that id in every case.
				int id = 0;
				switch (v.getId()) {
				case com.quavolix.eco.R.id.left:
					AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdyb-dj");
					WebViewActivity.enterActivity(
							UCoinActivity.this,
							activity.get(0).url, "", true, false, false);
					try {
						id = activity.get(0).id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.right1:
					AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdyb-jjsx");
					WebViewActivity.enterActivity(
							UCoinActivity.this,
							activity.get(1).url, "", true, false, false);
					try {
						id = activity.get(1).id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.right2:
					AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdyb-gxzt");
					WebViewActivity.enterActivity(
							UCoinActivity.this,
							activity.get(2).url, "", true, false, false);
					try {
						id = activity.get(2).id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				EventsUtils.getInstance().logActivityEvent(UCoinActivity.this, "activity", id);
			}
		};
		// One listener serves all three tiles and tells them apart by view id.
		headerView.findViewById(com.quavolix.eco.R.id.left).setOnClickListener(listener);
		headerView.findViewById(R.id.right1).setOnClickListener(listener);
		headerView.findViewById(R.id.right2).setOnClickListener(listener);
	}

	/**
	 * 显示图片
	 * 
	 * @param imgLayout
	 *            图片容器
	 * @param imageUrl
	 *            ImageUrl
	 */
	public void showImage(LinearLayout imgLayout, String imageUrl, int mWidth) {
		try {
			// An empty URL hides the container. Otherwise the container's previous image is
			// removed and a new one is added.
			if (StringToolUtils.isEmpty(imageUrl)) {
				imgLayout.setVisibility(View.GONE);
			} else {
				imgLayout.removeAllViews();
				imgLayout.setVisibility(View.VISIBLE);
				LoaderImageView imageView = new LoaderImageView(this);
				imageView.setFocusable(false);
				imageView.setClickable(false);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				// 获取图片大小
				int[] sizes = UrlUtil.parseImageSize(imageUrl);

				String uri = "";
				// When the URL yields a width and height, the image is scaled to mWidth while
				// keeping its aspect ratio. For example, mWidth 450 with a 900x600 image gives a
				// height of 450 * 600 / 900 = 300. A zero width throws ArithmeticException, and
				// the catch leaves the container empty but visible.
				if (null != sizes && sizes.length == 2) {

					int bmp_width = sizes[0];
					int bmp_heigth = sizes[1];
					param.width = mWidth;
					param.height = mWidth * bmp_heigth / bmp_width;
					// 限制拉长
					if (param.width > 2000) {
						if (param.height < mWidth * 3 / 4) {
							param.height = mWidth * 3 / 4;
						}
					}
					// 限制压缩
					if (param.width < 50) {
						param.width = 50;
					}
					// 限制拉长
					if (bmp_heigth > 2000) {
						if (param.width < mWidth * 3 / 4) {
							param.width = mWidth * 3 / 4;
						}
					}
					// 限制压缩
					if (param.height < 50) {
						param.height = 50;
					}
					// The thumbnail URL is requested at the final layout size, so the loaded image
					// matches the view.
					uri = BitmapUtils.buildThumbnailUrl(imageUrl, param.width, param.height,
							100);
				} else {
					// Without parsed sizes, the raw URL is loaded at full width, with a default
					// minimum height so that the view is not collapsed before the image arrives.
					uri = imageUrl;
					imageView.setMinimumHeight(BitmapUtils.getDefaultImageHeight(this,
							R.color.bg_default_loading));
				}
				imgLayout.addView(imageView, param);
				ImageLoadParams imageParams = new ImageLoadParams();
				imageParams.placeholder = R.color.bg_default_loading;
				imageParams.failholder = R.color.bg_default_loading;
				imageParams.playAnimation = false;
				ImageLoader.getInstance().displayImage(this, imageView, uri,
						imageParams, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
