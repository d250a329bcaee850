/*
 * Reports pregnancy task completion and reset to the server, and keeps task rows in the local
 * database. finishTask stamps the finish time, uploads the change when the network is available
 * and saves the outcome in isUpload. syncTask chooses between the finish and reset endpoints based
 * on is_finish. uploadFinishedTasks sends a batch of completions in one request.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskPostDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class PregnancyTaskManager extends PregnancyToolBaseManager {
    @Inject
    public PregnancyTaskManager() {
    }

    public HttpResult syncTask(HttpHelper httpHelper, PregnancyTaskDO taskDO, long finishDateSeconds) {
        // A null task returns an empty HttpResult rather than null, and makes no request.
        if (taskDO == null) {
            return new HttpResult();
        }
        // A finished task (is_finish 1) is posted with its finish time in seconds. Any other value
        // resets it, with a body like {"id":[42]} for task 42.
        if (taskDO.getIs_finish() == 1) {
            PregnancyTaskPostDO postDO = new PregnancyTaskPostDO(taskDO.getId(), finishDateSeconds);
            List<PregnancyTaskPostDO> taskPostDOs = new ArrayList<>();
            taskPostDOs.add(postDO);
            return postFinishTasks(httpHelper, taskPostDOs);
        }
        return resetTasks(httpHelper, StringUtils.concat(new Object[]{"{\"id\":[", Long.valueOf(taskDO.getId()), "]}"}));
    }

    public HttpResult postFinishTasks(HttpHelper httpHelper, List<PregnancyTaskPostDO> taskPostDOs) {
        try {
            // The list is sent as a JSON array. Any HTTP, parse or I/O failure is printed and
            // turned into null.
            JsonArrayRequestParams requestParams = new JsonArrayRequestParams(JSONArray.toJSONString(taskPostDOs), null);
            return requestWithoutParse(httpHelper, PregnancyToolAPI.PREGNANCY_TASK_FINISH.getUrl(), PregnancyToolAPI.PREGNANCY_TASK_FINISH.getMethod(), requestParams);
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    public HttpResult resetTasks(HttpHelper httpHelper, String ids) {
        try {
            // ids is sent as the raw JSON body, so it must already be well-formed, as syncTask
            // builds it.
            JsonArrayRequestParams requestParams = new JsonArrayRequestParams(ids, null);
            return requestWithoutParse(httpHelper, PregnancyToolAPI.PREGNANCY_TASK_RESET.getUrl(), PregnancyToolAPI.PREGNANCY_TASK_RESET.getMethod(), requestParams);
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    public void finishTask(Context context, HttpHelper httpHelper, PregnancyTaskDO taskDO, long userId) {
        // The finish date is stored in milliseconds, and the server gets it in seconds by integer
        // division, so 5999 ms becomes 5.
        long finishDateMillis = Calendar.getInstance().getTimeInMillis();
        taskDO.setUserId(userId);
        taskDO.setFinishDate(finishDateMillis);
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            HttpResult uploadResult = syncTask(httpHelper, taskDO, finishDateMillis / 1000);
            // isUpload is true only when the server reported success. A null result or a failure
            // leaves it false, so the row can be sent again later.
            taskDO.setIsUpload(uploadResult != null && uploadResult.isSuccess());
        } else {
            taskDO.setIsUpload(false);
        }
        // The row is saved whether or not the upload worked. is_finish is written as the caller
        // set it on taskDO.
        updateTaskStatus(taskDO);
    }

    public void uploadFinishedTasks(Context context, HttpHelper httpHelper, ArrayList<PregnancyTaskDO> tasks) {
        if (tasks != null && !tasks.isEmpty() && NetWorkStatusUtils.isNetworkAvailable(context)) {
            List<PregnancyTaskPostDO> taskPostDOs = new ArrayList<>();
            for (PregnancyTaskDO task : tasks) {
                // The flags are set before the request but saved only on success. After a failure
                // the objects say true while the database keeps its old values.
                task.setIsUpload(true);
                // getFinishDate holds milliseconds and the server expects seconds, the same
                // conversion finishTask applies.
                taskPostDOs.add(new PregnancyTaskPostDO(task.getId(), task.getFinishDate() / 1000));
            }
            HttpResult uploadResult = postFinishTasks(httpHelper, taskPostDOs);
            if (uploadResult != null && uploadResult.isSuccess()) {
                this.baseDAO.get().updateAll(tasks, "isUpload");
            }
        }
    }

    public PregnancyTaskDO findTask(long userId, long taskId) {
        return this.baseDAO.get().queryEntity(PregnancyTaskDO.class, Selector.from(PregnancyTaskDO.class).where("userId", "=", Long.valueOf(userId)).and("id", "=", Long.valueOf(taskId)));
    }

    public void updateTaskStatus(PregnancyTaskDO taskDO) {
        // The match is on both userId and id, so the same task id belonging to another user is not
        // changed.
        this.baseDAO.get().update(taskDO, WhereBuilder.create("userId", "=", Long.valueOf(taskDO.getUserId())).and("id", "=", Long.valueOf(taskDO.getId())), "isUpload", "is_finish", "finishDate");
    }

    public void saveTasks(ArrayList<PregnancyTaskDO> taskDOs) {
        if (taskDOs != null && !taskDOs.isEmpty()) {
            this.baseDAO.get().insertAll(taskDOs);
        }
    }

    public void updateTasks(ArrayList<PregnancyTaskDO> taskDOs) {
        if (taskDOs != null && !taskDOs.isEmpty()) {
            // Writes only these four columns. finishDate and the other fields in the database stay
            // as they were.
            this.baseDAO.get().updateAll(taskDOs, "isUpload", "is_finish", "title", "content");
        }
    }
}
