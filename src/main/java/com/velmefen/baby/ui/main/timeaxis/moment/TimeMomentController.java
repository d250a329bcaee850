/*
 * Runs the moment screens' loads, deletes and title saves, mostly on network tasks, and reports
 * each outcome by posting an event object to the default EventBus rather than returning it. Server
 * pages come through the injected TimeMomentManager, are parsed, and are written into the local
 * tables through the inherited manager, so the DB loader later reads back what the network fetch
 * stored. The paging cursor is kept by TimeMomentManager in a file store per user, baby and
 * direction type; the getters read it and clearLastFlowPosition resets it. Photo deletes go
 * through the inherited syncTimeLine and remove the local row only after the server answers with
 * error_code 0.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import com.velmefen.baby.controller.TimeAxisCommonController;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.event.TimeAxisDetailPhotoDelEvent;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisUploadInfoModel;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisMomentModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, so the synchronized block in deletePhotoFromTimeline locks the same object
 * for every caller.
 */
@Singleton
public class TimeMomentController extends TimeAxisController {

	@Inject
	protected TimeMomentManager timeMomentManager;

	/**
	 * 从本地取数据，顺便判断下来源
	 * 
	 * @param event_id
	 */
	public void requestMomentListFromDb(final String action, final long event_id, final String baby_id,
			final int syncType, final int dbType) {
		// Runs off the calling thread; callers get the list and its state only through the posted
		// MomentLoadListEvent.
		submitNetworkTask("request_moment_list_from_db", new HttpRunnable() {
			@Override
			public void run() {
				// 1.取出数据
				List<TimeLineModel> timelines = manager.queryEventTimeLinesFrom(getUserId2(), baby_id, event_id, syncType);
				if (timelines != null && timelines.size() > 0) {
					for (int i = 0, count = timelines.size(); i < count; i++) {
						TimeLineModel model = timelines.get(i);
						// Tags each row with the publish state from getPublishStatus: -1 when no
						// pending publish record matches, or 3 for a finished publish that still
						// needs sync.
						model.setExType(getPublishStatus(event_id, model.getLocal_url()));
					}
				}
				int loadType;
				// syncType maps straight to loadType: -1 gives -1 and also refreshes the title, 0
				// gives 0, and any other value gives 1.
				if (syncType == -1) {
					loadType = -1;
					// 2,同步标题
					TimeAxisModel model = manager.queryTimeAxisByEvent(getUserId2(), event_id);
					if (model != null) {
						// 本地标题需要同步时，使用本地的标题
						DateTitleModel dateTitleModel = getLocalDateTitle(model.getDay(), model.getEvent_id());
						if (dateTitleModel != null) {
							// A locally edited title that is not yet synced wins over the stored
							// event title, so the UI keeps showing the user's edit.
							if (dateTitleModel.getNeedSync() == 1) {
								model.setTitle(dateTitleModel.getTitle());
							}
						}
						// 3.通知ui更新标题
						EventBus.getDefault().post(new GetTitleEvent(event_id, model.getTitle(), model.getDay()));
					}
				} else if (syncType == 0) {
					loadType = 0;
				} else {
					loadType = 1;
				}
				// msgType: a null list gives 0 if dbType is 0 and -1 otherwise, an empty list
				// gives 0, and a non-empty list gives 1. The one exception is dbType -1 with
				// syncType 0, which gives -1.
				int msgType = 1;
				if (timelines == null) {
					msgType = dbType == 0 ? dbType : -1;
				} else if (timelines.size() <= 0) {
					msgType = 0;
				} else if (dbType == -1 && loadType == 0) {
					msgType = dbType;
				}
				EventBus.getDefault().post(new MomentLoadListEvent(action, timelines, msgType, loadType));
			}
		});
	}

	/**
	 * Same fetch as fetchTimeMomentData, but a permission error still posts PermissionChangeEvent.
	 */
	public void requestTimeMomentData(String action, long eventId, String baby_id, long last_taken_at, long last_id,
			int page_size, boolean isComment) {
		fetchTimeMomentData(action, eventId, baby_id, last_taken_at, last_id, page_size, isComment, false);
	}

	/**
	 * 获取图片，评论
	 * 
	 * @param eventId
	 * @param baby_id
	 * @param last_taken_at
	 * @param last_id
	 * @param page_size
	 * @param isComment
	 */
	public void fetchTimeMomentData(final String action, final long eventId, final String baby_id,
			final long last_taken_at, final long last_id, final int page_size, final boolean isComment,
			final boolean isDelPermissionEvent) {
		submitNetworkTask("request_time_moment_data", new HttpRunnable() {
			@Override
			public void run() {
				int status;// -1表示失败，0表示无数据，1表示有数据，2表示无权限
				// last_id 0 marks the first page; it is sent back as isRequestPrevent and also
				// gates the title refresh.
				boolean isInitLoad = last_id == 0;
				// Only the detail screen asks the server for with_view, and the manager adds it at
				// most once per day.
				boolean isHasView = action.equals(TimeAxisDetailActivity.ACTION);
				HttpResult result = timeMomentManager.requestMomentList(getHttpHelper(), String.valueOf(eventId),
						String.valueOf(last_taken_at), String.valueOf(last_id), String.valueOf(page_size),
						isComment ? "1" : "0", getUserId2(), getActiveBabyIdString(), isHasView);
				JSONObject obj = null;
				try {
					// A null result, or a body that is not JSON, throws here; the catch below
					// swallows it and parsing continues, so such failures end as status -1, not 2.
					obj = new JSONObject(result.getResult().toString());
					int code = obj.getInt("code");
					String msg = obj.getString("msg");
					if (code != 0) {
						// For these two permission codes every local row of the event is purged:
						// timelines, comments, the axis row and images. Other non-zero codes keep
						// local data but still end with status 2.
						if (code == PermissionChangeEvent.PERMISSION_DELETE
								|| code == PermissionChangeEvent.PERMISSION_VIEW) {
							// 删除数据
							timeMomentManager.deleteEventTimelines(getUserId2(), baby_id, eventId);
							timeMomentManager.deleteEventComments(getUserId2(), baby_id, eventId);
							timeMomentManager.deleteAxisByEvent(eventId);
							timeMomentManager.deleteImagesOfEvent(getUserId2(), baby_id, eventId);
						}
						// When the caller is already handling a permission change, this avoids
						// posting a second PermissionChangeEvent.
						if (!isDelPermissionEvent) {
							EventBus.getDefault().post(new PermissionChangeEvent(baby_id, EventDetailActivity.ACTION, code, msg));
						}
						// Posted with isRequestPrevent true and status 2 whatever the page was,
						// then the task returns without parsing.
						EventBus.getDefault().post(new RequstTimeAxisDetailResult(action, eventId, true, 2));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Parsing also stores the paging cursor in the file store when the page holds at
				// least one timeline.
				TimeAxisMomentModel model = timeMomentManager.parseMomentModel(result, getUserId2(), baby_id);
				List<TimeLineModel> timelines = null;
				if (model != null) {
					timelines = model.getTimelines();
					model.getIs_last_page();
					// 3，保存到数据
					timeMomentManager.saveTimeAxisModel(getUserId2(), Integer.valueOf(baby_id), eventId, model);
				}
				if (timelines == null) {// 数据为null
					status = -1;
				} else if (timelines.size() == 0) {
					// last_taken_at 0 is the first page, so the event's local timelines are
					// cleared first, and pages loaded earlier do not linger.
					if (last_taken_at == 0) {
						// 说明是新进来的首页就没有数据了
						manager.deleteTimeLinesByEvent(getUserId2(), baby_id, eventId);
					}
					status = 0;
				} else {// 拉取到了数据
					// 说明是新进来的首页就有数据
					if (last_taken_at == 0) {
						// 删掉错误的资源
						manager.deleteTimeLinesByEvent(getUserId2(), baby_id, eventId);
					}
					// 2.保存数据
					manager.saveTimeLineList(timelines, getUserId2(), baby_id);
					// 是否加载评论
					if (isComment && model.getComments() != null) {
						// A comment the user deleted locally but has not yet synced keeps its
						// deleted, needs-sync flags, so the server copy does not bring it back.
						for (CommentModel commentModel : model.getComments()) {
							CommentModel localModel = manager.queryCommentById(commentModel.getId());
							if (localModel != null && localModel.getIs_delete() == 1 && localModel.getNeedSync() == 1) {// 如果数据库里对这个评论做了删除
								// 设置为删除评论
								commentModel.setIs_delete(1);
								commentModel.setNeedSync(1);
							}
							commentModel.setTimestamp(commentModel.getId());
						}
						// The event's comments are replaced wholesale by this page's list. This
						// step runs only when comments were requested and returned.
						manager.deleteCommentsByEvent(model.getEvent_id());
						manager.saveComments(model.getComments(), getUserId2(), baby_id);
					}
					// 保存标题
					String title = model.getTitle();
					// The title is rebuilt only on the first page (last_id 0); later pages leave
					// it alone.
					if (title != null && last_id == 0) {
						// 如果是新进入则更新标题
						title = buildDateTitle(model.getTaken_date(), eventId, title);
						EventBus.getDefault().post(new TimeMomentDateTitle(eventId, title));
					}
					status = 1;
				}
				// Final status: -1 when parsing gave no list, 0 for an empty page and 1 when rows
				// were saved.
				EventBus.getDefault().post(new RequstTimeAxisDetailResult(action, eventId, isInitLoad, status));
			}
		});
	}

	/**
	 * 取历史流最后位置
	 * 
	 * @param type
	 * @return
	 */
	public long getLastTakenAt(int type) {
		// Reads the stored cursor for the active baby; 0 when nothing is stored. type is the
		// paging direction, and only 0 and 1 are cleared by clearLastFlowPosition.
		return timeMomentManager.getLastTakenAt(getUserId2(), getActiveBabyIdString(), type);
	}

	/**
	 * 取历史流最后位置
	 * 
	 * @param type
	 * @return
	 */
	public long getLastId(int type) {
		return timeMomentManager.getLastId(getUserId2(), getActiveBabyIdString(), type);
	}

	/**
	 * 取历史流最后的事件
	 * 
	 * @param type
	 * @return
	 */
	public long getLastEventId(int type) {
		return timeMomentManager.getLastEventId(getUserId2(), getActiveBabyIdString(), type);
	}

	/**
	 * 清除保存的上次位置
	 */
	public void clearLastFlowPosition() {
		// Removes the stored cursor for both directions (0 and 1), so the next request starts from
		// the first page.
		timeMomentManager.clearFlowState(getUserId2(), getActiveBabyIdString());
	}

	/**
	 * 取发布中的model
	 * 
	 * @param event_id
	 * @param baby_id
	 * @return
	 */
	public YuerPublishModel getPublishModel(long event_id, String baby_id) {
		// The second argument is matched against the publish table's key together with the active
		// baby id.
		return timeAxisPublishManager.queryYuerByKey(getUserId2(), getActiveBabyIdString(), event_id, baby_id);
	}

	/**
	 * 取发布状态
	 *
	 * @return
	 */
	public int getPublishStatus(long event_id, String baby_id) {
		// Result: -1 for no record, -1 for status 2 already synced, 3 for status 2 awaiting sync,
		// and any other status as stored. For example, stored status 1 returns 1.
		int status = -1;
		YuerPublishModel model = getPublishModel(event_id, baby_id);
		if (model != null) {
			LogUtils.log("model.getStatus():" + model.getStatus() + " model.getNeedSync():" + model.getNeedSync());
			if (model.getStatus() == 2) {
				if (model.getNeedSync() == 1) {// 状态为2，并需要同步
					status = 3;
				}
			} else {
				status = model.getStatus();
			}
		}
		return status;
	}

	/**
	 * 取标题
	 *
	 * @return
	 */
	public DateTitleModel getDateTitle(long event_id) {
		return manager.queryLatestDateTitle(getUserId2(), getActiveBabyIdString(), event_id);
	}

	/**
	 * 删除照片
	 * 
	 * @param timeline
	 */
	public void deletePhotoFromTimeline(final TimeLineModel timeline, final int position, long taken_date, final long event_id,
			final String baby_id) {
		// The server delete runs first. This callback decides the local delete and the posted
		// result from the response body.
		syncTimeLine(timeline, new TimeAxisCommonController.OnSyncFinishListener() {
			@Override
			public void onSyncFinished(HttpResult result, boolean isSuccess, List<TimeLineModel> successTimelines,
			List<DateTitleModel> titles) {
				if (result != null && result.isSuccess()) {
					try {
						JSONObject obj = new JSONObject(result.getResult().toString());
						// A missing error_code counts as success (default 0).
						int error_code = obj.optInt("error_code", 0);
						if (error_code != 0) {// 失败
							String message = obj.optString("message");
							EventBus.getDefault().post(new TimeAxisDetailPhotoDelEvent(false, position, timeline, message));
						} else {
							// 删除本地
							List<TimeLineModel> timelineList = new ArrayList<TimeLineModel>();
							timelineList.add(timeline);
							manager.deleteTimeLines(timelineList);
							// 更新计数: the day's count is read when each delete succeeds, so
							// several deletes each take one off.
							synchronized (TimeMomentController.this) {
								// The day key is taken_date cut to the start of its day, so any
								// photo from that day finds the same axis row. The count passed is
								// the row's timeline_count minus one, or -1 when no row exists;
								// for example, 5 becomes 4.
								TimeAxisModel model = manager.queryTimeAxisByDayAndEvent(getUserId2(), baby_id, BabyTimeUtil.truncateToDay(taken_date), event_id);
								manager.queryEventTimeLinesLimited(getUserId2(), getActiveBabyIdString(), event_id, (model != null ? model.getTimeline_count() : 0) - 1);
							}
							EventBus.getDefault().post(new TimeAxisDetailPhotoDelEvent(true, position, timeline, ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null or failed HTTP result posts failure with an empty message; a body
					// that is not JSON posts nothing.
					EventBus.getDefault().post(new TimeAxisDetailPhotoDelEvent(false, position, timeline, ""));
				}
			}
		}, baby_id);
	}

	/*------------- 某一天的照片页（TimeMomentActivity） -------------*/

	/**
	 * 取 tokenAt（秒）所在那天拍的照片，经 MomentListEvent 送回
	 */
	public void loadMoments(final long tokenAt) {
		submitNetworkTask("load_moments", new HttpRunnable() {
			@Override
			public void run() {
				// The day is the half-open range from tokenAt's day start for 24 hours, newest
				// first, and only for the active baby.
				List<TimeLineModel> list = timeMomentManager.queryTimeLinesOfDay(getUserId2(), getActiveBabyIdString(),
						BabyTimeUtil.truncateToDay(tokenAt));
				EventBus.getDefault().post(new MomentListEvent(list));
			}
		});
	}

	/**
	 * 别人分享给自己的宝宝：照片同样按宝宝存在本地，取法相同
	 */
	public void loadSharedMoments(long tokenAt) {
		loadMoments(tokenAt);
	}

	/**
	 * 逐张删除选中的照片（同步到服务器，结果经 TimeAxisDetailPhotoDelEvent 发出）；先复制，调用方随后清空选中表
	 */
	public void deleteMoments(List<TimeLineModel> models) {
		// Iterates a copy, so the caller may clear its own list right after this call returns.
		// Each photo goes through the server delete separately, with position -1 and the active
		// baby.
		for (TimeLineModel model : new ArrayList<TimeLineModel>(models)) {
			deletePhotoFromTimeline(model, -1, model.getTaken_at(), model.getEvent_id(), getActiveBabyIdString());
		}
	}

	/**
	 * 保存某一天（day 为当天0点，秒）的故事板标题，待同步；结果放在 updateDatTitleEvent 的第四个值里
	 */
	public void updateDateTitle(final String title, final long day) {
		submitNetworkTask("update_date_title", new HttpRunnable() {
			@Override
			public void run() {
				// event_id 0 marks a day title that does not belong to an event; saveDayTitle
				// replaces any earlier title for that user, baby and date.
				DateTitleModel model = new DateTitleModel();
				model.setUserId(getUserId2());
				model.setBaby_id(getActiveBabyIdString());
				model.setEvent_id(0);
				model.setDate(day);
				model.setCreated_at(String.valueOf(BabyTimeUtil.currentUtcSeconds()));
				model.setTitle(title);
				// needSync 1 leaves the title for syncDateTitles to push to the server later.
				model.setNeedSync(1);
				int flag = timeMomentManager.saveDayTitle(model);
				EventBus.getDefault().post(new updateDatTitleEvent(title, 0, day, flag, 0, 0, null));
			}
		});
	}

	public TimeAxisUploadInfoModel getUploadInfo(String babySn, long day) {
		return timeMomentManager.queryUploadInfo(getUserId2(), babySn, day);
	}

	/**
	 * Carries the day's photo rows from loadMoments; the list is passed on as given.
	 */
	public static class MomentListEvent {
		public List<TimeLineModel> list;

		public MomentListEvent(List<TimeLineModel> list) {
			this.list = list;
		}
	}

	public static class MomentLoadListEvent {
		public String action;
		public List<TimeLineModel> list;
		/**
		 * type carries the loader's result (msgType, or the photo flow's isSuccess); timelineReturnType
		 * its loadType, or the photo flow's fetchServer (0 for the first page).
		 */
		public int type;// timelines是传的数据,返回是什么显示方式
		/**
		 * Set only by the five-argument constructor, and left at 0 otherwise.
		 */
		public int returnType;
		public int timelineReturnType;

		public MomentLoadListEvent(String action, List<TimeLineModel> timelines, int type, int timelineReturnType) {
			this.action = action;
			this.list = timelines;
			this.type = type;
			this.timelineReturnType = timelineReturnType;
		}

		public MomentLoadListEvent(String action, List<TimeLineModel> timelines, int type,
				int timelineReturnType, int returnType) {
			this.action = action;
			this.list = timelines;
			this.type = type;
			this.timelineReturnType = timelineReturnType;
			this.returnType = returnType;
		}
	}

	public static class RequstTimeMomentDataResult {
		public int status = -1;
		public int returnType = 0;

		public RequstTimeMomentDataResult(int requstStatus, int returnType) {
			this.status = requstStatus;
			this.returnType = returnType;
		}
	}

	/**
	 * fetchTimeMomentData fills status with -1, 0, 1 or 2, and isRequestPrevent with whether the
	 * request was the first page.
	 */
	public static class RequstTimeAxisDetailResult {

		public String action;
		public long event_id;
		public int status = -1;
		public boolean isRequestPrevent = false;
		public int timelineReturnType;

		public RequstTimeAxisDetailResult(String action, long event_id, boolean isRequestPrevent, int status) {
			this.action = action;
			this.event_id = event_id;
			this.isRequestPrevent = isRequestPrevent;
			this.status = status;
		}

		public RequstTimeAxisDetailResult(String action, boolean isRequestPrevent, int status, int timelineReturnType) {
			this.action = action;
			this.isRequestPrevent = isRequestPrevent;
			this.status = status;
			this.timelineReturnType = timelineReturnType;
		}

	}

	/**
	 * Posted by requestMomentListFromDb when syncType is -1 and the event's axis row exists.
	 */
	public static class GetTitleEvent {
		public long eventId;
		public String title;
		public long day;

		public GetTitleEvent(long eventId, String title, long day) {
			this.eventId = eventId;
			this.title = title;
			this.day = day;
		}
	}

	/**
	 * Posted only for a first-page fetch whose page carried a title, with the title already
	 * rebuilt.
	 */
	public static class TimeMomentDateTitle {
		public long event_id;
		public String title;

		public TimeMomentDateTitle(long event_id, String title) {
			this.event_id = event_id;
			this.title = title;
		}
	}

	@Override
	public String getBornDateText(long taken_date) {
		// taken_date is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
		return BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseIsoDate(getBirthdayString()),
				new Date(taken_date * 1000));
	}

	/**
	 * 同步标题
	 * 
	 */
	public void syncDateTitles() {
		doSyncTimeAxis(false, new TimeAxisCommonController.OnSyncFinishListener() {
			@Override
			public void onSyncFinished(HttpResult result, boolean isSuccess, List<TimeLineModel> successTimelines,
					List<DateTitleModel> titles) {
				// Only on success are the synced timelines and titles marked clean (needSync 0); a
				// failure leaves them flagged for the next sync.
				if (result != null && result.isSuccess()) {
					manager.setNeedSync(successTimelines, 0);
					manager.setDateTitlesSyncFlag(titles, 0);
				}
			}
		});
	}

	/**
	 * updateDateTitle fills this positionally: the title, 0, the day, the save result, then 0, 0
	 * and null.
	 */
	public static class updateDatTitleEvent {
		public String baby_id;
		public int birthday_type;
		public long birthday;
		public int title_type;
		public long taken_date;
		public int flag;
		public String content;

		public updateDatTitleEvent(String baby_id, int birthday_type, long birthday, int title_type, long taken_date,
				int flag, String content) {
			this.baby_id = baby_id;
			this.birthday_type = birthday_type;
			this.birthday = birthday;
			this.title_type = title_type;
			this.taken_date = taken_date;
			this.flag = flag;
			this.content = content;
		}
	}
}
