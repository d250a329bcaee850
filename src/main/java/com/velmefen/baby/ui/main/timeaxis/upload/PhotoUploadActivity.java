/*
 * Shows a list of photo and video uploads that are waiting, running or failed, and offers retry or
 * upload-now actions from a title-bar button. onCreate builds the views and empties both lists,
 * and the LoadPicEven handler then fills photoList and failedList and creates the adapter. After
 * that, EventBus handlers for per-file results and overall upload-state changes edit both lists in
 * place and set uploadStatus. showStatusView reads uploadStatus to pick the status banner and
 * button. Deleting an item sets hasDeleted, so finish can post a delete event and refresh the
 * timeline.
 */
package com.velmefen.baby.ui.main.timeaxis.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.UpLoadStatusUtil;
import com.velmefen.baby.ui.utils.UploadLogicCheckUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoUploadActivity extends BabyActivity {
	/**
	 * Values of uploadStatus: LOAD_AGAIN shows a retry banner, LOAD_IMMEDIATELY shows a WiFi-wait
	 * banner with an upload-now button, and 0 shows a banner only when there is no network.
	 */
	public static final int LOAD_AGAIN = 1;
	public static final int LOAD_IMMEDIATELY = 2;

	private static String logTag = "PhotoUploadActivity";

	private RelativeLayout statusLayout;
	private ListView listView;
	private TextView statusText;
	private TextView rightButton;
	private LoadingView loadingView;
	/**
	 * Set by PhotoUploadActivity$$InjectAdapter.injectMembers; onCreate calls it right after
	 * super.onCreate, so it must already be injected by then.
	 */
	@Inject
	public PhotoUploadController mPhotoUploadController;

	private PhotoUploadAdapter adapter;
	private List<YuerPublishModel> photoList;
	/**
	 * A subset of photoList holding the failed items; the FAILED and END handlers copy it back
	 * into photoList for a retry.
	 */
	private List<YuerPublishModel> failedList;
	private int uploadStatus;
	/**
	 * Makes finish post a delete event and refresh the timeline once, after at least one item was
	 * removed.
	 */
	boolean hasDeleted = false;

	public static void enter(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, PhotoUploadActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a Context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TongJi.onEvent(mPhotoUploadController.getAnalysisParam("scjd-sclby",true));
		setContentView(R.layout.layout_photo_upload);
		setupTitleBar();
		initStatusViews();
		// initStatusViews must come before initData, because initData uses listView and
		// loadingView, which initStatusViews looks up.
		initData();
	}

	private void setupTitleBar() {
		titleBarCommon.setCustomTitleBar(R.layout.layout_photo_upload_title);
		ImageView backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		rightButton = (TextView) findViewById(R.id.tv_right);
		// Stays hidden until showStatusView decides, from uploadStatus and the network, whether a
		// retry or upload-now action applies.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TongJi.onEvent(mPhotoUploadController.getAnalysisParam("sclby-jxscdj",true));
				// The same button runs retry under LOAD_AGAIN and upload-now under
				// LOAD_IMMEDIATELY; under 0 a click only records the statistics event.
				if (uploadStatus == LOAD_AGAIN) {
					rePublishJob();
				} else if (uploadStatus == LOAD_IMMEDIATELY) {
					if (!NetWorkStatusUtils.isNetworkAvailable(PhotoUploadActivity.this)) {
						ToastUtils.showToast(PhotoUploadActivity.this, R.string.network_broken);
					} else {
						// Upload-now clears the pause and resumes the uploader; the state becomes
						// UPLOADING if the controller is already uploading and START otherwise.
						PublishNetDefaultChooseUtil.setDefaultChoice(true);
						statusLayout.setVisibility(View.GONE);
						rightButton.setVisibility(View.GONE);
						if (mPhotoUploadController.isUploading()) {
							mPhotoUploadController.resetPauseState();
							BabyFileUploadUtil.getInstance(PhotoUploadActivity.this).resume();
							UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING);
						} else {
							mPhotoUploadController.resetPauseState();
							BabyFileUploadUtil.getInstance(PhotoUploadActivity.this).resume();
							UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.START);
						}
						
						// Replaces the list contents with the controller's current models and
						// broadcasts them; a null result leaves the list unchanged.
						List<YuerPublishModel> lists = mPhotoUploadController
								.getCurrentPublishModels();
						if (lists != null) {
							photoList.clear();
							photoList.addAll(lists);
							adapter.notifyDataSetChanged();
							EventBus.getDefault().post(
									new TimeSyncService.UploadPhotoEvent(photoList));
						}
					}
				}

			}
		});
		EventBus.getDefault().post(new TimeSyncService.OpServiceEvent(true));
	}

	public void rePublishJob() {
		if (!NetWorkStatusUtils.isNetworkAvailable(PhotoUploadActivity.this)) {
			ToastUtils.showToast(PhotoUploadActivity.this, R.string.network_broken);
		} else {
			if (photoList != null) {
				int loadImageNum = photoList.size();
				// The photo count and active baby id go to UploadLogicCheckUtil, which answers
				// through onCheckResult, and that answer is passed on to handleLoadResult.
				UploadLogicCheckUtil.getInstance().checkUploadLogic(PhotoUploadActivity.this, mPhotoUploadController, loadImageNum, new UploadLogicCheckUtil.PublishLogicListener() {						
							@Override
							public void onCheckResult(boolean allowUpload) {
								handleLoadResult(allowUpload);
							}
						}, mPhotoUploadController.getActiveBabyId2());
			}
		}
	}

	private void handleLoadResult(boolean allowUpload) {
		// On WiFi the check result is overridden to false, so the branch that restarts uploading
		// is taken.
		if (NetWorkStatusUtils.isWifi(BabyApplication.getContext()))
			allowUpload = false;
		if (!allowUpload) {
			uploadStatus = 0;
			statusLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			failedList.clear();
			// updateModelStatus returns a new list; its items are copied into photoList so
			// photoList stays the same object that was passed to the adapter.
			List<YuerPublishModel> lists = mPhotoUploadController.updateModelStatus(
					photoList, allowUpload);
			photoList.clear();
			photoList.addAll(lists);
			adapter.notifyDataSetChanged();
			EventBus.getDefault().post(new TimeSyncService.UploadPhotoEvent(
					photoList));
			UpLoadStatusUtil.getInstance().setState(
					UpLoadStatusUtil.UploadState.START);
		} else {// wifipublish
			// A true result leaves the items queued for WiFi: the WiFi-wait banner is shown and
			// the state is set to WIFIPUBLSH.
			uploadStatus = LOAD_IMMEDIATELY;
			failedList.clear();
			List<YuerPublishModel> lists = mPhotoUploadController.updateModelStatus(
					photoList, allowUpload);
			photoList.clear();
			photoList.addAll(lists);
			showStatusView();
			adapter.notifyDataSetChanged();
			UpLoadStatusUtil.getInstance().setState(
					UpLoadStatusUtil.UploadState.WIFIPUBLSH);
		}
	}
	
	private void initStatusViews() {
		statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
		statusText = (TextView) findViewById(R.id.tv_status);
		listView = (ListView) findViewById(R.id.listView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		// The starting banner depends only on the network, because no upload data has loaded yet.
		if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("网络断开，请连接网络");
		} else {
			statusLayout.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Both lists start empty with a loading indicator showing; the LoadPicEven handler fills
		// them and hides the indicator.
		photoList = new ArrayList<YuerPublishModel>();
		failedList = new ArrayList<YuerPublishModel>();
		listView.setVisibility(View.GONE);
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		mPhotoUploadController.sortLoadPics();
	}

	/**
	 * Drops each failedList entry whose file name equals strFileName, so deleted items are not
	 * offered again for retry.
	 */
	private void removeFailedItem(String strFileName) {
		if (failedList != null && failedList.size() > 0) {
			for (int i = 0; i < failedList.size(); i++) {
				if (failedList.get(i).getStrFileName().equals(strFileName)) {
					failedList.remove(i);
				}
			}
		}
	}

	public void showStatusView() {
		if (photoList != null) {
			int size = photoList.size();
			if (uploadStatus == LOAD_AGAIN) {// 上传失败，重新上传
				// An empty list leaves the banner as it is in both the LOAD_AGAIN and
				// LOAD_IMMEDIATELY cases.
				if (size > 0) {
					statusLayout.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.VISIBLE);
					if (NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
						statusText.setText(size + "个影像上传失败");
						rightButton.setVisibility(View.VISIBLE);
						rightButton
								.setText(getResources().getString(R.string.load_again));
						
						TongJi.onEvent(mPhotoUploadController.getAnalysisParam("sclby-jxsc",true));
					} else {
						statusText.setText("网络断开，请连接网络");
						rightButton.setVisibility(View.GONE);
					}
				}

			} else if (uploadStatus == LOAD_IMMEDIATELY) {// wifi上传
				if (size > 0) {
					statusLayout.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.VISIBLE);
					if (NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
						// Only items with status 4 are counted; for example, with three items of
						// which two have status 4, upload_in_wifi is formatted with 2.
						int waitNumber = 0;
						for (int i = 0; i < photoList.size(); i++) {
							if (photoList.get(i).getStatus() == 4)
								waitNumber++;
						}
						statusText.setText(getString(R.string.upload_in_wifi, waitNumber));
						rightButton.setVisibility(View.VISIBLE);
						rightButton.setText(getResources().getString(
								R.string.load_immediately));
						TongJi.onEvent(mPhotoUploadController.getAnalysisParam("sclby-jxsc",true));
					} else {
						statusText.setText("网络断开，请连接网络");
						rightButton.setVisibility(View.GONE);
					}
				}
			} else {
				// For status 0 the banner is hidden, and it is shown again only with the
				// disconnected message when there is no network.
				statusLayout.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				if (NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
					statusLayout.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
				} else {
					statusLayout.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.GONE);
					statusText.setText("网络断开，请连接网络");
				}
			}
		}
	}

	/**
	 * state 1 appends only the failed models (LOAD_AGAIN), state 2 appends the waiting models plus
	 * any failed ones (LOAD_IMMEDIATELY), and any other state appends uploading plus failed models
	 * (0); each call appends rather than replaces, and it builds a new adapter.
	 */
	public void onEventMainThread(PhotoUploadController.LoadPicEven event) {
		if (event.state == 1) {
			uploadStatus = LOAD_AGAIN;
			photoList.addAll(event.failedModels);
			failedList.addAll(event.failedModels);
		} else if (event.state == 2) {
			uploadStatus = LOAD_IMMEDIATELY;
			photoList.addAll(event.waitingModels);
			if (event.failedModels != null && event.failedModels.size() > 0) {
				photoList.addAll(event.failedModels);
				failedList.addAll(event.failedModels);
			}
		} else {
			uploadStatus = 0;
			photoList.addAll(event.uploadingModels);
			photoList.addAll(event.failedModels);
			failedList.addAll(event.failedModels);
		}
		LogUtils.d(logTag, 
				"status : " + uploadStatus + " ---list.size() : " + photoList.size()+"--- listForFail : "+failedList.size());
		if (photoList != null && photoList.size() > 0) {
			// A non-empty list hides the loading indicator and shows the list; an empty one shows
			// the no-data state with the banner and button hidden.
			loadingView.setStatus(0);
			listView.setVisibility(View.VISIBLE);
			showStatusView();
		} else {
			statusLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_NODATA);
		}
		adapter = new PhotoUploadAdapter(this, photoList);
		adapter.setListener(new PhotoUploadAdapter.onPhotoUpLoadListener() {
			@Override
			public void onItemAction(int position) {
				int size = photoList.size();
				// A position past the end only returns, except when the list is empty, in which
				// case the screen closes.
				if (position >= size) {
					if (size <= 0) {
						finish();
					}
					return;
				}
				// The statistics event reads photoList.get(position) after the bounds check
				// above.
				TongJi.onEvent(mPhotoUploadController.getAnalysisParam("sclby-sc",
						true).put("type",
						photoList.get(position).getType() == 1 ? "video"
								: "photo"));
				hasDeleted = true;
				adapter.stopTimer();
				// The file is marked deleted in the uploader before the controller deletes it, and
				// the item is then removed from failedList by file name and from photoList by
				// position.
				BabyFileUploadUtil.getInstance(PhotoUploadActivity.this).markDeleted(
						photoList.get(position).getVid());
				mPhotoUploadController
						.deletePhoto(mPhotoUploadController.getUserId2(),
								photoList.get(position).getBaby_id(),
								photoList.get(position).getVid());
				// Runs before photoList.remove so that position still points at the item being
				// deleted.
				removeFailedItem(photoList.get(position).getStrFileName());
				photoList.remove(position);
				adapter.setModels(photoList);
				showStatusView();
				if (photoList != null && photoList.size() > 0) {
				} else {
					finish();
				}
			}
		});
		// The empty if-branch means nothing changes when there is a network and uploading is not
		// paused; otherwise the adapter shows its items as waiting.
		if (NetWorkStatusUtils.isNetworkAvailable(PhotoUploadActivity.this)
				&& !BabyFileUploadUtil.getInstance(PhotoUploadActivity.this)
						.isPaused())
			;
		else
			adapter.setWaiting(true);// 无网络或上传已暂停时，显示为等待上传
		listView.setAdapter(adapter);
	}

	@Override
	public void finish() {
		// Resetting the flag stops a second finish call from posting the event and refreshing
		// again.
		if (hasDeleted){
			EventBus.getDefault().post(new TimeAxisPublishController.DelePublishingModeEvent(true));
			mPhotoUploadController.refreshTimeline();// 仅在删除过条目后刷新
			hasDeleted = false;
		}
		super.finish();
	}

	public void onEventMainThread(BabyFileUploadUtil.RefreshUpLoadListEvent event) {
		// Events with a null path are ignored, and only the first item whose file path matches is
		// changed.
		if (event.path != null){
			if (event.success) {// 上传成功
				Log.e("photo status",
						"上传成功通知：已全部上传完成");
				// On success the matching item is removed; if the list is already empty the screen
				// closes instead.
				if (photoList != null && photoList.size() > 0) {
					boolean flag = false;
					for (int i = 0; i < photoList.size(); i++) {
						if (photoList.get(i).getStrFilePathName()
								.equals(event.path)) {
							adapter.stopTimer();
							photoList.remove(i);
							flag = true;
						}
						if (flag)
							break;
					}
					adapter.setModels(photoList);
				} else {
					Log.e("photo status",
							"上传成功通知：已全部上传完成");
					finish();
				}
			} else {
				if (photoList != null && photoList.size() > 0) {
					Log.e("photo status", "上传失败fail  通知：已全部上传完成");
					boolean flag = false;
					YuerPublishModel model = null;
					// On failure the matching item is reset to status 0 and moved to the end and
					// into failedList; for example, [A, B, C] with A failing becomes [B, C, A].
					for (int i = 0; i < photoList.size(); i++) {
						if (photoList.get(i).getStrFilePathName()
								.equals(event.path)) {
							model = photoList.get(i);
							model.setStatus(0);
							adapter.stopTimer();
							photoList.remove(i);
							flag = true;
						}
						if (flag)
							break;
					}
					if (model != null) {
						photoList.add(model);
						failedList.add(model);
					}
					adapter.setModels(photoList);
				}
			}
		}
	}

	public void onEventMainThread(UpLoadStatusUtil.UpLoadStatusChangedEvent event) {
		// Events that arrive before LoadPicEven has created the adapter are dropped.
		if (adapter == null)
			return;
		if (event.state == UpLoadStatusUtil.UploadState.NET_BREAK) {// 断网
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("网络断开，请连接网络");
			rightButton.setVisibility(View.GONE);
			adapter.setWaiting(true);
			adapter.notifyDataSetChanged();
		} else if (event.state == UpLoadStatusUtil.UploadState.UPLOADING_PAUSE) {// 上传暂停
			if (photoList.size() > 0) {
				// On pause, items with status 1 become status 4, which the WiFi-wait banner counts
				// as waiting.
				for (int i = 0; i < photoList.size(); i++) {
					if (photoList.get(i).getStatus() == 1)
						photoList.get(i).setStatus(4);
				}
			}
			uploadStatus = LOAD_IMMEDIATELY;
			showStatusView();
			adapter.setWaiting(true);
			adapter.notifyDataSetChanged();
		} else if (event.state == UpLoadStatusUtil.UploadState.WIFIPUBLSH) {// wifipublish
			uploadStatus = LOAD_IMMEDIATELY;
			showStatusView();// 直接显示wifi上传view
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			// Replaces the text showStatusView set with one that counts every item, not only those
			// with status 4.
			statusText.setText(photoList.size() + "个影像连接WiFi后自动上传");
			adapter.setWaiting(true);
			adapter.notifyDataSetChanged();
		} else if (event.state == UpLoadStatusUtil.UploadState.START
				|| event.state == UpLoadStatusUtil.UploadState.UPLOADING) {
			uploadStatus = 0;
			showStatusView();
			// Only when the first item has status 4 are all items set back to 1.
			if (photoList.size() > 0
					&& photoList.get(0).getStatus() == 4)
				for (int i = 0; i < photoList.size(); i++)
					photoList.get(i).setStatus(1);
			adapter.setWaiting(false);
			adapter.notifyDataSetChanged();
		} else if (event.state == UpLoadStatusUtil.UploadState.FAILED) {// 上传完成且有失败数据
			Log.e("photo status", "全部上传完成通知：已全部上传完成");
			// failedList is rebuilt from the controller and then becomes the whole list; the retry
			// banner appears only if at least one item failed.
			failedList.clear();
			failedList.addAll(mPhotoUploadController.getFailedYuerList());
			if (failedList.size() > 0) {
				uploadStatus = LOAD_AGAIN;
				showStatusView();
			}
			photoList.clear();
			photoList.addAll(failedList);
			adapter.setWaiting(false);
			adapter.notifyDataSetChanged();
		} else if (event.state == UpLoadStatusUtil.UploadState.END) {// 全部上传完成
			Log.e("photo status", "全部上传完成通知：已全部上传完成");
			// Any failed items are reset to status 0 and become the list with the retry banner;
			// with no failures the screen closes only if the list is already empty.
			if (failedList != null && failedList.size() > 0) {
				Log.e("photo status",
						"全部上传完成通知：已全部上传完成，有上传失败的");
				for (int i = 0; i < failedList.size(); i++) {
					failedList.get(i).setStatus(0);
				}
				uploadStatus = LOAD_AGAIN;
				photoList.clear();
				photoList.addAll(failedList);
				showStatusView();
				adapter.notifyDataSetChanged();
			} else {
				Log.e("photo status",
						"全部上传完成通知：已全部上传完成,没有上传失败的，关闭页面");
				if (photoList.size() > 0) {
					
				} else {
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is null if no LoadPicEven arrived, so its timer is stopped only when it
		// exists.
		if(adapter != null){
			adapter.stopTimer();
		}
		super.onDestroy();
	}

}
