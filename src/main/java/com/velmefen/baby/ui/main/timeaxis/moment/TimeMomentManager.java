/*
 * Builds the moment-list and photo-flow HTTP requests, parses moment pages, and reads and writes
 * the local rows and file-store values that TimeMomentController relies on. Once a parsed page
 * holds at least one timeline, its paging cursor is saved under keys made of a prefix, the user
 * id, the baby id and the direction type. The getters read these back with 0 as the default, and
 * clearFlowState removes them. A per-user-and-baby date key, shared by both request builders, lets
 * the with_view flag and the forced is_prev go out at most once per calendar day between them.
 * Network and parse failures are caught here and turned into null returns.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import com.velmefen.baby.app.API;
import com.velmefen.baby.manager.TimeLineManager;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisUploadInfoModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisMomentModel;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.YuerJSONUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TimeMomentManager extends TimeLineManager {

	/**
	 * Key prefixes; each full key appends user_id, baby_id, "_" and the type. For example, user
	 * 12, baby "7" and type 0 give event_flow_last_taken_at127_0.
	 */
	private final String takenAtKey = "event_flow_last_taken_at";
	private final String lastIdKey = "event_flow_last_id";
	private final String lastPageKey = "event_flow_is_last_page";
	private final String lastEventIdKey = "event_flow_last_event_id";

	@Inject
	public TimeMomentManager() {
	}

	/**
	 * 取事件流数据
	 * 
	 * @param http
	 * @param event_id
	 * @param last_taken_at
	 * @param last_id
	 * @param page_size
	 * @param isComment
	 * @param user_id
	 * @param baby_id
	 * @return
	 */
	public HttpResult requestMomentList(HttpHelper http, String event_id, String last_taken_at, String last_id,
			String page_size, String isComment, long user_id, String baby_id, boolean isHasView) {
		HttpResult result = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event_id", event_id);
		params.put("last_taken_at", last_taken_at);
		params.put("last_id", last_id);
		params.put("page_size", page_size);
		params.put("with_comments", isComment);
		// isNewDay runs only when isHasView is true, so only such calls move the stored day
		// forward.
		if (isHasView && isNewDay(user_id, baby_id)) {
			params.put("with_view", "1");
		}
		RequestParams requestParams = new RequestParams(params);
		try {
			// Any parse, IO or HTTP exception leaves result null, so callers must handle a null
			// HttpResult.
			result = requestWithoutParse(http, API.GET_TIME_LINE_LIST.getUrl(), API.GET_TIME_LINE_LIST.getMethod(),
					requestParams);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 事件流上下翻页接口
	 * 
	 * @param http
	 * @param baby_id
	 * @param event_id
	 * @param timeline_id
	 *            图片的ID
	 * @param last_taken_at
	 * @param page_size
	 *            一页大小
	 * @param type
	 * @param user_id
	 * @param isAddCount
	 * @return
	 */
	public HttpResult requestPhotoFlow(HttpHelper http, String baby_id, long event_id, long timeline_id,
			long last_taken_at, int page_size, int type, long user_id, boolean isAddCount) {
		HttpResult result = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("baby_id", baby_id);
		// Ids and page size are sent only when positive, so 0 leaves them out and the server
		// default applies.
		if (event_id > 0) {
			params.put("event_id", String.valueOf(event_id));
		}
		if (timeline_id > 0) {
			params.put("timeline_id", String.valueOf(timeline_id));
		}
		if (page_size > 0) {
			params.put("page_size", String.valueOf(page_size));
		}
		params.put("taken_at", String.valueOf(last_taken_at));
		params.put("is_prev", String.valueOf(type));
		// On the first such call of a new day, is_prev is forced to "1" whatever type was passed.
		if (isAddCount && isNewDay(user_id, String.valueOf(baby_id))) {
			params.put("is_prev", "1");
		}
		RequestParams requestParams = new RequestParams(params);
		try {
			result = requestWithoutParse(http, API.GET_EVENTS_PHOTO_FLOW.getUrl(),
					API.GET_EVENTS_PHOTO_FLOW.getMethod(), requestParams);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取事件流数据
	 * 
	 * @param httpResult
	 * @return
	 */
	public TimeAxisMomentModel parseMomentModel(HttpResult httpResult, long user_id, String baby_id) {
		TimeAxisMomentModel model = null;
		try {
			model = (TimeAxisMomentModel) YuerJSONUtil.getInstance().parseResult(TimeAxisMomentModel.class, httpResult);
			if (model != null) {
				List<TimeLineModel> listItem = model.getTimelines();
				if (listItem != null && listItem.size() > 0) {
					// The cursor is stored only for non-empty pages, so an empty page keeps the
					// previous cursor.
					saveFlowState(model, user_id, baby_id);
				}
			}
		} catch (Exception e) {
			// Any failure, including a cast or parse error, yields null, so the caller reports
			// status -1.
			model = null;
		}
		return model;
	}

	/**
	 * 保存状态
	 * 
	 * @param model
	 * @param user_id
	 * @param baby_id
	 */
	private void saveFlowState(TimeAxisMomentModel model, long user_id, String baby_id) {
		try {
			long last_taken_at = model.getLast_taken_at();
			long last_id = model.getLast_id();
			int last_page = model.getIs_last_page();
			long last_event_id = model.getLast_event_id();
			// is_prev from the response picks the key suffix, which keeps the two paging
			// directions apart.
			int type = model.getIs_prev();

			FileStoreProxy.setValue(lastEventIdKey + user_id + baby_id + "_" + type, last_event_id);
			FileStoreProxy.setValue(lastIdKey + user_id + baby_id + "_" + type, last_id);
			FileStoreProxy.setValue(takenAtKey + user_id + baby_id + "_" + type, last_taken_at);
			FileStoreProxy.setValue(lastPageKey + user_id + baby_id + "_" + type, last_page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存事件model
	 * 
	 * @param user_id
	 * @param baby_id
	 * @param event_id
	 * @param model
	 */
	public void saveTimeAxisModel(long user_id, int baby_id, long event_id, TimeAxisMomentModel model) {
		// The existing row for this user, baby and event is reused, so insertOrUpdate overwrites
		// it instead of adding a duplicate.
		TimeAxisModel axisModel = queryTimeAxisModel(user_id, String.valueOf(baby_id), event_id);
		if (axisModel == null) {
			axisModel = new TimeAxisModel();
		}
		axisModel.setEvent_id(event_id);
		axisModel.setUserId(user_id);
		axisModel.setBaby_id(String.valueOf(baby_id));
		axisModel.setDay(model.getTaken_date());
		axisModel.setEvent_user(model.getEvent_user());
		// show_type is always reset to 0 when a row is saved from a moment page.
		axisModel.setShow_type(0);
		axisModel.setIdentity_id(model.getIdentity_id());
		axisModel.setIdentity_name(model.getIdentity_name());
		axisModel.setMark_id(model.getMark_id());
		axisModel.setMark_name(model.getMark_name());
		axisModel.setCreated_at(model.getCreated_at());
		axisModel.setType(model.getType());
		axisModel.setRule(model.getRule());
		baseDAO.get().insertOrUpdate(axisModel);
	}

	public TimeAxisModel queryTimeAxisModel(long user_id, String baby_id, long event_id) {
		return baseDAO.get().queryEntity(
				TimeAxisModel.class,
				Selector.from(TimeAxisModel.class).where("userId", "=", user_id).and("baby_id", "=", baby_id)
						.and("event_id", "=", event_id));
	}

	/**
	 * 某一天（day 为当天0点，秒）拍的未删除照片，按拍摄时间倒序
	 */
	public List<TimeLineModel> queryTimeLinesOfDay(long user_id, String baby_id, long day) {
		String sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class)
				+ " where userId=? and baby_id =? and is_delete=0 and taken_at>=? and taken_at<? order By taken_at desc";
		return baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(user_id), baby_id,
				String.valueOf(day), String.valueOf(day + 24 * 3600)});
	}

	/**
	 * 某一天的故事板标题（不属于事件，event_id 为 0）：替换当天原有的标题
	 */
	public int saveDayTitle(DateTitleModel title) {
		// The delete runs first, so the user, baby and date keep at most one event-less title; the
		// result is whatever insert returns.
		baseDAO.get().delete(DateTitleModel.class, WhereBuilder.where("userId", "=", title.getUserId())
				.and("baby_id", "=", title.getBaby_id()).and("date", "=", title.getDate()).and("event_id", "=", 0));
		return baseDAO.get().insert(title);
	}

	/**
	 * 某一天的上传信息（上传者、张数），没有时为 null
	 */
	public TimeAxisUploadInfoModel queryUploadInfo(long user_id, String baby_sn, long date) {
		return baseDAO.get().queryEntity(TimeAxisUploadInfoModel.class,
				Selector.from(TimeAxisUploadInfoModel.class).where("userId", "=", user_id).and("date", "=", date)
						.and("babySn", "=", baby_sn));
	}

	/**
	 * 删除事件的全部时间线
	 */
	public int deleteEventTimelines(long user_id, String baby_id, long event_id) {
		return baseDAO.get().delete(TimeLineModel.class, WhereBuilder.where("userId", "=", user_id)
				.and("baby_id", "=", baby_id).and("event_id", "=", event_id));
	}

	/**
	 * 删除事件的全部评论
	 */
	public int deleteEventComments(long user_id, String baby_id, long event_id) {
		// Comments are matched on cur_user_id, not userId as the timeline table is.
		return baseDAO.get().delete(CommentModel.class, WhereBuilder.where("cur_user_id", "=", user_id)
				.and("baby_id", "=", baby_id).and("event_id", "=", event_id));
	}

	/**
	 * 取历史
	 * 
	 * @return
	 */
	public long getLastTakenAt(long user_id, String baby_id, int type) {
		return FileStoreProxy.getLong(takenAtKey + user_id + baby_id + "_" + type, 0L);
	}

	/**
	 * 取历史
	 * 
	 * @param type
	 * @return
	 */
	public long getLastId(long user_id, String baby_id, int type) {
		return FileStoreProxy.getLong(lastIdKey + user_id + baby_id + "_" + type, 0L);

	}

	/**
	 * 获取最后事件ID
	 *
	 * @param user_id
	 * @param baby_id
	 * @param type
	 * @return
	 */
	public long getLastEventId(long user_id, String baby_id, int type) {
		return FileStoreProxy.getLong(lastEventIdKey + user_id + baby_id + "_" + type, 0L);

	}

	/**
	 * 清除上次记录
	 * 
	 * @param user_id
	 * @param baby_id
	 */
	public void clearFlowState(long user_id, String baby_id) {
		// Removes all four keys for both directions 0 and 1, eight entries in all.
		FileStoreProxy.remove(takenAtKey + user_id + baby_id + "_0");
		FileStoreProxy.remove(takenAtKey + user_id + baby_id + "_1");
		FileStoreProxy.remove(lastIdKey + user_id + baby_id + "_0");
		FileStoreProxy.remove(lastIdKey + user_id + baby_id + "_1");
		FileStoreProxy.remove(lastPageKey + user_id + baby_id + "_0");
		FileStoreProxy.remove(lastPageKey + user_id + baby_id + "_1");
		FileStoreProxy.remove(lastEventIdKey + user_id + baby_id + "_0");
		FileStoreProxy.remove(lastEventIdKey + user_id + baby_id + "_1");
	}

	/**
	 * 每天刷新统计次数记数
	 *
	 * @return
	 */
	private boolean isNewDay(long user_id, String babyId) {
		boolean isNewDay = false;
		String key = "last_count_date" + user_id + babyId;
		// The first call ever for this user and baby stores today and reports false, so there is
		// no new-day flag on first use.
		String lastDate = FileStoreProxy.getString(key);
		if (StringUtil.isEmpty(lastDate)) {
			lastDate = BabyTimeUtil.formatToday();
			FileStoreProxy.setString(key, lastDate);
		}
		String currentDate = BabyTimeUtil.formatToday();

		// A changed date is written back at once, so later calls on the same day return false.
		if (!currentDate.equalsIgnoreCase(lastDate)) {
			FileStoreProxy.setString(key, currentDate);
		}
		isNewDay = !currentDate.equalsIgnoreCase(lastDate);
		return isNewDay;
	}

}
