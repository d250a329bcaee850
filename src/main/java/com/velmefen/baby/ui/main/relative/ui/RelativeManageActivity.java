/*
 * Lists the relatives of the active baby in two stacked lists: a header view holding a ListViewEx
 * with RelativeManageAdapter is placed as header of a ListView backed by TargetRelativeAdapter.
 * Both adapters read the one relatives list, which this activity fills and edits in place. Whether
 * the current user owns the baby decides the title's invite action and whether rows are editable.
 * loadRelatives asks the controller for data; the answer and later edits from other screens arrive
 * as RelativeEvent in onEventMainThread, where type 1 replaces the list and types 2 to 4 patch,
 * remove or re-group single entries.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.RelativeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.RelativeManageController;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 亲友管理界面
 * 
 */
public class RelativeManageActivity extends BabyActivity {

	@Inject
	RelativeManageController mController;

	/**
	 * The same instance is handed to RelativeManageAdapter, so it is cleared and refilled, never
	 * replaced, to keep the adapter showing it.
	 */
	private List<RelativeDO> relatives = new ArrayList<RelativeDO>();
	private BabyInfoDO babyInfo;
	private Context context;

	/***
	 * 头部item
	 */
	private ListViewEx listView;
	private RelativeManageAdapter adapter;
	/**
	 * 底部item
	 */
	private ListView targetListView;
	private TargetRelativeAdapter targetAdapter;
	
	private LinearLayout noDataLayout;

	/**
	 * 无数据的时候显示的邀请
	 */
	private TextView inviteButton;
	private LoadingView loadingView;

	/** 分割线 **/
	private View dividerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relative_manage);
		context = this;
		initView();
		loadRelatives();
	}

	private void initView() {
		babyInfo = mController.getActiveBabyInfoDO2();
		String title = babyInfo != null ? babyInfo.getNickname() : "宝宝";
		title = (BabyUIUtil.truncateByWidth(title, 8, "..."));

		// isMaster is true only when baby info exists and its owner's user id equals the current
		// user's id; it picks the title's right text and makes both adapters editable or not.
		boolean isMaster = (babyInfo != null && babyInfo.getUser_id() == mController
				.getUserId2());
		titleBarCommon.setTitle(getString(R.string.relative_manage_list_title,
				title));
		titleBarCommon.setRightTextRes(isMaster ? R.string.relative_manage_invite
				: -1);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
		inviteButton = (TextView) findViewById(R.id.tvInviteRelative);
		View header = ViewFactory.from(context).getLayoutInflater()
				.inflate(R.layout.layout_relative_manage_header, null);
		dividerView = header.findViewById(R.id.view_diver);
		listView = (ListViewEx) header.findViewById(R.id.lvRelative);
		// The click handler indexes the shared relatives list with the row position; the adapter
		// calls it only when editable, that is, when isMaster.
		adapter = new RelativeManageAdapter(context, relatives,
				new RelativeManageAdapter.MItemClicked() {
					@Override
					public void onItemClicked(int position) {
						RelativeDetailsActivity
								.start(context, relatives.get(position));
						TongJi.onEvent(mController.getAnalysisParam(
								"qylb-qygl", false));
					}
				}, isMaster);
		listView.setAdapter(adapter);

		targetListView = (ListView) findViewById(R.id.lv_target_rl);
		// The header is added before setAdapter, which ListView required before Android 4.4.
		targetListView.addHeaderView(header);
		targetAdapter = new TargetRelativeAdapter(this,
				new TargetRelativeAdapter.TarInviteCall() {
					@Override
					public void onInvite(int position) {
						TongJi.onEvent(mController.getAnalysisParam(
								"qylb-yqqy", false));
						InviteRelativeDetailsActivity.start(context);

					}
				}, isMaster);
		targetListView.setAdapter(targetAdapter);
		bindListeners();
	}

	private void loadRelatives() {
		if (NetWorkStatusUtils.isNetworkAvailable(context)) {
			// loading
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			// With no baby info nothing is requested, so the loading status is hidden again.
			if (babyInfo != null) {
				mController.loadRelativeList(-1);
			} else {
				loadingView.setStatus(0);
				updateEmptyState();
			}
		} else {
			// no network
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
	}

	private void bindListeners() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during loading are ignored, so a retry never overlaps a running request.
				if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
					loadRelatives();
				}
			}
		});
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/** 检测网络 **/
				if (!NetWorkStatusUtils.isConnected(RelativeManageActivity.this)) {
					ToastUtils.showToast(RelativeManageActivity.this,
							R.string.time_axis_load_net_error);
				} else {
					/** 检测邀请数量是否达到上限 **/
					if (mController.getOwnInviteCount() >= 100) {
						ToastUtils.showText(
								RelativeManageActivity.this,
								RelativeManageActivity.this
										.getString(R.string.invite_count_beyond));
					} else {
						// Reached only below 100 invites; e.g. a count of 99 opens the invite
						// screen, while 100 showed the invite_count_beyond text instead.
						InviteRelativeDetailsActivity.start(context);
						TongJi.onEvent(mController.getAnalysisParam(
								"qygl-yqqy", false));
						// A second, general invite event is logged with a "from" value naming this
						// screen.
						TongJi.onEvent(TongJi
								.createParamWithMode(
										"yqqy", false)
								.put("from", "亲友管理"));
					}
				}
			}
		});

		titleBarCommon.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TongJi.onEvent(TongJi.createParamWithMode(
						"qylb-yqqy", false));
				InviteRelativeDetailsActivity.start(context);
			}
		});
	}

	/** 更新当 ListView item 为空的状态 **/
	private void updateEmptyState() {
		// 改变空白状态
		if (relatives == null || relatives.size() == 0) {
			// The divider and the upper list are hidden together with the empty layout shown, and
			// the reverse below.
			noDataLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 预防其他数据操作，涉及到本界面数据更新
	 * 
	 * @param event
	 */
	public void onEventMainThread(RelativeEvent event) {
		if (event != null) {
			// 1: relatives loaded
			if (event.type == 1) {
				if (event.relatives != null && event.relatives.size() > 0) {
					// Refilled in place so RelativeManageAdapter, which holds this list, sees the
					// new entries after notifyDataSetChanged.
					relatives.clear();
					relatives.addAll(event.relatives);
					listView.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					// The target adapter is given the same list and is told about it separately.
					targetAdapter.setRelatives(relatives);
					targetAdapter.notifyDataSetChanged();
				} else {
					// On an empty or null result the old entries stay, and updateEmptyState
					// decides visibility from them.
					updateEmptyState();
				}
				// hidden
				loadingView.setStatus(0);
			// 2: upload privilege changed
			} else if (event.type == 2) {
				if (event.relative != null) {
					for (RelativeDO relative : relatives) {
						if (relative.getUser_id() == event.relative.getUser_id()
								&& relative.getBaby_id() == event.relative
										.getBaby_id()) {
							// Every entry with the same user id and baby id is updated in place;
							// no adapter is notified here.
							relative.setUpload_privilege(event.accepted ? 1 : 0);
						}
					}
				}
			// 3: relative removed
			} else if (event.type == 3) {
				if (event.relative != null) {
					for (RelativeDO relative : relatives) {
						if (relative.getUser_id() == event.relative.getUser_id()
								&& relative.getBaby_id() == event.relative.getBaby_id()) {
							// The loop breaks straight after remove, so the for-each iterator is
							// not advanced over the changed list, which would throw
							// ConcurrentModificationException.
							relatives.remove(relative);
							adapter.notifyDataSetChanged();
							targetAdapter.removeRelative(relative);
							targetAdapter.notifyDataSetChanged();
							// Removing the last entry switches the screen to the no-data layout.
							updateEmptyState();
							break;
						}
					}
				}
			// 4: identity changed
			} else if (event.type == 4) {
				if (event.relative != null) {
					for (RelativeDO relative : relatives) {
						if (relative.getUser_id() == event.relative.getUser_id()
								&& relative.getBaby_id() == event.relative
										.getBaby_id()) {
							// moveIdentity gets the old identity id before the next lines
							// overwrite it with the new one, so this order must stay.
							targetAdapter.moveIdentity(
									relative.getIdentity_id(),
									event.relative.getIdentity_id());
							relative.setIdentity_name(event.relative
									.getIdentity_name());
							relative.setIdentity_id(event.relative
									.getIdentity_id());
							adapter.notifyDataSetChanged();
							targetAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 进入亲友管理界面
	 * 
	 * @param context
	 */
	public static void enterActivity(Context context) {
		Intent intent = new Intent(context, RelativeManageActivity.class);
		// setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK only, allowing a
		// start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
