/*
 * Shows a panel that slides in from the left over a dimmed background, listing followed babies
 * plus entries to enter an invitation code, scan a code, invite relatives, create a baby or print
 * photos. onCreate builds the views, sets them up from the injected controller, animates the panel
 * in and asks the controller for the baby list. EventBus handlers receive results, fill
 * primaryBabies and secondaryBabies and merge them into allBabies, the list the adapter draws.
 * Drags move the panel through dispatchTouchEvent, and slideOut finishes the activity; tranX,
 * bgAlpha, panWidth and isClosing carry this state between touches and animations.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.event.BabyModifyDataEvent;
import com.velmefen.baby.event.CreateBabyAlbumEvent;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.RequestSwitchBabyEvent;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.proxy.BabyTime2ToolStub;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class BabyModifyActivity extends BabyActivity implements View.OnClickListener {

	private LinearLayout invitationCodeLayout;
	private LinearLayout richScanLayout;
	private LinearLayout inviteRelativeLayout;
	private LinearLayout createBabyLayout;
	private LinearLayout printPhotoLayout;
	@Inject
	BabyModifyController babyModCtrl;
	private ListView followBabyList;
	private BabyRLAdapter adapter;

	private TextView inviteRelativeText;
	private TextView managerText;
	private TextView photoNumText;

	private RelativeLayout panLayout;
	private LoadingView loadingView;
	private View backgroundView;
	/**
	 * Current background opacity from 0 to 1; it also scales the slide animation durations.
	 */
	private float bgAlpha;
	/**
	 * Panel translation in pixels: 0 is fully shown, -panWidth fully hidden.
	 */
	private float tranX;
	/**
	 * Latched true by dismissPanel; it stops drag tracking and further dismiss calls.
	 */
	private boolean isClosing;
	/**
	 * Measured in showPanel after layout; it stays 0 until that delayed task runs.
	 */
	private int panWidth;


	/**
	 * Filled from the event's inviteList and marked type 1; secondaryBabies come from updateList
	 * and are marked type 0.
	 */
	private List<BabyInfoInviteDO> primaryBabies = new ArrayList<BabyInfoInviteDO>();
	private List<BabyInfoInviteDO> secondaryBabies = new ArrayList<BabyInfoInviteDO>();
	/**
	 * Primary entries followed by secondary ones; the adapter holds this same list, so it is only
	 * cleared and refilled, never reassigned, and list positions index it.
	 */
	private List<BabyInfoInviteDO> allBabies = new ArrayList<BabyInfoInviteDO>();


	/**
	 * Tags sent with switch and login requests and matched again in the event handlers to tell
	 * which request a result answers.
	 */
	public static final String ACTION_BABY_MODIFY = "baby_modify";
	public static final String ACTION_BABY_MODIFY_CREATE = "baby_modify_create";
	public static final String ACTION_BABY_MODIFY_INVITE = "baby_modify_invite";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setStatusBar();
		// A transparent root lets the previous screen show through behind the dimmed background.
		getParentView().setBackgroundResource(android.R.color.transparent);
		setContentView(R.layout.activity_baby_modify);
		initViews();
		setupContent();
		showPanel();
		// Runs after setupContent because loaded results are written into the adapter created
		// there.
		requestData();
	}

	public void setStatusBar() {
		int color = SkinManager.getInstance().getColor(R.color.white_an);
		StatusBarController.getInstance().setStatusBarColor(this, color, color);
	}

	private void initViews() {
		titleBarCommon.setCustomTitleBar(-1);
		invitationCodeLayout = (LinearLayout) findViewById(R.id.rlInvitationCode);
		richScanLayout = (LinearLayout) findViewById(R.id.rlRichScan);
		inviteRelativeLayout = (LinearLayout) findViewById(R.id.rlInviteRelative);
		createBabyLayout = (LinearLayout) findViewById(R.id.ll_create_baby);
		printPhotoLayout = (LinearLayout) findViewById(R.id.ll_print_photo);

		inviteRelativeText = (TextView) findViewById(R.id.tvInviteRelative);

		managerText = (TextView) findViewById(R.id.txt_manager);
		// Dimmed until setManageEnabled(true) turns the button on.
		managerText.setAlpha(0.3f);
		panLayout = (RelativeLayout) findViewById(R.id.rl_pan);
		photoNumText = (TextView) findViewById(R.id.txt_photo_num);
		followBabyList = (ListView) findViewById(R.id.lvFollowBaby);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		backgroundView = findViewById(R.id.v_bg);
		backgroundView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPanel();
			}
		});
		// Starts transparent; slideIn fades it up to full opacity.
		backgroundView.setAlpha(0f);

		refreshIcons();

		setListeners();
	}

	private void setupContent() {
		// The relative version hides the invite-relatives entry; updateCounts also hides
		// create-baby for it.
		if (babyModCtrl.isRelativeVersion()) {
			inviteRelativeLayout.setVisibility(View.GONE);
		}
		// The adapter gets allBabies by reference, plus the due date and active baby id from the
		// controller.
		adapter = new BabyRLAdapter(BabyModifyActivity.this, babyModCtrl,
				allBabies, babyModCtrl.getPregnancyStub().getYuChanQi(),
				babyModCtrl.getActiveBabyId2());
		followBabyList.setAdapter(adapter);
		// Shows 0 until updateCounts writes the adapter's count.
		photoNumText.setText(getString(R.string.baby_num_of_rl_baby, 0));

		String url = babyModCtrl.getPregnancyStub().getPrintUrl();
		String text = babyModCtrl.getPregnancyStub().getPrintText();
		((TextView) findViewById(R.id.txt_print_photo)).setText(text);
		// The print entry is visible only outside the relative version and when both print URL and
		// text are non-empty.
		printPhotoLayout.setVisibility(babyModCtrl.isRelativeVersion()
				|| !StringUtils.isNotEmpty(url)
				|| !StringUtils.isNotEmpty(text) ? View.GONE : View.VISIBLE);
	}



	private void requestData() {
		// Offline, only the status changes; tapping the loading view later retries through
		// reloadData(false).
		if (NetWorkStatusUtils.isNetworkAvailable(context)) {
			followBabyList.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			babyModCtrl.loadBabyList();
		} else {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
	}

	/**
	 * With isSilence true the current list stays visible and only the controller reload runs;
	 * false hides the list behind the loading indicator.
	 */
	private void reloadData(boolean isSilence) {
		if (NetWorkStatusUtils.isNetworkAvailable(context)) {
			if (!isSilence) {
				followBabyList.setVisibility(View.GONE);
				loadingView.setStatus(LoadingView.STATUS_LOADING);
			}
			babyModCtrl.reloadBabyList();
		} else {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
	}

	private void setListeners() {
		invitationCodeLayout.setOnClickListener(this);
		richScanLayout.setOnClickListener(this);
		inviteRelativeLayout.setOnClickListener(this);
		createBabyLayout.setOnClickListener(this);
		printPhotoLayout.setOnClickListener(this);
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps during loading are ignored so a request in flight is not repeated.
				if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
					reloadData(false);
				}
			}
		});
		followBabyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes allBabies, the same list in the same order the adapter shows.
				babyModCtrl.markAlbumReaded(allBabies.get(position)
						.getId());
				// Sticky post tagged ACTION_BABY_MODIFY; a SwitchBabyResultEvent carrying that tag
				// later closes this panel.
				EventBus.getDefault().postSticky(
						new RequestSwitchBabyEvent(allBabies.get(position)
								.getId(), false,
								ACTION_BABY_MODIFY));
				TongJi.onEvent(babyModCtrl.getAnalysisParam("qhbb-wgzdbb"));
			}
		});
		// Setting a listener, even null, makes the view clickable, so taps on the top area are
		// consumed there instead of reaching views beneath it.
		findViewById(R.id.rl_top).setOnClickListener(null);
	}

	private void openActivity(Class<?> clas) {
		Intent intent = new Intent(this, clas);
		startActivity(intent);
	}

	private void refreshList() {
		// Notifies only when there is data, but always updates counts, shows the list and resets
		// the loading status.
		if (allBabies != null && allBabies.size() > 0) {
			adapter.notifyDataSetChanged();
		}
		updateCounts();
		followBabyList.setVisibility(View.VISIBLE);
		loadingView.setStatus(0);
	}


	private void setManageEnabled(boolean enabled) {
		// When enabled, the manage button opens BabyManageActivity with both lists and closes this
		// panel; disabling only removes the listener and leaves alpha as it was.
		if (enabled) {
			managerText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BabyManageActivity.enterActivity(BabyModifyActivity.this,
							primaryBabies, secondaryBabies);
					finish();
				}
			});
			managerText.setAlpha(1f);
		} else {
			managerText.setOnClickListener(null);
		}
	}


	private void updateCounts() {
		// Example: no primary babies, not the relative version, baby info incomplete: create-baby
		// becomes visible and invite text dims to 0.3; with info complete, create-baby keeps its
		// current visibility. Manage is enabled if either list has entries, so 0 primary and 2
		// secondary still enables it.
		boolean noPrimaryBaby = primaryBabies == null
				|| primaryBabies.size() == 0;
		boolean noSecondaryBaby = secondaryBabies == null
				|| secondaryBabies.size() == 0;
		if (noPrimaryBaby) {
			if (babyModCtrl.isRelativeVersion()) {
				createBabyLayout.setVisibility(View.GONE);
			} else {
				if (!babyModCtrl.isBabyInfoComplete()) {
					createBabyLayout.setVisibility(View.VISIBLE);
				}
			}
			inviteRelativeText.setAlpha(0.3f);
		} else {
			inviteRelativeText.setAlpha(1f);
		}
		photoNumText.setText(getString(R.string.baby_num_of_rl_baby, adapter.getCount()));
		setManageEnabled(!noPrimaryBaby || !noSecondaryBaby);
	}

	private void removeBabyById(int id) {
		// Only secondaryBabies is searched; Iterator.remove deletes while looping without a
		// ConcurrentModificationException, and every match is removed.
		for (Iterator<BabyInfoInviteDO> iterator = secondaryBabies.iterator(); iterator.hasNext(); ) {
			if (iterator.next().getId() == id) {
				iterator.remove();
			}
		}
		// Rebuilt in place in the same primary-then-secondary order before the adapter redraws.
		allBabies.clear();
		allBabies.addAll(primaryBabies);
		allBabies.addAll(secondaryBabies);
		adapter.notifyDataSetChanged();
		updateCounts();
	}




	@Override
	public void onClick(View v) {
		// Most branches launch another screen and then finish this panel.
		int resId = v.getId();
		if (resId == R.id.rlInvitationCode) {
			InvitationCodeActivity.start(BabyModifyActivity.this ,2);
			TongJi.onEvent(babyModCtrl.getAnalysisParam("qhbb-sryqm"));
			finish();
		} else if (resId == R.id.rlRichScan) {
			// Scanning needs camera permission; on denial the explanation dialog finishes the
			// activity whichever button is pressed.
			requestPermissions(BabyModifyActivity.this,
					PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {
						@Override
						public void onGranted() {
							InvitationRichScanActivity.start(BabyModifyActivity.this,2);
							finish();
						}

						@Override
						public void onDenied(String permission) {
							ArrayList<String> dialogPermission = new ArrayList<>();
							dialogPermission.add(permission);
							PermissionsDialogUtil.showDialog(BabyModifyActivity.this, dialogPermission, new XiuAlertDialog.onDialogClickListener() {
								@Override
								public void onOk() {
									finish();
								}

								@Override
								public void onCancle() {
									finish();
								}
							});
						}
					});
			AnalysisClickAgent.onEvent(this, "xchy");
			AnalysisClickAgent.onEvent(BabyModifyActivity.this, "qhbb-sys");

		} else if (resId == R.id.rlInviteRelative) {
			// Inviting needs at least one primary baby, matching the dimmed text set in
			// updateCounts.
			if (primaryBabies == null || primaryBabies.size() == 0) {
				return;
			}
			TongJi.onEvent(babyModCtrl.getAnalysisParam("qhbb-yqqy"));
			TongJi.onEvent(TongJi.createParamWithMode("yqqy", false).put("from", "切换宝宝"));
			if (babyModCtrl.isLogined2()) {
				// This check and the invite limit below return before finish, so the panel stays
				// open with only a toast.
				if (!NetWorkStatusUtils.isConnected(this)) {
					ToastUtils
							.showResToast(this, R.string.time_axis_load_net_error);
					return;
				}
				// Own invites are capped at 100; at or above that count no invite screen opens.
				if (babyModCtrl.getOwnInviteCount() >= 100) {
					ToastUtils.showToast(BabyModifyActivity.this,
							getString(R.string.invite_count_beyond));
					return;
				}
				InviteRelativeDetailsActivity
						.start(this);
			}else{
				// The login request is tagged ACTION_BABY_MODIFY_INVITE, the tag the LoginEvent
				// handler matches.
				babyModCtrl.jumpToLogin(false,
						ACTION_BABY_MODIFY_INVITE);
			}
			finish();
		} else if (resId == R.id.ll_create_baby) {
			TongJi.onEvent(babyModCtrl.getAnalysisParam("qhbb-cjwdbb"));
			if (babyModCtrl.isLogined2()) {
				babyModCtrl.createBaby();
			} else {
				babyModCtrl.jumpToLogin(false,
						BabyModifyActivity.ACTION_BABY_MODIFY_CREATE);
			}
			finish();
		} else if (resId == R.id.ll_print_photo) {
			TongJi.onEvent(babyModCtrl.getAnalysisParam("bbgl-dyxc"));
			BabyTime2ToolStub toolStub = ProtocolInterpreter.getDefault()
					.create(BabyTime2ToolStub.class);
			String url = babyModCtrl.getPregnancyStub().getPrintUrl();
			String text = babyModCtrl.getPregnancyStub().getPrintText();
			// Navigation and finish happen only when both URL and text are non-empty; otherwise
			// the tap does nothing.
			if (!StringUtils.isEmpty(url)
					&& !StringUtils.isEmpty(text)) {
				toolStub.gotoYouZan(
						getResources().getString(R.string.baby_modify_baby_print), url);
				finish();
			}
		}
	}

	/**
	 * Raw X of the previous touch event, -1 when no gesture is tracked; touchDeltaX holds the last
	 * step's movement.
	 */
	float touchDownX = -1;
	float touchDeltaX = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Once closing, gestures are no longer tracked, but events still reach the child views.
		if (!isClosing) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = ev.getRawX();
					break;
				case MotionEvent.ACTION_MOVE:
					// Measured from the previous event, then the reference moves, so each move
					// applies only its own step: down at 300 then move to 280 drags by -20 and
					// stores 280.
					touchDeltaX = ev.getRawX() - touchDownX;
					dragPanel(touchDeltaX);
					touchDownX = ev.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					touchDeltaX = ev.getRawX() - touchDownX;
					// On release the panel snaps in or out depending on where it stopped.
					settleSlide();
					touchDownX = -1;
					touchDeltaX = -1;
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void dragPanel(float deltaX) {
		tranX = panLayout.getTranslationX();
		tranX += deltaX;
		// Clamped to -panWidth..0 so the panel can't go right of its open position or past fully
		// hidden.
		if (tranX > 0) {
			tranX = 0;
		}else if(tranX<-panWidth){
			tranX=-panWidth;
		}

		panLayout.setTranslationX(tranX);

		// The background fades with the panel: with panWidth 600 and tranX -150, alpha is 1 -
		// 150/600 = 0.75.
		bgAlpha = 1 - Math.abs(tranX)/panWidth;
		backgroundView.setAlpha(bgAlpha);
		LogUtils.debug("VelmefenActivity", "set tranX:" + tranX);
		LogUtils.debug("VelmefenActivity", "set bgAlpha:" + bgAlpha);
	}

	private void settleSlide() {
		float x = panLayout.getTranslationX();
		// panWidth/2 is integer division; with panWidth 600 a stop at -200 slides back in, one at
		// -350 slides out, and at exactly 0 nothing runs.
		if (x<0&&x>-panWidth/2) {
			slideIn();
		}else if (x>=-panWidth&&x<=-panWidth/2) {
			slideOut();
		}
	}


	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Arguments are ignored: there is never an enter animation and the exit always slides out
		// to the left.
		exitAnim = R.anim.slide_out_to_left;
		enterAnim = 0;
		super.overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public void onBackPressed() {
		// Back animates the panel out instead of finishing at once.
		dismissPanel();
	}

	private void dismissPanel() {
		// Repeated dismiss requests from back, background taps or switch results start only one
		// slide-out.
		if (!isClosing) {
			isClosing = true;
			slideOut();
		}
	}

	private void showPanel() {
		// Delayed 100 ms so the layout is measured and getWidth returns the real width; the panel
		// starts fully hidden and slides in from there.
		panLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				panWidth = panLayout.getWidth();
				tranX = -panWidth;
				panLayout.setVisibility(View.VISIBLE);
				slideIn();
			}
		}, 100);
	}

	private void slideOut() {
		// Duration scales with remaining opacity: bgAlpha 1 gives 300 ms travel and a 150 ms fade;
		// bgAlpha 0.5 gives 150 ms and 75 ms.
		long duration = (long) (300 * bgAlpha);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", bgAlpha, 0);
		alphaAnim.setDuration(duration / 2);
		alphaAnim.start();

		ObjectAnimator transAnim = ObjectAnimator.ofFloat(panLayout, "translationX", tranX, -panWidth);
		transAnim.setDuration(duration);
		transAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				findViewById(R.id.rlRootView).setVisibility(View.GONE);
				getWindow().getDecorView().setAlpha(0);
				getWindow().getDecorView().setVisibility(View.INVISIBLE);
				getWindow().getDecorView().setVisibility(View.GONE);
				finish();
			}
		});
		transAnim.start();
	}

	private void slideIn() {
		// Duration covers the remaining fade: from showPanel bgAlpha is still 0, giving 300 ms;
		// after a drag to 0.75 it is 75 ms.
		long duration = (long) (300 * (1 - bgAlpha));
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", bgAlpha, 1);
		alphaAnim.setDuration(duration);
		alphaAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Final values are stored when the animations end, since slideOut and later drags
				// start from bgAlpha and tranX.
				bgAlpha = 1f;
			}
		});
		alphaAnim.start();

		ObjectAnimator transAnim = ObjectAnimator.ofFloat(panLayout, "translationX", tranX, 0);
		transAnim.setDuration(duration);
		transAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				tranX = 0;
			}
		});
		transAnim.start();
	}




	public void onEventMainThread(BabyModifyDataEvent event) {
		// modifyType 2 only redraws; type 3 with both lists empty starts a visible reload and
		// stops, type 3 with data starts a silent reload and still applies the data below, and
		// other types just apply it.
		if (event == null) {
			return;
		}
		if (event.modifyType == 2) {
			adapter.notifyDataSetChanged();
		} else {
			if (event.modifyType == 3) {
				if ((event.inviteList == null || event.inviteList.size() == 0)
						&& (event.updateList == null || event.updateList.size() == 0)) {
					reloadData(false);
					return;
				} else {
					reloadData(true);
				}
			}
			// Each list replaces its side only when non-empty; a null or empty list leaves the
			// previous entries in place.
			if (event.inviteList != null && event.inviteList.size() > 0) {
				primaryBabies.clear();
				primaryBabies.addAll(event.inviteList);
				for (BabyInfoInviteDO baby : primaryBabies) {
					baby.setType(1);
				}
			}
			if (event.updateList != null && event.updateList.size() > 0) {
				secondaryBabies.clear();
				secondaryBabies.addAll(event.updateList);
				for (BabyInfoInviteDO baby : secondaryBabies) {
					baby.setType(0);
				}
			}
			// Merged in place, primaries first, so item positions match the adapter.
			allBabies.clear();
			allBabies.addAll(primaryBabies);
			allBabies.addAll(secondaryBabies);
			refreshList();
		}
	}

	public void onEventMainThread(SwitchBabyResultEvent event){
		// Only results answering this panel's own switch request close it.
		if (event != null && ACTION_BABY_MODIFY.equals(event.message)) {
			dismissPanel();
		}
	}

	public void onEventMainThread(ModifyBabyInfoEvent.UnFollowBaby event) {
		// babyId 0 is ignored.
		if (event.babyId != 0) {
			removeBabyById(event.babyId);
		}
	}

	public void onEventMainThread(PushBabyAlbumMsgEvent event) {
		// A null event, or msgType 2, asks the controller to refresh both current lists.
		if (event == null || event.msgType == 2) {
			babyModCtrl
					.refreshBabies(primaryBabies, secondaryBabies);
		}
	}


	public void onEventMainThread(LoginEvent event) {
		if (event != null && event.success) {
			// Invite logins open the invite screen; create logins go to the photo tab when baby
			// info is already complete, else start creating a baby.
			if (event.getAction()
					.equals(ACTION_BABY_MODIFY_INVITE)) {
				openActivity(InviteRelativeActivity.class);
			} else if (event.getAction().equals(ACTION_BABY_MODIFY_CREATE)) {
				if (babyModCtrl.isBabyInfoComplete()) {
					babyModCtrl.startPhotoTab();
				} else {
					babyModCtrl.createBaby();
				}
			}
		}
	}

	public void onEventMainThread(CreateBabyAlbumEvent event) {
		// A successful album creation opens the photo tab and closes this panel.
		if (event != null && event.success) {
			babyModCtrl.startPhotoTab();
			finish();
		}
	}

	/**
	 * 监听皮肤切换事件，重新刷新icon，修改颜色
	 * */
	public void onEventMainThread(NightModeChangeEvent event) {
		refreshIcons();
	}

	private void refreshIcons() {
		// Drawables are reloaded on each call, including after a night-mode change; in night mode
		// mutate() gives each icon its own state so the alpha of 128 does not alter other users of
		// the same resource.
		TextView printPhotoTxt = (TextView) findViewById(R.id.txt_print_photo);
		TextView createTxt = (TextView) findViewById(R.id.tvCreateBaby);
		TextView invitationTxt = (TextView) findViewById(R.id.tvInvitationCode);
		TextView richScanTxt = (TextView) findViewById(R.id.tvRichScan);
		TextView inviteTxt = (TextView) findViewById(R.id.tvInviteRelative);
		Drawable icCreate = getResources().getDrawable(
				R.drawable.baby_icon_create);
		Drawable icPrint = getResources().getDrawable(
				R.drawable.baby_icon_print);
		Drawable icInvite = getResources().getDrawable(
				R.drawable.baby_icon_invite);
		Drawable icQr = getResources().getDrawable(R.drawable.baby_icon_qr);
		Drawable icInviteFriend = getResources().getDrawable(
				R.drawable.baby_icon_invitefriend);
		if (babyModCtrl.getPregnancyStub().getIsNightMode()) {
			icCreate.mutate().setAlpha(128);
			icPrint.mutate().setAlpha(128);
			icInvite.mutate().setAlpha(128);
			icQr.mutate().setAlpha(128);
			icInviteFriend.mutate().setAlpha(128);
		}
		createTxt.setCompoundDrawablesWithIntrinsicBounds(icCreate, null, null,
				null);
		printPhotoTxt.setCompoundDrawablesWithIntrinsicBounds(icPrint, null,
				null, null);
		invitationTxt.setCompoundDrawablesWithIntrinsicBounds(icInvite, null,
				null, null);
		richScanTxt.setCompoundDrawablesWithIntrinsicBounds(icQr, null, null,
				null);
		inviteTxt.setCompoundDrawablesWithIntrinsicBounds(icInviteFriend, null,
				null, null);
	}
}
