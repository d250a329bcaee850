/*
 * Shows the device's photos, or its videos when the intent asks for them, in a grid so the user
 * can pick some, then hands the selection to a publishing screen. onCreate reads the extras,
 * builds the title bar and views, then checks login and baby info; the baby-info checks may finish
 * the activity and jump elsewhere. onResume asks for the gallery permission, and once it is
 * granted it starts a load through the controller. Results come back as GetPhotoListEvent in
 * onEventMainThread, which creates or refills TimeAxisPublishAdapter. The selection itself lives
 * in the PhotoController or VideoChooseController singleton, chosen by loadVideo, and the buttons
 * read their counts from there.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.ChooseBucketEvent;
import com.velmefen.baby.event.ChoosePhotoDoneEvent;
import com.velmefen.baby.event.ChooseSrcEvent;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoMultiCropActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.LocalPhotoTotalModel;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.views.stickyGrid.StickyGridHeadersGridView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * @Description 选择照片
 * 
 */
public class TimeAxisPublishActivity extends BabyActivity {

	/**
	 * Source tag passed to the login jump when the user is not logged in.
	 */
	public static String FROM = TimeAxisPublishActivity.class.getSimpleName();
	/**
	 * Request code that onActivityResult matches to recognise a crop result.
	 */
	public static int CROP_CODE = 2003;

	protected TimeAxisPublishAdapter adapter;
	LoadingView loadingView;
	RelativeLayout emptyLayout;

	@Inject
	TimeAxisPublishController controller;

	StickyGridHeadersGridView stickyGridView;

	TextView finishText;
	TextView previewText;
	TextView sourceText;
	boolean sourceChecked;
	public String from;
	public boolean fromHuCai;
	private GridView gridView;
	/**
	 * Handed to the adapter by reference, so the adapter and this activity share one set.
	 */
	public HashSet<Integer> hasAddIdSet = new HashSet<Integer>();
	public int minWidth;
	public int minHeight;
	/**
	 * A value above 0 makes the first non-empty list scroll to the photo nearest this time; 0
	 * disables the scroll.
	 */
	long selectTimeToken = 0;
	/**
	 * One-shot flag, so the scroll to selectTimeToken happens only on the first list event and
	 * later chunks do not jump the grid.
	 */
	boolean needScrollToSelection = true;
	/**
	 * Set by loadBucketPhotos and cleared only by a non-partial list event; while true, back and
	 * the bucket chooser are blocked. Video loads never set it.
	 */
	boolean isLoadingBuckets = false;// 正在加载相册，此时禁止操作
	public int max_num; // 一次选中量
	boolean loadVideo = false; // 是否加载视频

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_axis_publish_page);

		readIntentExtras();
		initTitleBar();

		initViews();
		TimeSyncService.startTimeSyncService(context);
		if (!controller.isLogined2()) {
            ToastUtils.showToastRes(BabyApplication.getContext(), R.string.login_to_up_photo);
			controller.getPregnancyStub().jumpToLoginUnBack2Main(false, FROM);
		} else {
			checkBabyInfo();
		}
	}

	protected void readIntentExtras() {
		selectTimeToken = getIntent().getLongExtra("selectTimeToken", 0);
		loadVideo = getIntent().getBooleanExtra(
				"isLoadVideo", false);
		if (loadVideo) {
			AnalysisClickAgent.onEvent(context,
					controller.getAnalysisParam("spxzy", false));
		}
		from = getIntent().getStringExtra("from");
		// If the intent gives no max_num, video mode allows 99 picks and photo mode allows 999.
		max_num = getIntent().getIntExtra("max_num", loadVideo ? 99 : 999);
	}

	protected void initTitleBar() {
		// The left text, not the left button, opens the bucket chooser in photo mode.
		titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
		if (loadVideo) {
			titleBarCommon
					.setTitleRes(R.string.publish_choos_video);
			titleBarCommon.getLeftTextView().setVisibility(View.GONE);
			titleBarCommon.setRightTextRes(R.string.cancel);
			titleBarCommon.setRightTextListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} else {
			titleBarCommon.setTitleRes(R.string.event_photo_film);
			titleBarCommon.setLeftTextRes(R.string.event_choose_photo);
			titleBarCommon.setLeftTextListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fromHuCai) {
						AnalysisClickAgent.onEvent(context,
								controller.getAnalysisParam("xcdy-xzxc", false));
					} else {
						AnalysisClickAgent.onEvent(context,
								controller.getAnalysisParam("sczpy-wdxc", true));
					}
					// The chooser opens only when the controller already has at least one bucket.
					if (controller.getBucketList() != null
							&& controller.getBucketList().size() > 0) {
						showBucketChooser(controller.getBucketList());
					}
				}
			});
			titleBarCommon.setRightTextRes(R.string.cancel);
			titleBarCommon.setRightTextListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	protected void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_rly);
		stickyGridView = (StickyGridHeadersGridView) findViewById(R.id.gv);
		// stickyGridView and gridView are the same R.id.gv view, cast two ways; the adapter and
		// setSelection go through gridView.
		stickyGridView.setAreHeadersSticky(false);
		gridView = (GridView) findViewById(R.id.gv);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		finishText = (TextView) findViewById(R.id.txt_finish);
		// Starts dimmed because nothing is selected yet; updateFinishButton changes the colour
		// later.
		finishText.setTextColor(SkinManager.getInstance().getColor(
				R.color.white_a_50_percent_transparency));
		finishText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishChoose(false);
			}
		});

		previewText = (TextView) findViewById(R.id.txt_preview);
		previewText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadVideo) {
					AnalysisClickAgent.onEvent(context,
							controller.getAnalysisParam("spxzy-yl", false));
				} else {
					AnalysisClickAgent.onEvent(context,
							controller.getAnalysisParam("xzzp-yl", false));

				}
				PhotoChoosePreviewActivity.entryActivity(
						TimeAxisPublishActivity.this, sourceChecked,
						shouldShowSource(), loadVideo, from);
			}
		});

		sourceText = (TextView) findViewById(R.id.txt_source);
		sourceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(context,
						controller.getAnalysisParam("xzzp-yt", false));
				// The flag is only flipped here; it is passed on to the preview screen and drives
				// the icon in updateSourceButton.
				sourceChecked = !sourceChecked;
				updateSourceButton();
			}
		});
		// Tapping the loading view retries the load for the current source, either all photos or
		// bucketId.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.setVisibility(View.GONE);
				stickyGridView.setVisibility(View.INVISIBLE);
				loadPhotos();
			}
		});
		stickyGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		((TextView) findViewById(R.id.up_photo_button))
				.setText(loadVideo ? getString(R.string.no_video)
						: getString(R.string.no_photo));

		if (fromHuCai) {
			findViewById(R.id.txt_tip).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Outside relative mode, three cases send the user to the quick-set screen and finish: no
	 * active baby, an own baby with id below 1, or an own active baby whose info is incomplete.
	 * After that, in either mode, the identity check runs.
	 */
	private void checkBabyInfo() {
		// 相册不可用则引导设置宝宝信息
		if (!controller.getPregnancyStub().isRelativeVer()) {
			BabyInfoDO bido = controller.getActiveBabyInfoDO2();
			if (bido == null) {
				ToastUtils.showToast(TimeAxisPublishActivity.this, getResources()
						.getString(R.string.need_set_babyinfo));

				BabyTimeJumpDispatcher
						.getInstance()
						.jumpToQuickSetActivityNeedShowPublish(loadVideo);
				finish();
				return;
			} else {
				// 不是亲友状态:1.没有宝宝;2.没有有效宝宝;
				if (bido.getId() < 1 && bido.getIs_own() == 1) {
					ToastUtils.showToast(TimeAxisPublishActivity.this, getResources()
							.getString(R.string.need_set_babyinfo));

					BabyTimeJumpDispatcher
							.getInstance()
							.jumpToQuickSetActivityNeedShowPublish(loadVideo);
					finish();
					return;
				} else {
					if (controller.isOwnActiveBaby()
							&& !controller.isActiveBabyInfoComplete()) {
						ToastUtils.showToast(TimeAxisPublishActivity.this, getResources()
								.getString(R.string.need_set_babyinfo));

						BabyTimeJumpDispatcher
								.getInstance()
								.jumpToQuickSetActivityNeedShowPublish(loadVideo);
						finish();
						return;
					}
				}
			}
		}

		// Missing baby info, or baby info with no identity, goes to the identity chooser.
		BabyInfoDO activeBaby = controller.getActiveBabyInfoDO2();
		// A null baby or IDENTITY_ID_NONE goes to the identity chooser. Otherwise a baby that
		// cannot upload gets only a toast with its nickname, and the activity stays open.
		if (activeBaby == null || activeBaby.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
			// 跳转到选择身份界面
			InviteRelativeActivity.start(TimeAxisPublishActivity.this);
			this.finish();
		} else {
			if (!controller.canUpload()) {

				ToastUtils.showToast(
                        BabyApplication.getContext(),
						String.format(
								getResources()
										.getString(
												R.string.apply_power_to_mama),
                                controller.getBabyNickname()));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so when the permission is granted, coming back from another screen
		// reloads the current source.
		requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission,
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						loadPhotos();
					}

					@Override
					public void onDenied(String permission) {
						ArrayList<String> stringList = new ArrayList<String>();
						stringList.add(permission);
						PermissionsDialogUtil.showDialog(
								TimeAxisPublishActivity.this, stringList);
					}
				});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so PermissionsManager can call the PermissionsResultAction passed in
		// onResume.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/** 相册加载中时不响应返回 */
	@Override
	public void onBackPressed() {
		// Back is ignored while albums load; otherwise the selection in the active controller is
		// cleared before leaving, so it does not carry over to the next visit.
		if (!isLoadingBuckets) {
			controller.clearSelection(loadVideo);
			if (loadVideo) {
				AnalysisClickAgent.onEvent(context,
						controller.getAnalysisParam("spxzy-qx", false));

			} else {
				// 取消
				AnalysisClickAgent.onEvent(context,
						controller.getAnalysisParam("xzzp-cc", false));

			}
			super.onBackPressed();
		}
	}

	public void resetSelectCount(String text) {
		finishText.setText(text);
	}

	/**
	 * Empty hook that subclasses can override; selectedPhotoListener calls it before refreshing
	 * the buttons.
	 */
	protected void onSelectedPhotosChanged(boolean isAdd,
			List<PhotoModel> list) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles only an OK crop result with data and a non-empty crop_path; anything else leaves
		// the activity as it is.
		if (requestCode == CROP_CODE && resultCode == Activity.RESULT_OK
				&& data != null) {
			String croptPath = data.getStringExtra("crop_path");
			if (StringUtil.isEmpty(croptPath)) {

				return;
			} else {
				VideoChooseModel chooseModel = new VideoChooseModel();

				// Missing extras fall back to the current UTC seconds, 720 by 1280 and zeros; the
				// same crop_path fills both video_url and Url.
				chooseModel.setTime(data.getLongExtra("time", BabyTimeUtil.currentUtcSeconds()));
				chooseModel.setVideo_url(croptPath);
				chooseModel.Url = croptPath;
				int duration = data.getIntExtra("duration", 0);
				chooseModel.setVideo_time(duration);
				chooseModel.setDuration(
						BabyTimeUtil.formatDuration(duration));
				chooseModel.setWidth(data.getIntExtra("width", 720));
				chooseModel.setHeight(data.getIntExtra("height", 1280));
				chooseModel.setVideo_size(data.getLongExtra("size", 0));
				chooseModel.setStart_time(data
						.getLongExtra("start_time", 0));
				chooseModel
						.setEnd_time(data.getLongExtra("end_time", 0));
				chooseModel.setSrcDuration(data.getLongExtra(
						"src_duration", 0));

				VideoPublishActivity.entryActivity(this, chooseModel, from,
						false);
				finish();
			}
		}
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// bUseCustomAnimation is inherited; while it is false, every transition request is
		// replaced with a slide in from the bottom.
		if (bUseCustomAnimation) {
			super.overridePendingTransition(enterAnim, exitAnim);
		} else {
			super.overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.baby_anim_none);
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Calls super directly so the override above does not swap the exit animation for the
		// slide-in one.
		if (!bUseCustomAnimation) {
			super.overridePendingTransition(R.anim.baby_anim_none,
					R.anim.slide_out_to_bottom);
		}
	}

	private void loadPhotos() {
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		if (loadVideo) {
			// The argument passed to the controller is the negation of fromHuCai, here and in
			// loadBucketPhotos.
			controller.loadVideoList(!fromHuCai);
		} else {
			loadBucketPhotos(isAll, bucketId);
		}
		// 相册隐私说明
		if (FileStoreProxy.getBoolean("is_first_in_baby_photo", true) && !fromHuCai) {
			showPrivateTipDialog();
			FileStoreProxy.setBoolean("is_first_in_baby_photo", false);
		}
	}

	/**
	 * The current photo source: isAll true loads every photo, and bucketId is used only once a
	 * ChooseBucketEvent sets isAll false.
	 */
	public boolean isAll = true;
	public long bucketId = -1;

	private void loadBucketPhotos(boolean isAll, long bucketId) {
		// Set before the load starts, so the back and bucket-chooser guards take effect at once.
		isLoadingBuckets = true;
		if (isAll) {
			controller.loadPhotoList(!fromHuCai);
		} else {
			controller.loadPhotoListByBucket(bucketId, !fromHuCai);
		}
	}

	/** 完成照片选择，去下一个页面 */
	protected void finishChoose(boolean selectFromPreview) {
		if (loadVideo) {
			if (!selectFromPreview) {
				AnalysisClickAgent.onEvent(context,
						controller.getAnalysisParam("spxzy-wc", true));
			}
		} else {
			AnalysisClickAgent.onEvent(context,
					controller.getAnalysisParam("sczpy-sc", true));
		}
		// Reads the selection from the controller; if it is empty, the user gets a toast and the
		// activity stays open.
		List<PhotoModel> list = controller.getMediaList(loadVideo);
		if (list == null || list.size() == 0) {

			ToastUtils.showToast(this, "还未选择照片哦~");
		} else {
			if (loadVideo) {
				boolean longVideo = false;
				// 长于3min
				for (PhotoModel photoModel : list) {
					VideoChooseModel videoChooseModel = (VideoChooseModel) VideoChooseController
							.getInstance().getById(photoModel.Id);
					if (videoChooseModel == null) {
						VideoChooseModel model = (VideoChooseModel) photoModel;
						if (model.getSrcDuration() > 3 * 60 * 1000) {
							longVideo = true;
							break;
						}
					}
				}

				if (longVideo) {
					VideoMultiCropActivity.enterActivity(
							TimeAxisPublishActivity.this, from, true);
				} else {
					EventsPublishActivity.entryActivity(
							TimeAxisPublishActivity.this, from, !loadVideo,
							loadVideo);
				}
			} else {
				boolean isMulti = false;
				// Groups photos by getChinaTime: two photos with the same string open the
				// single-event screen, and any second distinct value opens the multi-event screen.
				Set<String> dates = new HashSet<String>();
				for (PhotoModel photoModel : list) {
					dates.add(photoModel.getChinaTime());
				}
				isMulti = dates.size() > 1;
				// 涉及多个时间
				if (isMulti) {
					EventsPublishActivity.entryActivity(
							TimeAxisPublishActivity.this, from, !loadVideo,
							loadVideo);
				} else {
					EventPublishActivity.entryActivity(
							TimeAxisPublishActivity.this, from, true);
				}
			}

			// Reached only with a non-empty selection, after the next screen has been started.
			finish();
		}
	}

	protected void updateFinishButton() {
		int count = getSelectedCount();
		// With 0 selected, finish and preview are disabled; with 3 selected the label reads
		// "(3)完成".
		if (count == 0) {
			finishText.setTextColor(getResources().getColor(
					R.color.white_a_50_percent_transparency));
			finishText.setEnabled(false);
			previewText.setEnabled(false);
			resetSelectCount("完成");
		} else {
			finishText.setTextColor(getResources().getColor(R.color.white_a));
			finishText.setEnabled(true);
			previewText.setEnabled(true);
			resetSelectCount("(" + count + ")" + "完成");
		}
	}

	public int getSelectedCount() {
		return loadVideo ? VideoChooseController.getInstance().getSelectedCount()
				: PhotoController.getInstance().getSelectedCount();
	}

	private void updateSourceButton() {
		List<PhotoModel> _list = getSelectedPhotos();

		if (_list == null || _list.size() == 0) {
			sourceText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.photo_icon_nochoice_gray, 0, 0, 0);
		}

		// The icon reflects sourceChecked.
		sourceText.setCompoundDrawablesWithIntrinsicBounds(sourceChecked ? R.drawable.photo_icon_choice
				: R.drawable.photo_icon_nochoice_gray, 0, 0, 0);
	}

	/**
	 * The same loadVideo switch as getSelectedCount, so the counts and lists always come from the
	 * same controller.
	 */
	private List<PhotoModel> getSelectedPhotos() {
		return loadVideo ? VideoChooseController.getInstance().getSelectedList()
				: PhotoController.getInstance(BabyApplication.getContext()).getSelectedList();
	}

	public void onEventMainThread(TimeAxisPublishController.GetPhotoListEvent event) {
		handlePhotoList(event);
	}

	public void onEventMainThread(ChooseSrcEvent event) {
		sourceChecked = event.fromCamera;
		updateSourceButton();
	}

	/**
	 * Keeps only the items whose Id is in selectedIds. For example, with [A,B,C] and the ids
	 * {A,C}: A is kept, i becomes 1, B is removed, C shifts to index 1 and is kept, and the loop
	 * ends.
	 */
	public void onEventMainThread(ChoosePhotoDoneEvent event) {
		HashSet<Long> selectedIds = event.selectedIds;
		List<PhotoModel> allList = getSelectedPhotos();
		// 移除后列表变短，此时不前移下标
		for (int i = 0; i < allList.size();) {
			if (!selectedIds.contains(allList.get(i).Id)) {
				removePhoto(allList.get(i));
			} else {
				i++;
			}
		}

		adapter.notifyDataSetChanged();
		updateSourceButton();
		updateFinishButton();

		// Passing true skips the video "done" analytics event in finishChoose, since the preview
		// screen finished the choice.
		if (event.success) {
			finishChoose(true);
		}
	}

	private void removePhoto(PhotoModel model) {
		if (loadVideo) {
			// In video mode an item is removed by toggling it, which deselects it because it was
			// selected.
			VideoChooseController.getInstance().toggleSelected(model);
		} else {
			PhotoController.getInstance(context).remove(model);
		}

	}

	/**
	 * An empty or null index list shows the empty layout and disables the buttons. The first
	 * non-empty event creates the adapter. Later events either replace the model or, when
	 * isLargeList is set, append the new index list to the adapter's list.
	 */
	protected void handlePhotoList(TimeAxisPublishController.GetPhotoListEvent event) {
		LocalPhotoTotalModel model = event.model;
		final boolean isPartial = event.isPartial;
		if (model == null || model.getmIndexList() == null
				|| model.getmIndexList().size() <= 0) {
			LogUtils.d("VelmefenActivity", "getPhotoList is null, 显示无相册,底层返回数据为空");
			this.loadingView.setStatus(0);
			emptyLayout.setVisibility(View.VISIBLE);
			finishText.setTextColor(getResources().getColor(
					R.color.white_a_50_percent_transparency));
			finishText.setEnabled(false);
			previewText.setEnabled(false);

		} else {
			emptyLayout.setVisibility(View.GONE);
			this.loadingView.setStatus(0);
			stickyGridView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new TimeAxisPublishAdapter(
						BabyApplication.getContext(),
						model, controller, selectedPhotoListener,
						max_num, fromHuCai, loadVideo, hasAddIdSet, minWidth,
						minHeight);
				adapter.setRelativeMode(controller.isRelativeVersion());
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				if (!event.isLargeList){
					adapter.setModel(model);
				}else{
					adapter.getPhotoList()
							.addAll(model.getmIndexList());
				}
				adapter.notifyDataSetChanged();
			}
			// The section map is replaced on every event, so headers match the latest model.
			adapter.setSectionMap(model.getAllMap());
			if (selectTimeToken > 0 && needScrollToSelection) {
				needScrollToSelection = false;
				int selectPosition = controller.timeAxisPublishManager.findNearestPhotoPos(selectTimeToken);
				// A negative position means no match was found, so the grid is not moved.
				if (selectPosition >= 0) {
					gridView.setSelection(selectPosition);
				}
			}
		}

		// Partial events leave isLoadingBuckets set until the final chunk arrives.
		if (!isPartial) {
			isLoadingBuckets = false;
		}

	}

	private StickGridHeadersBabyBaseAdapter.OnSelectedPhotoListener selectedPhotoListener = new StickGridHeadersBabyBaseAdapter.OnSelectedPhotoListener() {
		@Override
		public void onPhotoClick(PhotoModel model, int position) {
			if (fromHuCai) {
				TongJi.onEvent("xcdy-ckdt");
			} else {
				// 点击查看大图
				AnalysisClickAgent.onEvent(context,
						controller.getAnalysisParam("xzzp-ckdt", false));
			}
			// Opens the preview at the tapped grid position within the current bucketId, along
			// with the selection limits and the source flag.
			PhotoChoosePreviewActivity.entryActivity(
					TimeAxisPublishActivity.this, bucketId, position,
					sourceChecked, shouldShowSource(), loadVideo, max_num,
					fromHuCai, from);
		}

		@Override
		public void onSelectChanged(boolean isAdd, List<PhotoModel> photoList) {
			onSelectedPhotosChanged(isAdd, photoList);
			updateFinishButton();
			updateSourceButton();
		}
	};

	/**
	 * Returns false here, so the preview screen is told not to show the source option; subclasses
	 * may override it.
	 */
	protected boolean shouldShowSource() {
		return false;
	}

	protected void showBucketChooser(List<BucketModel> buckets) {
		// While albums load, the user gets a toast instead of the chooser.
		if (isLoadingBuckets) {
			ToastUtils.showToast(this, "正在努力加载相册，请稍后~");
		} else {
			ChooseBucketActivity.enterActivity(TimeAxisPublishActivity.this,
					buckets, fromHuCai);
		}
	}

	/**
	 * 相册隐私说明
	 */
	private void showPrivateTipDialog() {
		final VelmefenDialog dialog = new VelmefenDialog(this,
				R.style.publish_popup_dialog);
		dialog.requestWindowFeature(-1);
		dialog.setContentView(R.layout.layout_photo_private_tip);
		// 获取对话框的窗体
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0xff00));
		// 垂直居中显示
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		dialogWindow.setWindowAnimations(R.style.dialog_fade_anim); // 添加动画
		// Only the button closes the dialog, because touching outside is disabled below.
		dialog.findViewById(R.id.img_begin).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Switches to a single bucket: hides the grid, shows loading, sets the title to the bucket
	 * name and loads only that bucket.
	 */
	public void onEventMainThread(ChooseBucketEvent event) {
		emptyLayout.setVisibility(View.GONE);
		stickyGridView.setVisibility(View.INVISIBLE);
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		isAll = false;
		bucketId = event.bucket.Id;
		titleBarCommon.setTitle(event.bucket.Name);
		loadBucketPhotos(isAll, bucketId);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
	 */
	public static void enterActivity(Context context, boolean loadVideo,
			String from) {
		Intent intent = new Intent();
		intent.setClass(context, TimeAxisPublishActivity.class);
		intent.putExtra("from", from);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isLoadVideo", loadVideo);
		context.startActivity(intent);
	}

	/***
	 * 跳转到发布首页面
	 */
	public static void enterActivity(Context context, long timeToken,
			String from) {
		Intent intent = new Intent();
		intent.setClass(context, TimeAxisPublishActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", from);
		intent.putExtra("selectTimeToken", timeToken);
		context.startActivity(intent);

	}

	/**
	 * Carries no extras, so it opens in photo mode with no time token and a null from.
	 */
	public static Intent buildIntent() {
		Intent intent = new Intent();
		intent.setClass(BabyApplication.getContext(), TimeAxisPublishActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

}
