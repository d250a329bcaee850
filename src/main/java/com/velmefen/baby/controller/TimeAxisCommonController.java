/*
 * Coordinates a baby timeline's local publish queue and its sync with the server, working through
 * two injected managers: timeAxisPublishManager holds publish records and a temp table of
 * in-flight uploads, and manager holds timelines, date titles and comments and posts them. Almost
 * every query is scoped by getUserId2(), and most also by getActiveBabyIdString(). Network work is
 * wrapped in HttpRunnable tasks passed to submitNetworkTask. republish copies failed records into
 * the temp table and uploads them; each upload callback copies its temp row back and, once nothing
 * is queued, clears the temp table, purges failed records whose files are gone and sets the shared
 * UpLoadStatusUtil state. Deletions collect DayCreateAt entries so that refreshDays can refresh
 * each affected event afterwards.
 */
package com.velmefen.baby.controller;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.TimeAxisExchangedPublishEvent;
import com.velmefen.baby.manager.TimeAxisManager;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineImageDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TempYuerPublishModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishManager;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.FileUploadUrlUtil;
import com.velmefen.baby.ui.utils.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.utils.Transcoder;
import com.velmefen.baby.ui.utils.UpLoadStatusUtil;
import com.oblatia.pregnancy.middleware.event.SyncTimeLineEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;

/**
 * getUserId2, getActiveBabyIdString, getHttpHelper and submitNetworkTask are called unqualified
 * without being declared or imported here, so they come from BabyTimeController or its ancestors.
 */
public class TimeAxisCommonController extends BabyTimeController {
	/**
	 * TAG
	 */
	private static final String TAG = TimeAxisCommonController.class.getName();

	/**
	 * Built by the injector, which also fills the two public manager fields, so the class is only
	 * usable once injection has completed.
	 */
	@Inject
	public TimeAxisCommonController() {
		super();
	}

	/**
	 * Owns timeline, time axis, date title and comment storage, and performs the postTimeLine and
	 * comment requests.
	 */
	@Inject
	public TimeAxisManager manager;

	/**
	 * Owns publish records, the temp table used during uploads, and timeline image records.
	 */
	@Inject
	public TimeAxisPublishManager timeAxisPublishManager;

	/**
	 * 同步接口回调
	 */
	public interface OnSyncFinishListener {
		/**
		 * isLoading echoes the flag given to the sync call; both lists are null when a
		 * never-synced baby is posted with no arrays.
		 */
		public void onSyncFinished(HttpResult result, boolean isLoading,
				List<TimeLineModel> deleteTimelineList,
				List<DateTitleModel> deletedTitleList);
	}

	/**
	 * 同步评论接口回调
	 */
	public interface OnSyncCommentListener {
		/**
		 * The list is the one that was sent, or null when there was nothing to send.
		 */
		public void onSyncComment(HttpResult result,
				List<CommentModel> deleteCommentList);
	}

	/**
	 * 是否有队列
	 * 
	 * @return
	 */
	public boolean getUploadPrivilege2() {
		return timeAxisPublishManager.hasQueuedPublish(getUserId2());
	}

	/**
	 * 是否存在未完成的发布
	 * 
	 * @return
	 */
	public boolean hasPendingYuer() {
		return timeAxisPublishManager.hasAnyPending(getUserId2());
	}

	/**
	 * 查询所有未同步数据
	 * 
	 * @return
	 */
	public List<YuerPublishModel> getUnsyncedYuerList() {
		// hasUnsyncedData treats any non-empty result here as pending work; unlike most other
		// queries in the class, this one is scoped only by user, not by baby.
		return timeAxisPublishManager.queryYuerEventUnsynced(getUserId2(), 2, 1);
	}

	/**
	 * 删除时间线关联的发布记录
	 * 
	 * @param timelineModel
	 */
	protected void deleteYuerForTimeLine(TimeLineModel timelineModel) {
		// Removes publish records by two separate matches, the timeline's vid and the uploaded
		// file name, so a record linked by either one is removed.
		timeAxisPublishManager.deleteYuerByBabyVid(timelineModel.getUserId(),
				timelineModel.getBaby_id(), timelineModel.getVid());
		// The stored http URL carries the base URL, while publish records are matched on the bare
		// file name.
		String strFilseName = FileUploadUrlUtil.stripBaseUrl(timelineModel.getHttpUrl());
		LogUtils.d(TAG, "strFilseName:" + strFilseName);
		timeAxisPublishManager.deleteYuerByFileName(timelineModel.getUserId(),
				timelineModel.getBaby_id(), strFilseName);
	}

	/**
	 * 总缓存数
	 * 
	 * @return
	 */
	public int getCompletedTempCount() {
		return timeAxisPublishManager.countTempCompleted(getUserId2());
	}

	/**
	 * 返回所有缓存数据的数量
	 * 
	 * @return
	 */
	public int getAllTempCount() {
		return timeAxisPublishManager.countAllTempForUser(getUserId2());
	}

	/**
	 * 获取待发布队列
	 * 
	 * @return
	 */
	public List<YuerPublishModel> getPendingYuerList() {
		return getPendingYuerByUser(getUserId2());
	}

	/**
	 * 获取某个用户的待发布队列
	 * 
	 * @return
	 */
	public List<YuerPublishModel> getPendingYuerByUser(long uId) {
		return timeAxisPublishManager.queryYuerPending(uId);
	}

	/**
	 * 获取待发布队列数量
	 * 
	 * @return
	 */
	public int getPendingYuerCount() {
		return timeAxisPublishManager.countYuerPending(getUserId2());
	}

	/**
	 * 重发
	 * 
	 */
	public void republish(final List<YuerPublishModel> failedIds) {
		// A null or empty list returns at once and submits no task.
		if (failedIds == null || failedIds.size() < 1) {
			return;
		}
		submitNetworkTask("RePublishEventRequest", new HttpRunnable() {
			@Override
			public void run() {
				try {
					// The temp copy has to exist before uploading, because every callback below
					// copies its temp row back with syncTempToYuer.
					timeAxisPublishManager.copyToTemp(failedIds, false);
					// Each item reports through either onUploadFailed or onFileUploaded, and
					// whichever callback finds nothing left queued resets the temp table and sets
					// the final state.
					timeAxisPublishManager.uploadYuerPublishes(getUserId2(), failedIds,
							new TimeAxisPublishManager.Publish2QiniuListener() {
								@Override
								public void onUploadProgress(String strFileName,
										int lLoaded, long lTotal,
										YuerPublishModel needData) {}

								@Override
								public void onUploadFailed(String strFileName,
										String errorCode,
										YuerPublishModel needData) {
									// The failed item (marked failed in the temp table) is kept
									// in the publish table, so the failed count shows it; it is
									// no longer queued, so the queue can finish once the last
									// item reports, whether it succeeded or failed.
									if (needData != null) {
										// A null model only skips the copy-back; the queue check
										// below still runs.
										timeAxisPublishManager
												.syncTempToYuer(getUserId2(),
														needData.getVid());
									}
									// Only the last reporting item finds the queue empty, so the
									// temp cleanup and the final FAILED state happen once per
									// batch.
									if (timeAxisPublishManager
											.isNothingQueued(getUserId2())) {
										timeAxisPublishManager
												.clearTempForUser(getUserId2());
										cleanMissingPublishes();
										PublishNetDefaultChooseUtil.clearDefaultChoice();
										UpLoadStatusUtil.getInstance()
												.setState(UpLoadStatusUtil.UploadState.FAILED);
									} else {
										UpLoadStatusUtil.getInstance().setState(
												UpLoadStatusUtil.UploadState.UPLOADING);
									}
								}

								@Override
								public void onUploadComplete(String strFileName,
										long vid) {
									// Stores the completed file name against the vid for the
									// active baby, not the baby of the record.
									timeAxisPublishManager.updateVideoUrl(getUserId2(),
											getActiveBabyIdString(), vid,
											strFileName);
								}

								@Override
								public void onUploadSuccess(String strFileName,
										long id, YuerPublishModel upNoteModel) {}

								@Override
								public void onFileUploaded(String strFileName,
										String strCompleteFileName,
										YuerPublishModel upNoteModel) {
									// The copy-back runs first, then the final file name is
									// written as the record's http URL.
									if (upNoteModel != null) {
										timeAxisPublishManager.syncTempToYuer(getUserId2(),
												upNoteModel.getVid());
										timeAxisPublishManager.updateHttpUrl(
												upNoteModel.getUserId(),
												upNoteModel.getBaby_id(),
												upNoteModel.getVid(),
												strCompleteFileName);
									}
									// Only type 1 files inside Transcoder.CACHE_DIR are deleted;
									// files elsewhere are left alone. String.valueOf turns a null
									// name into "null", so a null name fails the check instead of
									// throwing.
									if (upNoteModel != null
											&& upNoteModel.getType() == 1 && String.valueOf(strFileName)
											.contains(Transcoder.CACHE_DIR)) {
										// 删除原视频文件
										File oldFile = new File(strFileName);
										if (oldFile.exists()) {
											oldFile.delete();
										}
									}
									if (timeAxisPublishManager
											.isNothingQueued(getUserId2())) {
										timeAxisPublishManager
												.clearTempForUser(getUserId2());
										cleanMissingPublishes();
										PublishNetDefaultChooseUtil.clearDefaultChoice();
										// The batch ends FAILED if any failed record remains, even
										// if the last item succeeded. Example: three items with
										// one earlier failure give a count of 1 and the state
										// FAILED.
										if (getFailedYuerCount() > 0) {
											UpLoadStatusUtil.getInstance().setState(
													UpLoadStatusUtil.UploadState.FAILED);
										} else {
											UpLoadStatusUtil.getInstance().setState(
													UpLoadStatusUtil.UploadState.END);
										}
									} else {
										UpLoadStatusUtil.getInstance().setState(
												UpLoadStatusUtil.UploadState.UPLOADING);
									}
								}
							});
					// Reached only when copyToTemp and uploadYuerPublishes return without
					// throwing.
					UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING);
				} catch (Exception e) {
					// Any exception while preparing or starting the upload rolls back the
					// intermediate state and reports FAILED.
					e.printStackTrace();
					LogUtils.log("发生异常");
					getAllTempCount();
					clearPublishState(getUserId2());
					PublishNetDefaultChooseUtil.clearDefaultChoice();
					UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
				}
				LogUtils.log("发布结束 等待回调");
			}
		});
	}

	/**
	 * 标记队列为已完成队列
	 */
	public void markCompleted() {
		// Together with markQueued, moves the whole current user's queue between the completed and
		// queued states.
		timeAxisPublishManager.markCompleted(getUserId2());
	}

	/**
	 * 所有完成队列恢复为待发布队列
	 */
	public void markQueued() {
		timeAxisPublishManager.markQueued(getUserId2());
	}

	/**
	 * 获取发布失败数目
	 * 
	 * @return
	 */
	public int getFailedYuerCount() {
		return timeAxisPublishManager.countYuerFailed(getUserId2());
	}

	/**
	 * 获取所有发布失败记录
	 * 
	 * @return
	 */
	public List<YuerPublishModel> getFailedYuerList() {
		return getFailedYuerByUser(getUserId2());
	}

	/**
	 * 获取某个用户的发布失败记录
	 * 
	 * @param uId
	 * @return
	 */
	protected List<YuerPublishModel> getFailedYuerByUser(long uId) {
		return timeAxisPublishManager.queryYuerFailed(uId);
	}

	/**
	 * 清除发布过程中留下的中间状态
	 */
	public void clearPublishState(long uId) {
		// The pending and temp rows are settled first, so cleanMissingPublishes then sees the
		// failed list as it stands after the rollback.
		timeAxisPublishManager.takePendingPublishes(uId);// 全部为待发布状态
		timeAxisPublishManager.clearTempForUser(uId);// 全部改为已完成
		cleanMissingPublishes();
		PublishNetDefaultChooseUtil.clearDefaultChoice();
	}

	/**
	 * 清除失败条目中本地未找到的文件
	 */
	public void cleanMissingPublishes() {
		// Only failed records are checked; a record whose file at getStrFilePathName still exists
		// is kept so it can be republished.
		List<YuerPublishModel> failedList = getFailedYuerList();
		if (failedList == null || failedList.size() <= 0) {
			return;
		}
		List<YuerPublishModel> files = new ArrayList<YuerPublishModel>();
		List<YuerPublishModel> missed = new ArrayList<YuerPublishModel>();
		// One entry per missing record that still has a timeline; its event is refreshed at the
		// end.
		List<DayCreateAt> dates = new ArrayList<DayCreateAt>();
		List<TimeLineModel> missedTimeLines = new ArrayList<TimeLineModel>();
		List<TimeLineImageDO> missedTimeLineImageS = new ArrayList<TimeLineImageDO>();
		int size = failedList.size();
		for (int i = 0; i < size; i++) {
			YuerPublishModel model = failedList.get(i);
			File file = new File(model.getStrFilePathName());
			if (file != null && file.exists()) {
				files.add(model);
			} else {
				missed.add(model);
				// The timeline is looked up under the active baby, whatever baby the record
				// belongs to.
				TimeLineModel timeLineModel = getTimeLineByVid(
						model.getUserId(), model.getVid());
				if (timeLineModel != null) {
					missedTimeLines.add(timeLineModel);
					dates.add(new DayCreateAt(timeLineModel
							.getBaby_taken_time(), timeLineModel.getEvent_id()));
				}
				TimeLineImageDO timeLineImageDO = getTimeLineImage(
						model.getEvent_id(), model.getVid());
				if (timeLineImageDO != null) {
					missedTimeLineImageS.add(timeLineImageDO);
				}
			}
		}
		if (missed != null && missed.size() > 0) {
			// Publish records, then timelines, then images are deleted, and the affected days are
			// refreshed last. Example: two failed records, one with its file present, delete only
			// the other record and its rows.
			timeAxisPublishManager.deleteYuerList(missed);
		}
		// Called even when the list is empty.
		manager.deleteTimeLines(missedTimeLines);
		if (missedTimeLineImageS != null && missedTimeLineImageS.size() > 0) {
			timeAxisPublishManager.deleteTimeLineImages(missedTimeLineImageS);
		}
		// An empty dates list makes this a no-op.
		refreshDays(dates, getUserId2(), getActiveBabyIdString());
	}

	/**
	 * 轮询同步时间轴数据
	 */
	public void startTimeAxisPollJob() {
		// Each run checks the login state again, so a user who logs in between polls switches to
		// the full sync.
		submitNetworkTask("requestTimeAxisPollJob", new HttpRunnable() {
			@Override
			public void run() {
				if (isLogined2()) {
					// Both branches refresh the baby info (type 6) and sync only when hasUnsyncedData reports
					// pending work. The full flag is true only when logged in; otherwise a baby
					// serial must be present.
					if (hasUnsyncedData()) {// 有数据需要同步
						requestBabyListByType(6);
						syncTimeAxis(true);
						syncComments();
					}
				} else {
					// 未登录时
					if (hasBabySn() && hasUnsyncedData()) {
						requestBabyListByType(6);
						syncTimeAxis(false);
						syncComments();
					}
				}
			}
		});
	}

	/**
	 * The flag is passed on as isLoadingDialog. The listener acts only on a successful result that
	 * carries at least one deleted timeline.
	 */
	public void syncTimeAxis(final boolean isFullSync) {
		doSyncTimeAxis(isFullSync, new OnSyncFinishListener() {
			@Override
			public void onSyncFinished(HttpResult result, boolean isLoading,
					List<TimeLineModel> deleteTimelineList,
					List<DateTitleModel> deletedTitleList) {
				if (result != null && result.isSuccess()
						&& deleteTimelineList != null
						&& deleteTimelineList.size() > 0) {
					// Stamps the last sync with today's formatted date only when deletions were
					// synced, not on every successful post.
					manager.setLastSyncTimeLineTime(getUserId2(),
							getActiveBabyIdString(),
							BabyTimeUtil.formatToday());
					List<String> deleteArray = new ArrayList<String>();
					for (TimeLineModel deleteModel : deleteTimelineList) {
						// Each deleted timeline adds at most one path, in the order local_url,
						// then picture_url, then httpUrl. An item with all three empty adds
						// nothing.
						if (StringUtils.isNotEmpty(deleteModel.getLocal_url())) {
							deleteArray.add(deleteModel.getLocal_url());
						} else if (StringUtils.isNotEmpty(deleteModel
								.getPicture_url())) {
							deleteArray.add(deleteModel.getPicture_url());
						} else if (StringUtils.isNotEmpty(deleteModel.getHttpUrl())) {
							deleteArray.add(deleteModel.getHttpUrl());
						}
					}
					// Posted even if deleteArray ends up empty because no item had a path.
					EventBus.getDefault().post(
							new SyncTimeLineEvent(deleteArray));
				}
			}
		});
	}

	/**
	 * Checks six sources in turn and stops at the first non-empty one: time axes, timelines to
	 * delete, unsynced publish records, comment deletions, comment additions and date titles. A
	 * null result counts as empty.
	 */
	public boolean hasUnsyncedData() {
		boolean hasData = false;// 默认为无内容
		List<TimeAxisModel> timeAxisList = manager.queryUnsyncedTimeAxes(
				getUserId2(), getActiveBabyIdString());
		if (timeAxisList != null && timeAxisList.size() > 0) {
			hasData = true;
		} else {
			// 删除时间线
			List<TimeLineModel> timeLineList = manager.queryNeedSyncEvents(
					getUserId2(), getActiveBabyIdString());
			if (timeLineList != null && timeLineList.size() > 0) {
				hasData = true;
			} else {
				// 一些未同步的更新etc:
				List<YuerPublishModel> yuerList = getUnsyncedYuerList();
				if (yuerList != null && yuerList.size() > 0) {
					hasData = true;
				} else {
					// 删除评论
					List<CommentModel> deleteCommentList = manager
							.queryUnsyncedDeleteComments(getUserId2(), getActiveBabyIdString());
					if (deleteCommentList != null && deleteCommentList.size() > 0) {
						hasData = true;
					} else {
						// 添加评论
						List<CommentModel> addCommentList = manager
								.queryUnsyncedAddComments(getUserId2(), getActiveBabyIdString());
						if (addCommentList != null && addCommentList.size() > 0) {
							hasData = true;
						} else {
							// 删除标题
							List<DateTitleModel> deleteDateList = manager
									.queryUnsyncedDateTitles(getUserId2(), getActiveBabyIdString());
							if (deleteDateList != null
									&& deleteDateList.size() > 0) {
								hasData = true;
							}
						}
					}
				}
			}
		}
		return hasData;
	}

	/**
	 * 同步数据
	 * 
	 * @param isLoadingDialog
	 * @param listener
	 */
	protected synchronized void doSyncTimeAxis(final boolean isLoadingDialog,
			final OnSyncFinishListener listener) {
		submitNetworkTask("TimeAxisRequest", new HttpRunnable() {
			@Override
			public void run() {
				// A timestamp of 0 posts with no update, delete or title arrays, and the listener
				// gets null lists.
				long serverVersion = manager.getTimeLineSyncTimestamp(getUserId2(), getActiveBabyIdString());
				if (serverVersion == 0) {
					HttpResult result = manager.postTimeLine(
							getHttpHelper(), getActiveBabyIdString(), null,
							null, null, getUserId2(), getRoleMode2());
					if (listener != null) {
						listener.onSyncFinished(result, isLoadingDialog, null,
								null);
					}
				} else {
					List<TimeAxisModel> updateModels = manager
							.queryUnsyncedTimeAxes(getUserId2(),
									getActiveBabyIdString());
					JSONArray updateArray = manager
							.timeAxesToJson(updateModels);
					List<TimeLineModel> deleteTimelineList = manager
							.queryNeedSyncEvents(getUserId2(),
									getActiveBabyIdString());
					JSONArray deleteArray = null;
					if (deleteTimelineList != null
							&& deleteTimelineList.size() > 0) {
						// Keeps only the timelines that have a publish record with status 2 for
						// the same vid, filtering in place. The index advances only when an item
						// is kept, because remove shifts the rest left. Example: [a, b, c] with b
						// unmatched removes b, and c is checked at index 1 next.
						int ii = 0;
						while (ii < deleteTimelineList.size()) {
							YuerPublishModel model = timeAxisPublishManager
									.queryYuerByBabyVidStatus(
											getUserId2(),
											getActiveBabyIdString(),
											deleteTimelineList.get(ii).getVid(),
											2);
							if (model == null) {
								deleteTimelineList.remove(ii);
							} else {
								ii++;
							}
						}
						// The filtered list is also the one handed to the listener, so the
						// callback sees only the deletions that were sent.
						deleteArray = manager
								.toJson(deleteTimelineList);
					}
					JSONArray deleteDateTitleArray = null;
					List<DateTitleModel> deleteDateList = manager
							.queryUnsyncedDateTitles(getUserId2(),
									getActiveBabyIdString());
					if (deleteDateList != null && deleteDateList.size() > 0) {
						deleteDateTitleArray = manager
								.dateTitlesToJson(deleteDateList);
					}
					// When all three arrays are null or empty, no request is made and the listener
					// is never called.
					if ((updateArray != null && updateArray.length() > 0)
							|| (deleteArray != null && deleteArray.length() > 0)
							|| (deleteDateTitleArray != null && deleteDateTitleArray
									.length() > 0)) {
						HttpResult result = manager
								.postTimeLine(getHttpHelper(),
										getActiveBabyIdString(), updateArray,
										deleteArray, deleteDateTitleArray,
										getUserId2(), getRoleMode2());
						if (listener != null) {
							listener.onSyncFinished(result, isLoadingDialog,
									deleteTimelineList, deleteDateList);
						}
					}
				}
			}
		});
	}

	/**
	 * 同步删除单条时间线
	 * 
	 * @param timeLineModel
	 * @param listener
	 * @param strBabySn
	 */
	protected void syncTimeLine(TimeLineModel timeLineModel,
			OnSyncFinishListener listener, final String strBabySn) {
		// A null timeline skips the network entirely; the listener gets a null result and an empty
		// list.
		List<TimeLineModel> timeLineList = new ArrayList<TimeLineModel>();
		if (timeLineModel != null) {
			timeLineList.add(timeLineModel);
			syncDeletedTimeLines(timeLineList, listener, strBabySn);
		} else {
			if (listener != null) {
				listener.onSyncFinished(null, false, timeLineList, null);
			}
		}
	}

	/**
	 * 删除一个或多个时间线
	 * 
	 * @param list
	 * @param listener
	 * @param strBabySn
	 */
	protected void syncDeletedTimeLines(final List<TimeLineModel> list,
			final OnSyncFinishListener listener, final String strBabySn) {
		submitNetworkTask("deleTimelineDataRequest", new HttpRunnable() {
			@Override
			public void run() {
				long serverVersion = manager.getTimeLineSyncTimestamp(getUserId2(),
						strBabySn);
				// Setting the timestamp to 1 means a later doSyncTimeAxis for this baby takes the
				// branch that sends pending changes, not the empty post.
				if (serverVersion == 0) {
					manager.setTimeLineSyncTimestamp(1L, getUserId2(), strBabySn);
				}
				JSONArray deleteArray = null;
				if (list != null && list.size() > 0) {
					for (TimeLineModel model : list) {
						// This mutates the caller's model objects, which the listener later
						// receives with is_delete set and a fresh updated_at in UTC seconds.
						model.setIs_delete(1);
						model.setUpdated_at(String.valueOf(BabyTimeUtil
								.currentUtcSeconds()));
					}
					deleteArray = manager.appendTimeLinesJson(null, list);
				}
				// Pending date title deletions for the same baby go out in the same request.
				List<DateTitleModel> deleteTitleList = manager.queryUnsyncedDateTitles(
						getUserId2(), strBabySn);
				JSONArray deleteTitleArray = null;
				if (deleteTitleList != null && deleteTitleList.size() > 0) {
					deleteTitleArray = manager.dateTitlesToJson(deleteTitleList);
				}
				// The post goes out even when both arrays are null.
				HttpResult result = manager.postTimeLine(
						getHttpHelper(), strBabySn, null, deleteArray, deleteTitleArray,
						getUserId2(), getRoleMode2());
				if (listener != null) {
					listener.onSyncFinished(result, false, list, deleteTitleList);
				}
			}
		});
	}

	/**
	 * 同步待删除和待提交的评论
	 */
	public void syncComments() {
		// Deletions and additions are submitted as separate tasks, and each queries its own list
		// when it runs.
		submitNetworkTask("autoSyncDeleteComment", new HttpRunnable() {
			@Override
			public void run() {
				List<CommentModel> deleteCommentList = manager
						.queryUnsyncedDeleteComments(getUserId2(),
								getActiveBabyIdString());
				// The server call takes the int from getActiveBabyId2, while the local query uses
				// the string form of the active baby id.
				deleteComments(deleteCommentList, getActiveBabyId2(),
						new OnSyncCommentListener() {
							@Override
							public void onSyncComment(HttpResult result,
									List<CommentModel> deleteCommentList) {
								if (deleteCommentList != null
										&& deleteCommentList.size() > 0) {
								}
							}
						});
			}
		});
		submitNetworkTask("autoSyncPostComment", new HttpRunnable() {
			@Override
			public void run() {
				List<CommentModel> addCommentList = manager
						.queryUnsyncedAddComments(getUserId2(),
								getActiveBabyIdString());
				postComments(addCommentList, getActiveBabyId2(),
						new OnSyncCommentListener() {
							@Override
							public void onSyncComment(HttpResult response,
									List<CommentModel> addCommentList) {}
						});
			}
		});
	}

	/**
	 * 提交评论
	 * 
	 * @param addCommentList
	 * @param babyId
	 * @param listener
	 */
	protected void postComments(final List<CommentModel> addCommentList,
			final int babyId, final OnSyncCommentListener listener) {
		submitNetworkTask("submitComment", new HttpRunnable() {
			@Override
			public void run() {
				JSONArray addCommentArray = null;
				// With a listener, a null or empty list ends with a null result and a null list,
				// and no request is made.
				if ((addCommentList == null || addCommentList.size() == 0)
						&& listener != null) {
					listener.onSyncComment(null, null);
					return;
				}
				if (addCommentList != null && addCommentList.size() > 0) {
					addCommentArray = manager.appendCommentsJson(null, addCommentList);
				}
				HttpResult result = manager
						.postTimeComment(getHttpHelper(), getUserId2(), babyId,
								addCommentArray, 1);
				if (listener != null) {
					listener.onSyncComment(result, addCommentList);
				}
			}
		});
	}

	/**
	 * 删除评论
	 * 
	 * @param deleteCommentList
	 * @param babyId
	 * @param listener
	 */
	protected void deleteComments(final List<CommentModel> deleteCommentList,
			final int babyId, final OnSyncCommentListener listener) {
		submitNetworkTask("deleteComment", new HttpRunnable() {
			@Override
			public void run() {
				// Same early exit as postComments: no request, and the listener gets a null
				// result.
				if ((deleteCommentList == null || deleteCommentList.size() == 0)
						&& listener != null) {
					listener.onSyncComment(null, null);
					return;
				}
				HttpResult result = null;
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("baby_id", String.valueOf(babyId));
					// Ids are joined with a trailing comma and then URL-encoded. Example: ids 5
					// and 9 give "5,9," which is sent as "5%2C9%2C".
					StringBuilder builder = new StringBuilder();
					for (CommentModel model : deleteCommentList) {
						builder.append(model.getId()).append(",");
					}
					map.put("comments",
							URLEncoder.encode(builder.toString(), "UTF8"));
					RequestParams params = new RequestParams(map);
					result = manager.requestWithoutParse(
							getHttpHelper(),
							API.POST_TIME_DELETE_TAG.getUrl(),
							API.POST_TIME_DELETE_TAG.getMethod(), params);
					// Local comment state is updated only after a successful response.
					if (result != null && result.isSuccess()) {
						manager.handleCommentSyncResult(result, getUserId2(), babyId);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onSyncComment(result, deleteCommentList);
				}
			}
		});
	}

	/**
	 * 切到其他用户
	 * 
	 * @param userId
	 */
	public void onUserChanged(final long userId) {
		submitNetworkTask("doChangedUserJob", new HttpRunnable() {
			@Override
			public void run() {
				// Uploads are paused and reset before any table is touched, so no callback can
				// write to the tables of the previous user while the switch runs.
				resetUploadState();
				// With queued work, the temp rows are merged into the publish records. Without it,
				// the temp table is cleared and the user's failed and pending records are deleted
				// along with their timelines.
				if (timeAxisPublishManager.hasQueuedPublish(userId)) {
					syncTempPublishes(userId);
				} else {
					timeAxisPublishManager.clearAllTemp();
					List<YuerPublishModel> deleteList = new ArrayList<YuerPublishModel>();
					List<YuerPublishModel> failList = getFailedYuerByUser(userId);
					List<YuerPublishModel> waitList = getPendingYuerByUser(userId);
					if (failList != null) {
						deleteList.addAll(failList);
					}
					if (waitList != null) {
						deleteList.addAll(waitList);
					}
					if (deleteList.size() > 0) {
						deletePublishes(deleteList);
					}
				}
				// Posted in both branches, with a null payload.
				EventBus.getDefault().post(
						new TimeAxisExchangedPublishEvent(null));
			}
		});
	}

	/**
	 * 同步临时用户数据
	 * 
	 * @param userId
	 */
	public void syncTempPublishes(long userId) {
		// Temp rows that have finished are copied back, and their timelines and images are
		// collected for deletion.
		List<TempYuerPublishModel> tempList = timeAxisPublishManager
				.queryTempDone(userId);
		List<DayCreateAt> dates = new ArrayList<DayCreateAt>();
		List<TimeLineModel> timeLineModels = new ArrayList<TimeLineModel>();
		List<TimeLineImageDO> timeLineImageDOs = new ArrayList<TimeLineImageDO>();
		if (tempList != null && tempList.size() > 0) {
			int size = tempList.size();
			for (int i = 0; i < size; i++) {
				TempYuerPublishModel model = tempList.get(i);
				timeAxisPublishManager.syncTempToYuer(model.getUserId(), model
						.getVid());
				TimeLineModel timeLineModel = getTimeLineByVid(
						model.getUserId(), model.getVid());
				if (timeLineModel != null) {
					timeLineModels.add(timeLineModel);
					dates.add(new DayCreateAt(timeLineModel
							.getBaby_taken_time(), timeLineModel.getEvent_id()));
				}
				TimeLineImageDO timeLineImageDO = getTimeLineImage(
						model.getEvent_id(), model.getVid());
				if (timeLineImageDO != null) {
					timeLineImageDOs.add(timeLineImageDO);
				}
			}
		}
		// Rows that were not cancelled are copied back in one call, and this must happen before
		// clearAllTemp empties the table.
		List<TempYuerPublishModel> localModelList = timeAxisPublishManager
				.queryTempNotCancelled(userId);
		timeAxisPublishManager.syncTempListToYuer(localModelList);
		timeAxisPublishManager.clearAllTemp();
		// The timelines and images of the finished temp rows are removed, and their days are
		// refreshed.
		manager.deleteTimeLines(timeLineModels);
		manager.deleteTimeLineImages(timeLineImageDOs);
		refreshDays(dates, getUserId2(), getActiveBabyIdString());
	}

	/**
	 * 重置上传状态
	 */
	private void resetUploadState() {
		// Pause comes before reset on the same shared instance, and then the remembered network
		// choice is cleared.
		BabyFileUploadUtil.getInstance(BabyApplication.getContext())
				.pause();
		BabyFileUploadUtil.getInstance(
				BabyApplication.getContext())
				.reset();
		PublishNetDefaultChooseUtil.clearDefaultChoice();
	}

	/**
	 * 删除发布列表
	 * 
	 * @param deleteList
	 */
	public void deletePublishes(List<YuerPublishModel> deleteList) {
		// Timelines and images are looked up first from each record's vid and event id, then the
		// records, timelines and images are deleted, then each collected event is refreshed.
		if (deleteList != null && deleteList.size() > 0) {
			List<TimeLineModel> timeLineModels = new ArrayList<TimeLineModel>();
			List<TimeLineImageDO> timeLineImageDOs = new ArrayList<TimeLineImageDO>();
			List<DayCreateAt> dates = new ArrayList<DayCreateAt>();
			int size = deleteList.size();
			for (int i = 0; i < size; i++) {
				YuerPublishModel yuerPublishModel = deleteList.get(i);
				TimeLineModel timeLineModel = getTimeLineByVid(
						yuerPublishModel.getUserId(), yuerPublishModel.getVid());
				if (timeLineModel != null) {
					timeLineModels.add(timeLineModel);
					dates.add(new DayCreateAt(timeLineModel
							.getBaby_taken_time(), timeLineModel.getEvent_id()));
				}
				TimeLineImageDO timeLineImageDO = getTimeLineImage(
						yuerPublishModel.getEvent_id(), yuerPublishModel.getVid());
				if (timeLineImageDO != null) {
					timeLineImageDOs.add(timeLineImageDO);
				}
			}
			timeAxisPublishManager.deleteYuerList(deleteList);
			manager.deleteTimeLines(timeLineModels);
			manager.deleteTimeLineImages(timeLineImageDOs);
			refreshDays(dates, getUserId2(), getActiveBabyIdString());
		}
	}

	/**
	 * Always scoped to the active baby, not the baby stored on the record.
	 */
	protected TimeLineModel getTimeLineByVid(long userId, long vid) {
		return manager.queryByVid(userId,
				getActiveBabyIdString(), vid);
	}

	protected TimeLineImageDO getTimeLineImage(long eventId, long vid) {
		return timeAxisPublishManager.queryTimeLineImage(eventId, vid);
	}

	protected void deleteTimeLineByVid(long userId, long vid,
			final String strBabyId) {
		manager.deleteByVid(userId, vid, strBabyId);
	}

	/**
	 * Pairs a taken time with an event id; refreshDays reads only eventId.
	 */
	protected class DayCreateAt {
		String takenTime;
		long eventId;

		public DayCreateAt(String take, long eventId) {
			super();
			this.takenTime = take;
			this.eventId = eventId;
		}
	}

	/**
	 * 添加日期标题
	 * 
	 * @param eventId
	 * @param createTime
	 * @param dateTitle
	 * @param isNeedSync
	 */
	public int addDateTitle(long eventId, long createTime, String dateTitle,
			int isNeedSync) {
		// created_at is the current time in UTC seconds, while createTime is stored as the title's
		// date. The int from saveDateTitle is returned unchanged.
		DateTitleModel dateTitleModel = new DateTitleModel();
		dateTitleModel.setUserId(getUserId2());
		dateTitleModel.setBaby_id(getActiveBabyIdString());
		dateTitleModel.setEvent_id(eventId);
		dateTitleModel.setDate(createTime);
		dateTitleModel.setCreated_at(String.valueOf(BabyTimeUtil.currentUtcSeconds()));
		dateTitleModel.setTitle(dateTitle);
		dateTitleModel.setNeedSync(isNeedSync);
		return manager.saveDateTitle(dateTitleModel,
				getUserId2(), getActiveBabyIdString(), eventId);
	}

	/**
	 * 更新影响到的时间轴记录
	 * 
	 * @param timeLines
	 * @param strBabyId
	 */
	public void processTimeLines(List<TimeLineModel> timeLines,
			final String strBabyId) {
		// For each timeline, linked publish records are deleted, its day is collected and the
		// publish http URL is updated; the timelines are then updated together and each day
		// refreshed.
		List<DayCreateAt> dates = new ArrayList<DayCreateAt>();
		for (TimeLineModel setting : timeLines) {
			this.deleteYuerForTimeLine(setting);
			dates.add(new DayCreateAt(setting.getBaby_taken_time(), setting
					.getEvent_id()));
			timeAxisPublishManager.updateHttpUrl(getUserId2(),
					strBabyId,setting.getVid(),setting.getHttpUrl());
		}
		manager.updateTimeLines(timeLines);
		refreshDays(dates, getUserId2(), strBabyId);
	}

	/**
	 * 更新时间轴
	 * 
	 * @param dates
	 * @param userId
	 * @param strBabyId
	 */
	public void refreshDays(List<DayCreateAt> dates, long userId,
			final String strBabyId) {
		// A null or empty list refreshes nothing.
		if (dates == null || dates.size() < 1) {
			return;
		}
		for (DayCreateAt dayCreateAtModel : dates) {
			// Duplicate event ids are refreshed once per occurrence. Example: two deleted items on
			// the same event cause two refreshes.
			manager.refreshTimeAxisEvent(userId, strBabyId, dayCreateAtModel.eventId);
		}
	}

	/**
	 * 获取宝宝时间轴条目数
	 * 
	 * @param babyId
	 * @return
	 */
	public int getTimeLineCount(long babyId) {
		return manager.countByEvent(getUserId2(), getActiveBabyIdString(), babyId);
	}
}
