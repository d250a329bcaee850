/*
 * Controller for the ChunYu consultation list. loadConversationHistory runs on a network task: it
 * pages through the remote problem list 50 at a time with fetchHistoryPage, passes the collected
 * items to syncProblemStatus, sorts them and posts a ChunYuMainEvent. syncProblemStatus keeps a
 * locally stored "v" status over a server "s", marks items "refund" when the consult-status call
 * reports status 3, and saves the list locally. loadHistoryProblems posts the stored list without
 * a network call, and deleteProblem marks a problem as seen. All of this goes through the
 * chunYuMainManager inherited from ChunYuBaseController.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuMainEvent;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ChunYuMainControlller extends ChunYuBaseController {
    @Inject
    public ChunYuMainControlller() {
    }

    /**
     * 拉取春雨服务历史问诊记录
     */
    public void loadConversationHistory() {
        submitNetworkTask("ConversationGetData", new HttpRunnable() {
            @Override
            public void run() {
                // 从春雨服务器拉取问诊记录
                int page_size = 50;
                int start_id = 0;
                // The window spans page_size ids, so requests go (0,50), then (50,100), and so on.
                int last_id = start_id + page_size;
                List<ChunYuHistoryProblemDO> msglist = new ArrayList<ChunYuHistoryProblemDO>();
                List<ChunYuHistoryProblemDO> list = null;
                while (true) {
                    list = fetchHistoryPage(getHttpHelper(), start_id, last_id);
                    // An empty page ends the loop, and so does a failed request, because
                    // fetchHistoryPage returns an empty list then.
                    if (list == null || list.size() <= 0) {
                        break;
                    }
                    msglist.addAll(list);
                    // A short page is treated as the last: pages of 50 and 12 end after the second
                    // request with 62 items. If the total is an exact multiple of 50, one extra
                    // request returns an empty page and ends the loop.
                    if (list.size() < page_size) {
                        // Clearing list makes the check below break out of the loop.
                        list = null;
                    } else {
                        start_id += page_size;
                        last_id = start_id + page_size;
                    }
                    if (list == null || list.size() <= 0) {
                        break;
                    }
                }
                // 从春雨拉取咨询状态
                syncProblemStatus(getHttpHelper(), msglist);
                if (msglist.size() > 1) {
                    // Uses the natural order defined by ChunYuHistoryProblemDO's compareTo.
                    Collections.sort(msglist);
                }
                EventBus.getDefault().post(new ChunYuMainEvent(msglist));
            }
        });
    }
    /**
     * 加载 春雨本地缓存
     */
    public void loadHistoryProblems(){
        // Reads only the local store and runs on the caller's thread, since no network task is
        // submitted.
        List<ChunYuHistoryProblemDO> list = chunYuMainManager.get().getHistoryProblems(getUserId());
        EventBus.getDefault().post(new ChunYuMainEvent(list));
    }
    public void deleteProblem(int problemId){
        chunYuMainManager.get().markProblemSeen(problemId,getUserId());
    }
    public void syncProblemStatus(HttpHelper httpHelper,List<ChunYuHistoryProblemDO> list){
        if (list != null && list.size() > 0) {
            List<Integer> ids = new ArrayList<Integer>();
            Map<Integer, ChunYuHistoryProblemDO> dolist = new HashMap<Integer, ChunYuHistoryProblemDO>();
            long userId = getUserId();
            List<ChunYuHistoryProblemDO> dbMsgList = chunYuMainManager.get().getHistoryProblems(getUserId());
            // Records whether any stored rows exist, so the per-item comparison with stored rows
            // is skipped when the store is empty.
            boolean isUpdateMsg = false;
            if ( dbMsgList!= null && dbMsgList.size() > 0
                    ) {
                isUpdateMsg = true;
            }
            for (ChunYuHistoryProblemDO item : list) {
                item.setUserId(userId);
                int problemId = item.getId();
                // The map, keyed by problem id, lets the status response find its item. For a
                // duplicate id the map keeps the later item, while both items remain in list and
                // ids.
                dolist.put(problemId, item);
                ids.add(problemId);
                // 由数据库保存查看的未读状态进行更新
                if (isUpdateMsg) {
                    // Each remote item is compared with every stored row, so the cost grows with
                    // the product of both list sizes.
                    for (ChunYuHistoryProblemDO seenItem : dbMsgList) {
                        if (seenItem != null
                                && seenItem.getId() == item.getId()
                                && "s".equals(item.getStatus())
                                && "v".equals(seenItem.getStatus())) {
                            item.setStatus("v");
                        }
                    }
                }
            }

            // A single request carries every collected id.
            HttpResult httpResult = chunYuMainManager.get().getConsultStatus(httpHelper, ids);
            if (httpResult != null && httpResult.isSuccess()) {
                JSONObject objs = JSONObject.parseObject(httpResult.getResult().toString());
                int code = objs.getInteger("code");
                String data = objs.getString("data");
                // Any data other than "[]" is read as a JSON array of objects holding status and
                // problem_id.
                if (code == 0 && !"[]".equals(data)) {
                    JSONArray array = objs.getJSONArray("data");
                    for (int i = 0, length = array.size(); i < length; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Integer status = obj.getInteger("status");
                        int problemId = obj.getInteger("problem_id");
                        // 状态为 3 时将该问题标记为 "refund"
                        if (status.intValue() == 3) {
                            if (dolist.get(problemId) != null) {
                                ChunYuHistoryProblemDO item = dolist.get(problemId);
                                if (item != null) {
                                    // Only items present in the map are changed; ids in the
                                    // response that are not in this list are ignored.
                                    item.setStatus("refund");
                                }
                            }
                        }
                    }
                }
            }
            //保存到本地
            chunYuMainManager.get().saveHistoryProblems(list, getUserId());
        }
    }

    /**
     * 分页获取春雨服务历史咨询记录
     *
     * @param startId    开始的序号
     * @param lastId     结束的序号
     */
    private List<ChunYuHistoryProblemDO> fetchHistoryPage(HttpHelper httpHelper, int startId, int lastId) {
        // Never returns null: any failure gives an empty list, which the paging loop reads as the
        // end.
        List<ChunYuHistoryProblemDO> list = new ArrayList<ChunYuHistoryProblemDO>();
        HttpResult result = chunYuMainManager.get().getProblemList(httpHelper, startId, lastId);
        if (result != null && result.isSuccess()) {
            String str = result.getResult().toString();
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = JSONObject.parseObject(str);
                int code = json.getInteger("code");
                String data = json.getString("data");

                if (code == 0 && !"[]".equals(data) && !"false".equals(data)) {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0, length = array.size(); i < length; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String problem = obj.getString("problem");
                        // Entries whose problem is "[]" are skipped. A page can then hold fewer
                        // than 50 items, and loadConversationHistory stops paging after it.
                        if (!"[]".equals(problem)) {
                            ChunYuHistoryProblemDO problemDO = JSON
                                .parseObject(problem, ChunYuHistoryProblemDO.class);
                            list.add(problemDO);
                        }
                    }
                    return list;
                }
            }
        }
        return list;
    }

    public void jumpToFeedback(Context Context){
        getStub().jumpToFeadBack(Context, AppSwitcher.getInstance().getPanelHeight(), "");
    }
}
