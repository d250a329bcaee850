/*
 * Shows one mother-classroom lesson, picked by a long id from the intent. onCreate reads the id,
 * binds the views, wires the listeners, sizes the header and calls loadData. loadData asks the
 * controller to load the detail. The result comes back as a MotherClassRoomDetailEvent in
 * onEventMainThread. That method stores the info and series list, then showContent puts a video,
 * voice or image fragment into the content frame and initBottomView fills the praise and favourite
 * bar. The praise and collect listeners change the stored classRoomInfo in place and send the
 * change through the controller.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import com.oblatia.app.common.util.StringUtil;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.tools.event.MotherClassRoomDetailEvent;
import com.velmefen.seeyou.ui.activity.community.views.CollectButton;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomDetailActivity extends PregnancyToolBaseActivity {

	public static final String EXTRAL_ID = "id";

	/**
	 * 0 means no id is known yet. loadIdFromIntent only replaces a non-zero value when forced.
	 */
	@ActivityExtra(EXTRAL_ID)
	long classRoomId = 0;
	@Inject
	MotherClassRoomDetailController controller;
	/**
	 * Set only in onEventMainThread. The listeners and initBottomView read and change this same
	 * object.
	 */
	MotherClassRoomInfoDO classRoomInfo = null;
	List<MotherClassRoomSeriesDO> seriesList = null;
	/**
	 * Replaced in initLayout with the controller's first-collect flag. Cleared once the collect
	 * tip has been shown.
	 */
	boolean showCollectTip = true;
	PraiseButton praiseButton;
	CollectButton collectButton;
	TextView likeNumText;
	LinearLayout contentContainer;
	FrameLayout contentFrame;
	ImageView leftIcon;
	RelativeLayout loadContentContainer;
	RelativeLayout shadowLayout;
	RelativeLayout loadHeadContainer;
	LoadingView loadingView;


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forced, so a new intent replaces the lesson on screen before the reload.
		loadIdFromIntent(intent, true);
		loadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag and the no-title feature are set before super.onCreate and
		// setContentView, because Android rejects requestWindowFeature once content has been
		// added.
		mNoSetStatusColor = true;
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mother_class_room_detail);
		// Not forced, so an id already bound from the extra is kept.
		loadIdFromIntent(getIntent(), false);
		setupTitleBar();
		// Views must be looked up before setupListeners and initLayout, which use them.
		initViews();
		setupListeners();
		initLayout();
		loadData();
	}

	/**
	 * With classRoomId 0 and an extra of 42, the result is 42. With classRoomId 42, not forced, it
	 * stays 42. A missing extra gives 0.
	 */
	private void loadIdFromIntent(Intent intent, boolean forced) {
		if (classRoomId == 0 || forced) {
			classRoomId = intent.getLongExtra(EXTRAL_ID, 0);
		}
	}

	@SuppressLint("NewApi")
	private void setupTitleBar() {
		titleBarCommon.setCustomTitleBar(Color.WHITE);
	}

	private void initViews() {
		praiseButton = (PraiseButton) findViewById(R.id.praiseButton);
		collectButton = (CollectButton) findViewById(R.id.btnCollect);
		likeNumText = (TextView) findViewById(R.id.tvLikeNum);
		contentContainer = (LinearLayout) findViewById(R.id.llContainer);
		contentFrame = (FrameLayout) findViewById(R.id.contentFrameLayout);
		leftIcon = (ImageView) findViewById(R.id.ivLeft);
		shadowLayout = (RelativeLayout) findViewById(R.id.rlShadow);
		loadContentContainer = (RelativeLayout) findViewById(R.id.loadContentContain);
		loadHeadContainer = (RelativeLayout) findViewById(R.id.loadHeadContain);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
	}

	private void setupListeners() {
		praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
			@Override
			public boolean onPraiseClick(boolean isPraised) {
				boolean success = true;
				AnalysisClickAgent.onEvent(MotherClassRoomDetailActivity.this, "mmkt-dz");
				if (NetWorkStatusUtils.isNetworkAvailable(MotherClassRoomDetailActivity.this)) {
					classRoomInfo.setLike_res(true);
					classRoomInfo.setLike_total(classRoomInfo.getLike_total() + 1);
					controller.giveGood(StringUtil.parseIntSafe(classRoomInfo.getId()));
				} else {
					ToastUtils.showToastById(MotherClassRoomDetailActivity.this, R.string.again_look);
					success = false;
				}
				return success;
			}
		});
		collectButton.setOnCollectButtonClickListener(new CollectButton.OnCollectButtonClickListener() {
			@Override
			public boolean onCollectClick(boolean isCollect) {
				boolean success = true;
				if (NetWorkStatusUtils.isNetworkAvailable(MotherClassRoomDetailActivity.this)) {
					if (controller.isLogined()) {
						boolean isFavorite = !classRoomInfo.getFavorite_res();
						if (isFavorite) {
							classRoomInfo.setFavorite_total(classRoomInfo.getFavorite_total() + 1);
							AnalysisClickAgent.onEvent(MotherClassRoomDetailActivity.this, "mmkt-sc");
						} else {
							classRoomInfo.setFavorite_total(classRoomInfo.getFavorite_total() - 1);
						}
						likeNumText.setText(controller.formatCount(classRoomInfo.getFavorite_total()));
						// Stored only after the count and label have been changed from the old
						// state.
						classRoomInfo.setFavorite_res(isFavorite);
						controller.toggleFavorite(isFavorite ? 1 : 0, StringUtil.parseIntSafe(classRoomInfo.getId()));
						showCollectDialog(isFavorite);
					} else {
						success = false;
						ToastUtils.showToastById(MotherClassRoomDetailActivity.this, R.string.mother_class_room_need_login);
						controller.jumpToLogin(MotherClassRoomDetailActivity.this, false);
					}
				} else {
					ToastUtils.showToastById(MotherClassRoomDetailActivity.this, R.string.again_look);
					success = false;
				}
				return success;
			}
		});
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadData();
			}
		});
	}

	private void initLayout() {
		// header height keeps a 640:360 ratio to the screen width
		ViewGroup.LayoutParams params = loadHeadContainer.getLayoutParams();
		// For example, a width of 1080 gives 1080 * 360 / 640 = 607 after integer division.
		params.height = DeviceUtils.getScreenWidth(context) * 360 / 640;
		loadHeadContainer.setLayoutParams(params);
		showCollectTip = controller.isFirstCollect();
	}

	/**
	 * Hides the content and shows either the loading state with a request, or the no-network
	 * state. Tapping loadingView calls this again.
	 */
	private void loadData() {
		contentContainer.setVisibility(View.GONE);
		if (NetWorkStatusUtils.isNetworkAvailable(this)) {
			loadHeadContainer.setVisibility(View.VISIBLE);
			loadContentContainer.setVisibility(View.VISIBLE);
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			controller.loadDetail(classRoomId);
		} else {
			loadHeadContainer.setVisibility(View.GONE);
			loadContentContainer.setVisibility(View.VISIBLE);
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
		// Runs in both branches, so any earlier fragment view is cleared.
		contentFrame.removeAllViews();
	}

	private void showContent() {
		PregnancyToolsBaseFragment fragment = null;
		// Type 1 uses the video fragment with no shadow, type 2 the voice fragment, and any other
		// value the image fragment. Both of the last two show the shadow.
		if (classRoomInfo.getType() == 1) {
			shadowLayout.setVisibility(View.GONE);
			fragment = new MotherLessonDetailVideoFragment();
		} else if (classRoomInfo.getType() == 2) {
			shadowLayout.setVisibility(View.VISIBLE);
			fragment = new MotherLessonDetailVoiceFragment();
		} else {
			shadowLayout.setVisibility(View.VISIBLE);
			fragment = new MotherLessonDetailImageFragment();
		}
		showFragment(classRoomInfo, seriesList, fragment);

		// 500 ms after the fragment transaction, hides both loading containers and sets
		// loadingView's status to 0.
		loadingView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadHeadContainer.setVisibility(View.GONE);
				loadContentContainer.setVisibility(View.GONE);
				loadingView.setStatus(0);
			}
		}, 500);
	}

	/**
	 * Copies the like and favourite state and totals from classRoomInfo, so classRoomInfo must be
	 * non-null.
	 */
	public void initBottomView() {
		praiseButton.setPraiseCount(classRoomInfo.getLike_total());
		praiseButton.setPraiseState(classRoomInfo.getLike_res());

		collectButton.setCollectState(classRoomInfo.getFavorite_res());
		likeNumText.setText(controller.formatCount(classRoomInfo.getFavorite_total()));
	}

	/**
	 * The fragment gets the data under "data" and "seriesList". The list must be null or a
	 * Serializable List, or the cast fails. replace swaps out any fragment already in
	 * contentFrameLayout.
	 */
	private void showFragment(MotherClassRoomInfoDO data, List<MotherClassRoomSeriesDO> seriesList, Fragment f) {
		if (f != null) {
			FragmentManager fm = getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putSerializable("data", data);
			args.putSerializable("seriesList", (Serializable) seriesList);
			f.setArguments(args);
			fm.beginTransaction().replace(R.id.contentFrameLayout, f).commit();
		}
	}

	public void showCollectDialog(boolean flag) {
		// Shows only when the tip is still pending and the tap added a favourite. It then clears
		// the flag here and through the controller, so it shows once.
		if (showCollectTip && flag) {
			XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(this, "查看如何收藏", getString(R.string.mother_class_room_collect_dialog));
			xiuAlertDialog.setButtonOkText("我知道了");
			xiuAlertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
				@Override
				public void onOk() {
				}

				@Override
				public void onCancle() {
				}
			});
			xiuAlertDialog.showOneButton();
			showCollectTip = false;
			controller.markFirstCollectDone();
		}
	}

	/**
	 * A null info shows the no-data state and leaves the content hidden. Otherwise the content is
	 * shown and the bottom bar is filled.
	 */
	public void onEventMainThread(MotherClassRoomDetailEvent event) {
		classRoomInfo = event.info;
		seriesList = event.series;
		if (classRoomInfo != null) {
			contentContainer.setVisibility(View.VISIBLE);
			showContent();
			initBottomView();
		} else {
			loadHeadContainer.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_NODATA);
		}
	}
}
