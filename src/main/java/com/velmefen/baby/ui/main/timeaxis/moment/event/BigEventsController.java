/*
 * Loads one page of big events for the active baby on a network task and saves the server's
 * response in the local time-axis store through the injected TimeAxisManager. It then reads the
 * page back from that store and posts it on the default EventBus as a LoadBigEventResult. The
 * response also supplies the paging values last_day, last_created_at, last_id and is_last_page,
 * which the result carries for the next request. A permission response posts a
 * PermissionChangeEvent instead and ends the task without a result.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.event;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.event.LoadBigEventResult;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.manager.TimeAxisManager;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineWrapper;
import com.velmefen.baby.ui.utils.YuerJSONUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 大事件数据处理Controller
 *
 */
public class BigEventsController extends TimeAxisController {
    /**
     * Set by the Dagger inject adapter and used for every local read and write in loadBigEvents.
     */
    @Inject
    protected TimeAxisManager axisManager;

    /**
     * 加载大事件
     *
     * @param isAppandData 是否添加到列表
     */
    public void loadBigEvents(final EventsRequestParams param, final boolean isAppandData) {
        // The work runs inside submitNetworkTask, so callers get the outcome only through the
        // events it posts.
        submitNetworkTask("request-time-axis", new HttpRunnable() {
            public void run() {
                String baby_id = getActiveBabyIdString();
                HttpResult result = manager.fetchTimeLineHomepage(getHttpHelper(), baby_id, param.cursor, param.keyword, param.pageSize, param.pageIndex, param.flag);
                List<TimeAxisModel> events = new ArrayList<TimeAxisModel>();
                // These start as the request's own paging values, so if parsing fails the local
                // query and the posted result reuse the incoming page position, and is_last_page
                // stays 0.
                String last_day = param.cursor;
                String last_created_at = param.keyword;
                int last_id = param.pageSize;
                int is_last_page = 0;
                try {
                    JSONObject json = new JSONObject(result.getResult().toString());
                    int code = json.getInt("code");
                    // This branch posts no LoadBigEventResult, and posts the permission event only
                    // for a baby id above zero. A non-numeric id throws and falls to the catch, so
                    // the local query below still runs.
                    if (code == PermissionChangeEvent.PERMISSION_ADD) {
                        String msg = json.getString("msg");
                        if (Integer.valueOf(baby_id) > 0)
                            EventBus.getDefault().post(new PermissionChangeEvent(baby_id, "TimeAxisFragment", PermissionChangeEvent.PERMISSION_ADD, msg));
                        return;
                    }
                    JSONObject tempObj = json.getJSONObject("data");
                    String temp = tempObj.optString("events_timeline");
                    List<TimeAxisModel> parserEvents = new ArrayList<TimeAxisModel>();
                    List<TimeLineModel> timelines = new ArrayList<TimeLineModel>();
                    List<TimeLineWrapper> timeLineWrapperList = YuerJSONUtil.getInstance().parseList(TimeLineWrapper.class, temp);
                    if (timeLineWrapperList != null && timeLineWrapperList.size() > 0) {
                        for (TimeLineWrapper wrapper : timeLineWrapperList) {
                            parserEvents.addAll(wrapper.events);
                        }
                        // Each parsed event is stamped with the current user and baby before it is
                        // saved. Its nested timelines are gathered so they can all be saved as one
                        // list.
                        for (int i = 0; i < parserEvents.size(); i++) {
                            parserEvents.get(i).setUserId(getUserId2());
                            parserEvents.get(i).setBaby_id(baby_id);
                            if (parserEvents.get(i).getTimelines() != null)
                                timelines.addAll(parserEvents.get(i).getTimelines());
                        }
                    }
                    // The delete runs before the saves below, so on a first page the stale marked
                    // entries go and the fresh ones stay.
                    if (param.pageSize == 0) {
                        //第一页，先删除
                        axisManager.deleteStaleMarkedTimeAxes(getUserId2(), baby_id);
                    }
                    if (timelines.size() > 0)
                        axisManager.saveTimeLineList(timelines, getUserId2(), baby_id);
                    if (parserEvents.size() > 0)
                        axisManager.saveTimeAxes(parserEvents);

                    last_day = tempObj.optString("last_day");
                    if (StringUtils.isEmpty(last_day))
                        last_day = "0";
                    last_created_at = tempObj.optString("last_created_at");
                    if (StringUtils.isEmpty(last_created_at))
                        last_created_at = "0";
                    // Unlike the opt calls, getInt throws when last_id is missing. By then
                    // last_day and last_created_at already hold response values, while last_id
                    // keeps the request's value.
                    last_id = tempObj.getInt("last_id");
                    is_last_page = tempObj.optInt("is_last_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The posted list always comes from the local store rather than straight from the
                // response, so a failed parse still yields whatever the store holds for these
                // bounds.
                List<TimeAxisModel> events1 = axisManager.queryMarkedTimeAxesPage(getUserId2(), baby_id, param.cursor, param.keyword, param.pageSize, last_day, last_created_at, last_id);
                axisManager.fillTimeAxisList(events1, getUserId2(), baby_id, getRoleMode2());
                LoadBigEventResult entity = new LoadBigEventResult(isAppandData, last_day, last_created_at, last_id, is_last_page, events1);
                EventBus.getDefault().post(entity);
            }
        });
    }

    @Inject
    public BigEventsController() {
    }
}
