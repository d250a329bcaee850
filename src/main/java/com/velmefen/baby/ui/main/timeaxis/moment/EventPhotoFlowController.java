/*
 * Runs three background tasks for the time-axis detail screens and reports each outcome on the
 * EventBus rather than by a return value. requestTimeMomentData fetches a page of an album's photo
 * flow from the server, clears local data on a permission code, and otherwise stores the returned
 * timelines. loadMomentListFromDb reads a page of timelines from the local store, and
 * requestDayPhotos fetches one page of the home album. The two timeline loaders mostly report -1,
 * 0 or 1 for no data, an empty page and data.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.event.TimeAlbumEvent;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisMomentModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流式单个时光轴详情生成类
 * @Title EventPhotoFlowController
 * @Package com.velmefen.baby.ui.main.timeaxis.moment
 */
@Singleton
public class EventPhotoFlowController extends TimeAxisDetailController {

	/**
	 * 获取文件夹内的照片接口。
	 * @param babyId 宝宝id
	 * @param albumId 文件夹id
	 * @param lastId 最后一条记录id
	 * @param albumOffsettime 偏移时间
	 * @param limit 每页大小
	 */
	public void requestTimeMomentData(final String actionTag, final String babyId, final long albumId, final long lastId,
									  final long albumOffsettime, final int limit, final int maxOrMin, final int fetchServer) {
		submitNetworkTask("request_time_moment_data", new HttpRunnable() {

			@Override
			public void run() {
				// actionTag must not be null, since equals is called on it; the call counts as a
				// detail call only when the tag matches the detail screen's action.
				boolean isDetailCall = actionTag.equals(TimeAxisDetailActivity.ACTION);
				HttpResult result = timeMomentManager.requestPhotoFlow(getHttpHelper(), babyId, albumId, lastId, albumOffsettime,
						limit, maxOrMin, getUserId2(), isDetailCall);
				try {
					// The response envelope is checked first; if parsing throws, the error is only
					// logged and the result still goes to parseMomentModel below.
					JSONObject jsObj = new JSONObject(result.getResult().toString());
					int code = jsObj.getInt("code");
					String msg = jsObj.getString("msg");
					if (code != 0) { // 按照code来做逻辑处理
						// On a view or delete permission code, the album's local images,
						// timelines, axis entry and comments are removed.
						if (code == PermissionChangeEvent.PERMISSION_VIEW || code == PermissionChangeEvent.PERMISSION_DELETE) {
							timeMomentManager.deleteImagesOfEvent(getUserId2(), babyId, albumId);
							timeMomentManager.deleteEventTimelines(getUserId2(), babyId, albumId);
							timeMomentManager.deleteAxisByEvent(albumId);
							timeMomentManager.deleteEventComments(getUserId2(), babyId, albumId);
						}
						// Any non-zero code, permission-related or not, posts a permission event
						// and a result with status 2, then returns without parsing the timelines.
						EventBus.getDefault().post(new PermissionChangeEvent(babyId, EventDetailActivity.ACTION, code, msg));
						EventBus.getDefault().post(new TimeMomentController.RequstTimeAxisDetailResult(actionTag, albumId, true, 2));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				TimeAxisMomentModel model = timeMomentManager.parseMomentModel(result, getUserId2(),babyId);
				int isSuccess = 1;
				List<TimeLineModel> timeLineModels = null;
				if (model != null) {
					timeLineModels = model.getTimelines();
				}
				// -1 when there is no model or no timelines list, 0 for an empty list, 1 when
				// timelines were saved.
				if (timeLineModels == null) {
					isSuccess = -1;
				} else if (timeLineModels.size() == 0) {
					isSuccess = 0;
					// fetchServer 0 marks a full refresh: the album's local timelines are cleared,
					// so an empty server page also empties the local copy.
					if (fetchServer == 0) {
						manager.deleteTimeLinesByEvent(getUserId2(), babyId, albumId);
					}

				} else {
					if (fetchServer == 0) {
						manager.deleteTimeLinesByEvent(getUserId2(), babyId, albumId);
					}
					manager.saveTimeLineList(timeLineModels, getUserId2(), babyId);
					String title = model.getTitle();
					// Only the first page (lastId 0) that has a title posts a date title; the else
					// branch leaves isSuccess at 1, the value it already holds.
					if (title != null && lastId == 0) {
						long taken_date =model.getTaken_date();
						String mediaDate = buildDateTitle(taken_date, albumId, title);
						EventBus.getDefault().post(new TimeMomentController.TimeMomentDateTitle(albumId, mediaDate));
					} else {
						isSuccess = 1;
					}

				}
				// Tells receivers whether this was a refresh (fetchServer 0) along with the status
				// and direction.
				EventBus.getDefault().post(new TimeMomentController.RequstTimeAxisDetailResult(actionTag, fetchServer == 0, isSuccess, maxOrMin));

			}
		});
	}

	/**
	 * Status rules: a null list gives -1, or 0 when maxOrMin is 0; an empty list gives 0; a
	 * non-empty list gives 1, but -1 when maxOrMin is -1 and fetchServer is 0. userId is only
	 * passed on to the event, while the query uses getUserId2().
	 */
	public void loadMomentListFromDb(final String userId, final String from, final long startTime, long endTime, final long offsetMicroTime, final long lastId, final int limit,final int relation, final int maxOrMin, final int fetchServer) {
		submitNetworkTask("request_moment_list_from_db", new HttpRunnable() {
			@Override
			public void run() {
				List<TimeLineModel> list = manager.queryTimeLinesPage(getUserId2(), from, startTime, offsetMicroTime, lastId, endTime, limit, relation, fetchServer);
				if (list != null && list.size() > 0) {
					int listLen = list.size();
					for (int i = 0; i < listLen; i++) {
						TimeLineModel timeLineModel = list.get(i);
						// Each row gets a publish status computed from startTime and its local
						// file path before the list is posted.
						timeLineModel.setExType(getPublishStatus(startTime,timeLineModel.getLocal_url()));
					}
				}
				int isSuccess = 1;
				if (list == null) {
					isSuccess = -1;
					if (maxOrMin == 0) {
						isSuccess = 0;
					}
				} else if (list.size() <= 0) {
					isSuccess = 0;
				} else {
					if (maxOrMin == -1 && fetchServer == 0) {
						isSuccess = -1;
					}
				}
				EventBus.getDefault().post(new TimeMomentController.MomentLoadListEvent(userId, list, isSuccess, fetchServer, relation));
			}
		});

	}

	/**
	 * Any parse error is only logged and the event still goes out, with whatever list was built
	 * (often empty) and isLastPage 0.
	 */
	public void requestDayPhotos(final long babyTime,final int page, final long start_time, final long end_time) {
		submitNetworkTask("requestDayPhotos",new HttpRunnable() {
			@Override public void run() {
				HttpResult result = timeLineManager.requestHomeAlbum(getHttpHelper(), babyTime, page, start_time, end_time);
				int isLastPage = 0;
				List<TimeLineModel> list = new ArrayList<>();
				try {
					String content = result.getResult().toString();
					JSONObject jsonObject = new JSONObject(content);
					jsonObject.optInt("code", 0);
					if (jsonObject.has("data") && jsonObject.getJSONObject("data").has("timelines")) {
						List<TimeLineModel> timelineModels = JSON.parseArray(jsonObject.getJSONObject("data").optString("timelines"), TimeLineModel.class);
						// Defaults to 0 when the field is missing.
						isLastPage = jsonObject.getJSONObject("data").optInt("is_last_page");
						if (timelineModels != null) list.addAll(timelineModels);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				EventBus.getDefault().post(new TimeAlbumEvent(isLastPage, list));
			}
		});
	}
}
