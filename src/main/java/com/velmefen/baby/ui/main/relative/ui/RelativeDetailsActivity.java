/*
 * Shows one relative of the active baby: avatar, visit count, identity, an upload-permission
 * switch and a button to end the relationship. The relative comes either as a serialized extra
 * (start) or, when only a user id is given (buildIntent), is fetched through the controller; the
 * loading view stays up until a RelativeEvent of type 1 delivers a list and the entry with that
 * user id is bound. Switch, identity and cancel actions go to RelativeManageController or
 * RelativeSelectActivity, and their results arrive as RelativeEvent in onEventMainThread, which
 * patches the held relative, rebinds the identity text or closes the screen. onCreate must read
 * extras and find views before any binding, since bindData writes into those views.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.RelativeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.RelativeManageController;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import javax.inject.Inject;

/**
 * 亲友查看详情
 * 
 */
public class RelativeDetailsActivity extends BabyActivity {

	@Inject
	RelativeManageController mController;

	/**
	 * The entry every bind and listener reads; null until it comes from the intent extra or from a
	 * matching entry in a loaded list.
	 */
	private RelativeDO relative;
	private RelativeLayout relativeLayout;
	private LoaderImageView relativeIcon;
	private TextView nickName;
	private TextView recentVisitTimes;
	private TextView identityName;
	private SwitchNewButton uploadSwitch;
	private TextView cancelButton;
	private XiuAlertDialog cancelDialog;
	private LoadingView loadingView;
	/**
	 * Stays 0 when the extra is absent, as getLongExtra returns its default; that is the case when
	 * the screen was opened through start.
	 */
	private long identityUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relative_details);
		readIntentExtras();
		initViews();
		bindListeners();
		// Fetches only when no serialized relative was passed and a positive id was; the data then
		// arrives later through onEventMainThread type 1, so the bindData call below is skipped in
		// that case.
		if (relative == null && identityUserId > 0) {
			requestRelative(identityUserId);
		}
		if (relative != null) {
			bindData();
		}
	}

	private void readIntentExtras() {
		relative = (RelativeDO) getIntent().getSerializableExtra("relative");
		identityUserId = getIntent().getLongExtra("identityUserId", 0);
	}

	private void initViews() {
		titleBarCommon.setTitleRes(R.string.relative_manage_activity_title);
		relativeIcon = (LoaderImageView) findViewById(R.id.livRelativeIcon);
		nickName = (TextView) findViewById(R.id.tvRelativeNickName);
		recentVisitTimes = (TextView) findViewById(R.id.tvRecentVisitTimes);
		identityName = (TextView) findViewById(R.id.tvRelativeName);
		uploadSwitch = (SwitchNewButton) findViewById(R.id.sbtnAllowedUpload);
		cancelButton = (TextView) findViewById(R.id.tvCancleRelative);
		relativeLayout = (RelativeLayout) findViewById(R.id.rlRelative);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
	}

	private void requestRelative(long userId) {
		if (NetWorkStatusUtils.isNetworkAvailable(this)) {
			// loading
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			mController.loadRelativeList(userId);
		} else {
			// no network
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
	}

	private void bindData() {
		ImageLoadParams mImageLoadParams;
		mImageLoadParams = new ImageLoadParams();
		// The chained assignment gives the placeholder and the failure image the same drawable,
		// and the next line likewise sets width and height to the same 25dp size.
		mImageLoadParams.failureHolder = mImageLoadParams.placeholder = R.drawable.all_usericon;
		mImageLoadParams.height = mImageLoadParams.width = DeviceUtils.dp2px(context, 25.0F);
		mImageLoadParams.round = true;
		ImageLoader.getInstance().displayImage(context, relativeIcon, relative.getAvatar(),
				mImageLoadParams, null);
		recentVisitTimes.setText(getString(R.string.relative_details_visit_tims,
				mController.formatCount(relative.getVisit_times())));
		// setCheckWithoutNotify keeps this initial state from firing onCheck, which would
		// otherwise send updatePrivilege for a value nobody changed.
		uploadSwitch.setCheckWithoutNotify(relative.getUpload_privilege() == 1);
		bindIdentity();

		// Since && binds tighter than ||, this hides the row rlItem3 and the cancel button when
		// the active baby is not the user's own, or when it is and this relative is the user; e.g.
		// own baby, relative user id 7, getUserId2 7 gives hidden.
		if (!mController.isOwnActiveBaby()
				|| mController.isOwnActiveBaby()
				&& relative.getUser_id() == mController
				.getUserId2()) {
			findView(R.id.rlItem3).setVisibility(View.GONE);
			findView(R.id.tvCancleRelative).setVisibility(View.GONE);
		}
	}

	private void bindIdentity() {
		// IDENTITY_ID_NONE shows the invite_no_set text instead of an identity name.
		identityName
				.setText(relative.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE ? getString(R.string.invite_no_set)
						: relative.getIdentity_name());
		nickName.setText(relative.getScreen_name());
	}

	/**
	 * The handlers read the relative field when they fire, so after a list load they act on the
	 * entry that bindData stored there.
	 */
	private void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event is logged before the network check, so taps made offline are
				// counted too.
				TongJi.onEvent(mController.getAnalysisParam("qygl-jcgx", false));
				if (NetWorkStatusUtils.isNetworkAvailable(context)) {
					showCancelDialog();
				} else {
					ToastUtils.showToast(context, R.string.network_broken);
				}
			}
		});

		uploadSwitch.setOnCheckListener(new SwitchNewButton.onCheckListener() {
			@Override
			public void onCheck(boolean isChecked) {
				TongJi.onEvent(mController.getAnalysisParam(
						isChecked ? "qygl-yxsczp" : "qygl-byxsczp", false)
						.put("identifyName", relative.getIdentity_name()));
				if (NetWorkStatusUtils.isNetworkAvailable(context)) {
					// The result comes back as a RelativeEvent of type 2.
					mController.updatePrivilege(relative, isChecked);
				} else {
					ToastUtils.showToast(context, R.string.network_broken);
					// Puts the switch back to its previous state without notifying, so onCheck
					// does not run again for the revert.
					uploadSwitch.setCheckWithoutNotify(!isChecked);
				}
			}
		});

		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A changed identity comes back as a RelativeEvent of type 4, which rebinds the
				// identity text here.
				RelativeSelectActivity.start(RelativeDetailsActivity.this,
						relative);
				TongJi.onEvent(mController.getAnalysisParam("qygl-qygx", false));
			}
		});

		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during loading are ignored, so this view starts at most one request at a
				// time.
				if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
					requestRelative(identityUserId);
				}
			}
		});

	}

	private void showCancelDialog() {
		// The dialog is built once and reused; its message keeps the screen name the relative had
		// on first creation.
		if (cancelDialog == null) {
			cancelDialog = new XiuAlertDialog(this,
					getString(R.string.cancel_follow_dialog_title),
					getString(R.string.cancel_relative_dialog_content,
							relative.getScreen_name()));
			cancelDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
				@Override
				public void onOk() {
					// A completed deletion arrives as a RelativeEvent of type 3, which closes this
					// screen.
					mController.deleteRelative(relative);
				}

				@Override
				public void onCancle() {
				}
			});
		}
		cancelDialog.show();
	}

	/**
	 * 预防其他数据操作，涉及到本界面数据更新
	 * 
	 * @param event
	 */
	public void onEventMainThread(RelativeEvent event) {
		if (event != null) {
			// 2: upload privilege changed
			if (event.type == 2) {
				// An entry counts as the same relative only when both user id and baby id match.
				if (event.relative != null && relative != null
						&& relative.getUser_id() == event.relative.getUser_id()
						&& relative.getBaby_id() == event.relative.getBaby_id()) {
					// Only the model field changes; the switch is not rebound here.
					relative.setUpload_privilege(event.accepted ? 1 : 0);
				}
			// 3: relative removed
			} else if (event.type == 3) {
				finish();
			// 4: identity changed
			} else if (event.type == 4) {
				if (event.relative != null && relative != null
						&& relative.getUser_id() == event.relative.getUser_id()
						&& relative.getBaby_id() == event.relative.getBaby_id()) {
					relative.setIdentity_name(event.relative.getIdentity_name());
					relative.setIdentity_id(event.relative.getIdentity_id());
					// Rebinds just the identity name and nickname, not the avatar or counters.
					bindIdentity();
				}
			// 1: relatives loaded
			} else if (event.type == 1) {
				// Only the entry whose user id equals identityUserId is bound. If none matches,
				// the no-data status is shown and the fields stay unbound.
				if (event.relatives != null && event.relatives.size() > 0) {
					for (RelativeDO re : event.relatives) {
						if (re.getUser_id() == identityUserId) {
							RelativeDetailsActivity.this.relative = re;
							bindData();
							break;
						}
					}
					// hidden, or no data when no entry matched
					loadingView.setStatus(relative != null ? 0 : LoadingView.STATUS_NODATA);
				} else {
					// no data
					loadingView.setStatus(LoadingView.STATUS_NODATA);
				}
			}
		}
	}

	/**
	 * 进入亲友界面
	 * 
	 * @param context
	 * @param relative
	 *            选中的亲友对象
	 */
	public static void start(Context context, RelativeDO relative) {
		Intent intent = new Intent(context, RelativeDetailsActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("relative", relative);
		context.startActivity(intent);
	}

	/**
	 * 获取跳转到详情页的intent
	 * 
	 * @param identityUserId
	 *            跳转的亲友id
	 */
	public static Intent buildIntent(long identityUserId) {
		// The intent is built on the application context, which is why FLAG_ACTIVITY_NEW_TASK is
		// added before it is used.
		Intent intent = new Intent(BabyApplication.getContext(),
				RelativeDetailsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("identityUserId", identityUserId);
		return intent;
	}
}
