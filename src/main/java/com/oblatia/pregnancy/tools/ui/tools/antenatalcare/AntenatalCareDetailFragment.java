/*
 * Shows the antenatal check detail for one pregnancy week. The fragment reads a week number and a
 * first-load flag from its arguments and asks the injected controller for local or fresh data. It
 * renders only when an AntenatalCareDetailEvent for that same week arrives on the main thread. The
 * page shows B-scan items, the check date and reminder, the check content, a week note and a grid
 * of report photos. The photo list is shared by the grid adapter, the picker, the preview and the
 * save path, and it carries a placeholder "add" entry. Date and reminder choices are written
 * through the controller at once, while photo changes are only marked dirty and saved in
 * onDestroy.
 */
package com.oblatia.pregnancy.tools.ui.tools.antenatalcare;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.tools.event.AddAntenatalCareImageEvent;
import com.oblatia.pregnancy.tools.event.AntenatalCareDetailEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 产检
 */
public class AntenatalCareDetailFragment extends PregnancyToolsBaseFragment {

	/**
	 * Upper bound on report photos. The placeholder cell is only added while fewer entries than
	 * this are held, and insertPhotos trims the list back to this size.
	 */
	public static final int MAX_PHOTO_COUNT = 12;

	/**
	 * Sentinel path that stands for the "add photo" cell in photoPaths. Every path that previews,
	 * counts or saves real photos skips or strips it.
	 */
	public static final String NONE_IMAGE_TAG = "noneImage";

	@Inject
	AntenatalCareDetailController controller;

	/**
	 * Set only from an AntenatalCareDetailEvent whose gcid matches weekTime. It is null until
	 * then, so the handlers that read it depend on the detail having arrived.
	 */
	AntenatalCareUserDataDO userData;

	// 时间
	int weekTime;

	TextView promptText;

	TextView vaccineTimeText;

	GridViewEx photoGridView;

	ScrollView scrollView;

	AntenatalCareDetailImageAdapter photoAdapter;

	/**
	 * Position at which insertPhotos inserts newly picked photos. It is set to the tapped
	 * placeholder's position, and reset to 0 when deletions leave only the placeholder.
	 */
	int selectedPhotoIndex = 0;

	boolean isResumed;

	private LoadingView loadingView;
	private MeasureGridView bscanGridView;

	private LinearLayout uploadLayout;

	private RelativeLayout vaccineTimeLayout;

	private TextView checkContentText;

	private TextView weekExplainText;
	private RelativeLayout bscanMoreLayout;
	/**
	 * Built anew on each showDetail; the "more" handler swaps its items for the full list.
	 */
	private BScanGridViewAdapter bscanAdapter;
	private TextView bscanMoreText;
	/**
	 * 检查内容 查看更多
	 */
	private RelativeLayout contentMoreLayout;
	private TextView contentMoreText;
	/**
	 * 是否首次加载，决定数据的加载方式
	 */
	private boolean isFirst;

	/**
	 * 提醒文字
	 */
	private TextView remindSettingText;
	private LinearLayout remindLayout;
	private TextView remindTimeText;

	private ImageView vaccineArrowImage;

	private RelativeLayout remindContainLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected int getLayout() {
		return R.layout.antenatal_care_fragment_detial;
	}

	@Override
	protected void initView(View view) {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		uploadLayout = (LinearLayout) view.findViewById(R.id.ll_upload);
		bscanGridView = (MeasureGridView) view.findViewById(R.id.tool_bscan_girvView);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		vaccineTimeText = (TextView) view.findViewById(R.id.tvVaccineTime);
		vaccineTimeLayout = (RelativeLayout) view.findViewById(R.id.vaccine_time_layout);
		checkContentText = (TextView) view.findViewById(R.id.checkContent);
		weekExplainText = (TextView) view.findViewById(R.id.weekExplain);
		promptText = (TextView) view.findViewById(R.id.tvPrompt);
		photoGridView = (GridViewEx) view.findViewById(R.id.gridviewEx);
		contentMoreLayout = (RelativeLayout) view.findViewById(R.id.content_more);
		contentMoreText = (TextView) view.findViewById(R.id.tv_content_more);
		bscanMoreLayout = (RelativeLayout) view.findViewById(R.id.bscan_more);
		bscanMoreText = (TextView) view.findViewById(R.id.tv_bscan_more);
		remindSettingText = (TextView) view.findViewById(R.id.tv_setting_remind_time);
		remindLayout = (LinearLayout) view.findViewById(R.id.ll_remind);
		remindTimeText = (TextView) view.findViewById(R.id.tv_remind_time);
		vaccineArrowImage = (ImageView) view.findViewById(R.id.vaccine_time_rightarrow);
		remindContainLayout = (RelativeLayout) view.findViewById(R.id.remind_contain);
		titleBarCommon.setCustomTitleBar(-1);
		bindClickListeners();
		// Must run before loadData, which takes its week and its load path from the values set
		// here.
		readArguments();
		// 显示加载条
		loadData();
	}

	/**
	 * Missing keys fall back to week 1 and a first load, so the default path reads local data.
	 */
	private void readArguments() {
		Bundle bundle = getArguments();
		weekTime = bundle.getInt("time", 1);
		isFirst = bundle.getBoolean("isFirst", true);
	}

	/**
	 * 读取灌装 数据
	 */
	private void loadData() {
		// The content stays hidden behind the loading view until showDetail makes it visible
		// again.
		scrollView.setVisibility(View.GONE);
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		// A first load reads stored data through loadLocalDetail; otherwise loadDetail is used.
		// Either way the result comes back only through onEventMainThread.
		if (isFirst) {
			controller.loadLocalDetail(weekTime);
		} else {
			controller.loadDetail(weekTime);
		}
	}

	/**
	 * 获取当前宫卡数据
	 */
	public void onEventMainThread(AntenatalCareDetailEvent event) {
		// An event with no data, or carrying another week's gcid, leaves this page untouched.
		if (event.userData != null && event.userData.getGcid() == weekTime) {
			loadingView.setStatus(0);
			userData = event.userData;
			// Runs again each time a matching event arrives, for example after showTimePicker
			// reloads the local detail.
			showDetail();
		}
	}

	private void bindClickListeners() {
		// Replaces the capped first twelve B-scan items with the whole list and hides the button,
		// so it acts once per render.
		bscanMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bscanAdapter.setItems(userData.getbScanDOList());
				bscanMoreLayout.setVisibility(View.GONE);
			}
		});
		remindSettingText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjzs-szcjsj");
				// A check time of 0 means no date has been chosen yet, so the date picker opens
				// instead of the reminder picker.
				if (userData.getGravidity_check_time() == 0) {
					showTimePicker(R.string.antenatalcare_detail_time);
				} else {
					showRemindPicker();
				}
			}
		});
		remindContainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRemindPicker();
			}
		});
		vaccineTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjxq-cjsj");
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjsjb-bjsj");
				showTimePicker(R.string.antenatalcare_detail_time);
			}
		});
	}

	protected void showDetail() {
		// The grid shows at most twelve items at first. With 15 items it shows items 0–11 and
		// reveals the "more" row; with 12 or fewer it shows all of them and leaves the row as laid
		// out.
		if (userData.getbScanDOList().size() > 12) {
			bscanAdapter = new BScanGridViewAdapter(getContext(), userData.getbScanDOList().subList(0, 12));
			bscanMoreLayout.setVisibility(View.VISIBLE);
		} else {
			bscanAdapter = new BScanGridViewAdapter(getContext(), userData.getbScanDOList());
		}
		bscanGridView.setAdapter(bscanAdapter);
		// Rebuilt from the stored antenatal time on every render. It is later used as the date
		// picker's initial value and as the base time for reminder records.
		remindCalendar = controller.toCalendar(userData.getAntenatalTime());
		updateCheckTimeText(remindCalendar);
		setRemindText(userData.getNoticeStr());
		initPhotos();
		checkContentText.setText(userData.getCheck_desc());
		// The line count is only known after layout, so the check is deferred by 20 ms. Text
		// longer than four lines is clamped, and the "more" row restores the full count.
		checkContentText.postDelayed(new Runnable() {
			@Override
			public void run() {
				final int lineCount = checkContentText.getLineCount();
				if(lineCount > 4){
					contentMoreLayout.setVisibility(View.VISIBLE);
					checkContentText.setMaxLines(4);
					contentMoreText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							checkContentText.setMaxLines(lineCount);
							contentMoreLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		},20);
		weekExplainText.setText(userData.getWeek_focus());
		// Revealing the scroll view last keeps the page hidden while its fields are being filled.
		scrollView.setVisibility(View.VISIBLE);
	}

	private void setRemindText(String noticeStr){
		// Falls back to a fixed default reminder text when no notice string is stored.
		remindTimeText.setText(TextUtils.isEmpty(noticeStr) ? "提前一天10:00提醒产检" : noticeStr);
	}

	/**
	 * 处理照片
	 */
	private void initPhotos() {
		// The list is parsed from the stored JSON array only on the first render. Later renders
		// keep the in-memory list, so unsaved additions and deletions survive a reload.
		if (photoPaths == null) {
			if (userData.getCheck_photosList() == null) {
				photoPaths = new ArrayList<String>();
			} else {
				photoPaths = (List<String>) JSONArray.parse(userData.getCheck_photosList());
			}
		}
		// onDestroy later reads the photo list back through userData to strip the placeholder
		// before saving.
		userData.setCheck_photos(photoPaths);
		// The placeholder is appended once while there is room. For example, 3 stored photos
		// become 4 entries with the add cell last, while a full list of 12 gets none.
		if (photoPaths.size() < MAX_PHOTO_COUNT && !photoPaths.contains(NONE_IMAGE_TAG))
			photoPaths.add(NONE_IMAGE_TAG);
		photoAdapter = new AntenatalCareDetailImageAdapter(getContext(), photoPaths);
		promptText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjzs-sccjbg");
				choosePhoto();
			}
		});
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Every grid tap first requests the camera/gallery permission set. The tap is
				// handled only once that is granted; a denial shows a toast and a dialog naming
				// the denied permission.
				PregnancyToolBaseActivity mActivity = (PregnancyToolBaseActivity) getActivity();
				mActivity.requestPermissions(getActivity(), PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {
					public void onGranted() {
						onPhotoClick(position);
					}

					@Override
					public void onDenied(String permission) {
						ToastUtils.showToastSafely(getActivity(), R.string.camera_permission);
						ArrayList<String> permissions = new ArrayList<>();
						permissions.add(permission);
						PermissionsDialogUtil.showPermissionDialog(getActivity(), permissions);
					}
				});
			}
		});
		updatePhotoVisibility();

	}

	private void onPhotoClick(final int position) {
		// Position 5 acts as an expand cell while the adapter is collapsed, so the first tap there
		// only expands the grid and opens nothing.
		if (position == 5 && photoAdapter.isExpanded() == false) {
			photoAdapter.setExpanded(true);
			photoAdapter.notifyDataSetChanged();
		} else {
			// A real photo opens the preview. The placeholder instead records its position as the
			// insert point and opens the picker.
			if (!NONE_IMAGE_TAG.equals(photoPaths.get(position))) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				for (String temp : photoPaths) {
					if (!NONE_IMAGE_TAG.equals(temp))
						imageUrls.add(temp);
				}
				previewPhoto(position);
			} else {
				selectedPhotoIndex = position;
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjbg-sccj");
				choosePhoto();
			}
		}
	}

	private void previewPhoto(final int position) {
		List<PreviewImageModel> data = new ArrayList<PreviewImageModel>();
		// Preview entries skip the placeholder. While the placeholder sits after the real photos,
		// the grid position and the delete index from the preview both line up with photoPaths.
		for (String path : photoPaths) {
			if (!NONE_IMAGE_TAG.equals(path)) {
				PreviewImageModel model = new PreviewImageModel();
				model.url = path;
				data.add(model);
			}
		}

		com.oblatia.framework.ui.photo.PreviewImageActivity.enterActivity(getActivity(), false, false, 2, data, position, new PreviewImageActivity.OnOperationListener() {
			@Override
			public void onDelete(int index) {
				// After a removal, a full list that had no placeholder gets one back: 12 photos
				// drop to 11 plus the add cell. When only the placeholder remains, the insert
				// point resets to 0.
				photoPaths.remove(index);
				if (!photoPaths.get(photoPaths.size() - 1).equals(AntenatalCareDetailFragment.NONE_IMAGE_TAG)) {
					photoPaths.add(AntenatalCareDetailFragment.NONE_IMAGE_TAG);
				} else if (photoPaths.size() == 1) {
					selectedPhotoIndex = 0;
				}
				updatePhotoVisibility();
				// Deletions are not saved here; the dirty flag defers saving to onDestroy.
				isDataChanged = true;
				photoAdapter.notifyDataSetChanged();
			}
		});
	}

	private void updatePhotoVisibility() {
		// A size above one means at least one real photo besides the placeholder, so the grid
		// replaces the upload prompt.
		if (photoPaths.size() > 1) {
			photoGridView.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.GONE);
		} else {
			photoGridView.setVisibility(View.GONE);
			uploadLayout.setVisibility(View.VISIBLE);
		}
	}

	private void choosePhoto() {
		// The placeholder is counted in size, hence the +1. With 4 photos plus the placeholder
		// (size 5), 12 - 5 + 1 = 8 more photos can be picked.
		final int maxCount = MAX_PHOTO_COUNT - photoPaths.size() + 1;
		final OnSelectPhotoListener listener = new OnSelectPhotoListener() {
			@Override
			public void onResultSelect(List<PhotoModel> photos) {

			}

			@Override
			public void onResultSelectCompressPath(List<String> photos) {
				// Only the compressed paths are used; the raw photo result and cancel are ignored.
				AntenatalCareDetailFragment.this.onPhotosSelected(false, photos);
			}

			@Override
			public void onCancel() {

			}
		};
		PhotoConfig options = new PhotoConfig(maxCount, false, controller.getUserId());
		// The built-in album is switched off. The album entry instead passes through the storage
		// permission check before opening the selector with the same limit and listener.
		options.albumText = "从手机相册选择";
		options.enableDefaultAlbum = false;
		options.albumClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AntenatalCareDetailFragment.this.checkStoragePermission(maxCount, listener);
			}
		};

		com.oblatia.framework.ui.photo.PhotoActivity.enterActivity(getActivity(), "用来选择相册照片上传产检报告", "用来拍摄照片上传产检报告", new ArrayList<PhotoModel>(), options, listener, null);
	}

	private void checkStoragePermission(int maxCount, final OnSelectPhotoListener listener) {
		// Returns silently when the fragment is detached from its activity.
		if (getActivity() == null) {
			return;
		}
		// Permission checks need a VelmefenActivity host. Any other host goes straight to the
		// selector.
		if (!(getActivity() instanceof VelmefenActivity)) {
			openPhotoSelector(maxCount, listener);
			return;
		}
		VelmefenActivity activity = (VelmefenActivity) getActivity();
		// The request is skipped only when both storage permissions are already held. Otherwise a
		// rationale dialog requests both, and only a grant opens the selector; a denial and the
		// dialog buttons do nothing.
		if (activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && activity.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			openPhotoSelector(maxCount, listener);
			return;
		}
		final int max = maxCount;
		activity.requestPermissions("晨星助手想访问您的手机存储权限",
				"用来选择相册照片上传产检报告",
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, true,
				new PermissionsResultAction() {

					@Override
					public void onGranted() {
						openPhotoSelector(max, listener);
					}

					@Override
					public void onDenied(String permission) {

					}
				},
				new XiuAlertDialog.onDialogClickListener() {
					@Override
					public void onOk() {

					}

					@Override
					public void onCancle() {

					}
				});
	}

	private void openPhotoSelector(int maxCount, OnSelectPhotoListener listener) {
		// The limit is set on the controller returned by getInstance before the dock's selector
		// starts, and the same limit is also passed to the selector.
		PhotoController.getInstance(getActivity()).setMaxCount(maxCount);

		PregnancyToolDock.enterToolActivity.startSelectAndUploadPic(getActivity(), true, maxCount, listener);
	}

	/**
	 * 照片选择成功
	 */

	private void onPhotosSelected(final boolean selectCancel, final List<String> completePaths) {
		// Its only caller passes false. A null list is ignored, and any exception from the upload
		// path is printed and swallowed.
		if (!selectCancel && completePaths != null) {
			try {
				uploadPhotos(completePaths);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 发送添加产检图片事件，并把图片加入列表
	 */
	private void uploadPhotos(List<String> completePaths) {
		// The event carries this week's gcid and is posted before the photos are inserted locally;
		// the insert does not wait for any reply.
		EventBus.getDefault().post(new AddAntenatalCareImageEvent(userData.getGcid()));

		insertPhotos(completePaths);
	}

	/**
	 * 更新检查时间文案
	 */
	public void updateCheckTimeText(Calendar calendar) {
		// The two bounds form the week's allowed check window, built from the day offsets stored
		// in userData.
		Calendar startTime = controller.getCalendarOffset(userData.getGravidity_day_str());
		Calendar endTime = controller.getCalendarOffset(userData.getGravidity_day_end());
		// With no check time, or a record time outside the window's day offsets, the window range
		// is shown with the "set time" prompt. Otherwise the chosen date is shown with the
		// reminder row and the arrow.
		if (userData.getGravidity_check_time() == 0 || userData.getTime() < userData.getGravidity_day_str() || userData.getTime() > userData.getGravidity_day_end()) {
			remindLayout.setVisibility(View.GONE);
			remindSettingText.setVisibility(View.VISIBLE);
			vaccineArrowImage.setVisibility(View.GONE);
			vaccineTimeText.setText(StringUtils.buildString(DateUtils.formatDefault(startTime), "~", DateUtils.formatDefault(endTime)));
		} else {
			remindLayout.setVisibility(View.VISIBLE);
			remindSettingText.setVisibility(View.GONE);
			vaccineArrowImage.setVisibility(View.VISIBLE);
			String timeStr = DateUtils.formatDate(calendar, 1);
			vaccineTimeText.setText(timeStr);
		}
	}

	/**
	 * 显示时间设置页面
	 */
	private void showTimePicker(int titleId) {

		// The wheel spans the same window that updateCheckTimeText shows, and it opens at
		// remindCalendar.
		Calendar startTime = controller.getCalendarOffset(userData.getGravidity_day_str());
		Calendar endTime = controller.getCalendarOffset(userData.getGravidity_day_end());
		ThreeWheelModel model = new WheelTimeSelected(startTime, endTime, getString(titleId), remindCalendar)
				.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
					@Override
					public void onDateChanged(int y, int m, int d) {
					}
				});
		ThreeWheelDialog dialog = new ThreeWheelDialog(getContext(), model);
		dialog.setOnValueCallBack(new WheelCallBackValueListener() {
			@Override
			public void onValueSelected(String... params) {
				// Wheel values arrive as strings for the year, the 1-based month and the day.
				// Calendar months are 0-based, so month "3" becomes index 2.
				int year = Integer.valueOf(params[0]).intValue();
				int month = Integer.valueOf(params[1]).intValue();
				int day = Integer.valueOf(params[2]).intValue();
				Calendar temp = Calendar.getInstance();
				// The check time is fixed at 23:59:00.000 on the picked day, so only the day
				// matters when it is compared with the stored time.
				temp.set(year, month - 1, day, 23, 59, 0);
				temp.set(Calendar.MILLISECOND,0);
				// Picking the same day as the stored check time does nothing. A new day rebuilds
				// the notice time from the current advance settings, saves the antenatal time and
				// reloads the local detail, which re-renders through onEventMainThread.
				if (!isSameDate(userData.getGravidity_check_time(), temp)) {
					userData.setNoticeTime(controller.insertRecord(temp.getTimeInMillis(), userData.getRemind_advance_day(), userData.getRemind_advance_hour(), userData.getRemind_advance_millis()));
					remindCalendar = temp;
					isDataChanged = true;
					isTimeChanged = true;
					saveAntenatalTime();
					controller.loadLocalDetail(weekTime);
				}
			}
		});
		dialog.show();
	}

	// 显示提醒时间picker
	private void showRemindPicker() {

		String[] days = controller.getRemindAdvanceOptions();
		String[] hours = controller.getHourOptions();
		String[] minutes = controller.getMinuteOptions();

		ThreeWheelModel threeWheelModel = new ThreeWheelModel();
		threeWheelModel.setTitle("产检提醒");
		threeWheelModel.setFirstValues(days);
		threeWheelModel.setSecondValues(hours);
		threeWheelModel.setThirdValues(minutes);
		// The first wheel lists advance days in reverse, so index = 2 - days: 2 days is index 0
		// and 0 days is index 2. The third wheel steps by 15, so a stored 45 selects index 3.
		threeWheelModel.setFirstSelected(2 - userData.getRemind_advance_day());
		threeWheelModel.setSecondSelected(userData.getRemind_advance_hour());
		threeWheelModel.setThirdSelected(userData.getRemind_advance_millis() / 15);
		ThreeWheelDialog dialog = new ThreeWheelDialog(getContext(), threeWheelModel);
		dialog.setOnIndexCallBack(new WheelCallBackListener() {
			@Override
			public void onIndexSelected(Integer... params) {

				// 第一个滚轮的下标与提前天数的关系为 天数 = 2 - 下标
				if (TextUtils.isEmpty(userData.getNoticeStr())
						|| userData.getRemind_advance_day() != 2 - params[0]
						|| userData.getRemind_advance_hour() != params[1]
						|| params[2] * 15 != userData.getRemind_advance_millis()) {
					// A record is written when no notice string exists yet or any wheel differs
					// from the stored settings. For example, indexes (1, 9, 2) store 1 day, hour 9
					// and 30.
					userData.setNoticeTime(controller.insertRecord(remindCalendar.getTimeInMillis(), 2 - params[0], params[1], params[2] * 15));
					userData.setRemind_advance_day(2 - params[0]);
					userData.setRemind_advance_hour(params[1]);
					userData.setRemind_advance_millis(params[2] * 15);
					// The label joins the day option text, the hour, ":" and the minute part,
					// writing "00" only for 0; the hour and other minutes are not zero-padded.
					String dateStr = StringUtils.buildString(days[params[0]],userData.getRemind_advance_hour(),":",userData.getRemind_advance_millis()==0?"00":userData.getRemind_advance_millis(),"提醒产检");
					userData.setNoticeStr(dateStr);
					setRemindText(dateStr);
					// Reminder settings are saved at once, unlike photos, which wait for
					// onDestroy.
					controller.saveReminderSettings(getContext(), userData);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 判断给定的时间是否在同一天
	 *
	 * @param time     时间戳.
	 * @param calendar 和time进行比较的时间.
	 */
	private boolean isSameDate(long time, Calendar calendar) {
		// Wraps the millisecond time in a Calendar so DateUtils.isSameDay can compare the two by
		// day.
		Calendar sameCalendar = Calendar.getInstance();
		sameCalendar.setTimeInMillis(time);
		return DateUtils.isSameDay(sameCalendar, calendar);
	}

	/**
	 * Null until the first initPhotos runs. After that it is the single list read and changed by
	 * the grid adapter, the picker, the preview and the save path.
	 */
	List<String> photoPaths = null;

	private void insertPhotos(List<String> imageUrls) {
		// New photos go in before selectedPhotoIndex, the tapped placeholder's position, so the
		// placeholder moves after them. If this passes 12, the entry at index 12 is dropped: 11
		// photos plus the add cell, with 1 added, give 13 entries and the trailing add cell goes.
		photoPaths.addAll(selectedPhotoIndex, imageUrls);
		if (photoPaths.size() == MAX_PHOTO_COUNT + 1) {
			photoPaths.remove(MAX_PHOTO_COUNT);
		}
		updatePhotoVisibility();
		// Expanding the adapter keeps the new photos visible even past the collapsed cutoff.
		photoAdapter.setExpanded(true);
		photoAdapter.notifyDataSetChanged();
		isDataChanged = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Photo changes are saved only here, and only once data has loaded and something changed.
		// A trailing placeholder is removed first so the sentinel is not stored.
		if (userData != null && isDataChanged) {
			String endUrl = userData.getCheck_photos().get(userData.getCheck_photos().size() - 1);
			if (AntenatalCareDetailFragment.NONE_IMAGE_TAG.equals(endUrl)) {
				userData.getCheck_photos().remove(endUrl);
			}
			controller.saveCheckPhotos(getContext(), userData);
		}
	}

	/**
	 * Set by photo inserts, deletions and date changes, and read only in onDestroy to decide
	 * whether to save the photos.
	 */
	boolean isDataChanged = false;

	boolean isTimeChanged = false;

	// 保存最新孕期时间
	private void saveAntenatalTime() {
		// Copies the picked check day into userData before the controller persists the record.
		userData.setAntenatalTime(remindCalendar.getTimeInMillis());
		controller.saveAntenatalRecord(getContext(), userData);
	}

	/**
	 * Null until showDetail runs. It holds the check day used as the date picker's start and as
	 * the base for reminder records.
	 */
	Calendar remindCalendar = null;

	@Override
	public void onResume() {
		super.onResume();
		// Toggled only here and in onPause.
		isResumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

}
