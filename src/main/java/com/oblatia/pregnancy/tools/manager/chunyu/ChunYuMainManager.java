/*
 * Handles the ChunYu consultation's question list, login and status queries, and mirrors the
 * user's question history in the local database. The list and login calls post form data to
 * CHUNYU_POST, with env and url headers choosing the remote path, while getConsultStatus uses its
 * own CHUNYU_CONSULT_STATUS endpoint with plain parameters. Every remote method returns the raw
 * HttpResult, or null if the request threw. Locally, saveHistoryProblems replaces a user's stored
 * list, and the two mark methods move one stored question's status from one step to the next.
 */
package com.oblatia.pregnancy.tools.manager.chunyu;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.tools.base.HttpProtocolHelperForFormData;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuConstants;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 春雨问诊，包括获取问题列表，登录等相关接口请求
 */
public class ChunYuMainManager extends PregnancyToolBaseManager {
    @Inject
    public ChunYuMainManager() {
    }

    /**
     * 拿到保存的当前的问题ID
     */
    public int getCurrentProblemId() {
        // Read from FileStoreProxy under the key CurrentChatProblemId; 0 is returned when nothing
        // has been stored yet.
        int problemId = FileStoreProxy.getValue("CurrentChatProblemId", 0);
        return problemId;
    }

    public void setCurrentProblemId(int problemId) {
        FileStoreProxy.setValue("CurrentChatProblemId", problemId);
    }

    /**
     * 获取历史问题列表
     */
    public HttpResult getProblemList(HttpHelper httpHelper, int startNum, int count) {
        HttpResult result = null;
        Map<String, String> headers = new HashMap<>();
        headers.put("env", ChunYuConstants.getEnv());
        headers.put("url", "/cooperation/server/problem/list/my");
        //参数
        Map<String, String> data = new HashMap<>();
        // Paging values are sent as decimal strings, e.g. startNum 20 and count 10 become "20" and
        // "10".
        data.put("start_num", startNum + "");
        data.put("count", count + "");

        String strContentParam = HttpProtocolHelperForFormData.buildFormBody(data);
        JsonRequestParams params = new JsonRequestParams(strContentParam, headers);
        try {
            result = this.requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpProtocol(), params);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 登录
     */
    public HttpResult login(HttpHelper httpHelper, String pasword) {
        HttpResult result = null;
        Map<String, String> headers = new HashMap<>();
        headers.put("env", ChunYuConstants.getEnv());
        headers.put("url", "/cooperation/server/login");
        //参数
        Map<String, String> data = new HashMap<>();
        // The password goes out as a form field in the body, built the same way as the other form
        // requests.
        data.put("password", pasword);

        String strContentParam = HttpProtocolHelperForFormData.buildFormBody(data);
        JsonRequestParams params = new JsonRequestParams(strContentParam, headers);
        try {
            result = this.requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpProtocol(), params);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取咨询的状态接口
     */
    public HttpResult getConsultStatus(HttpHelper httpHelper, List<Integer> ids) {
        // Stays null when the request throws.
        HttpResult result = null;
        //参数
        JSONObject ob = new JSONObject();
        // The id list is wrapped in an object and sent as one JSON string, e.g. ids [3, 7] gives
        // ids={"problem_id":[3,7]}.
        ob.put("problem_id", ids);
        Map<String, String> data = new HashMap<>();
        data.put("ids", ob.toJSONString());
        try {
            // No env or url headers and no form protocol are used here, because this endpoint
            // takes plain request parameters.
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_CONSULT_STATUS.getUrl(), PregnancyToolAPI.CHUNYU_CONSULT_STATUS.getMethod(), new RequestParams(data));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存问题list到数据库
     */
    public void saveHistoryProblems(List<ChunYuHistoryProblemDO> list, long userId) {
        // All of the user's rows are deleted before the new list is inserted, so questions missing
        // from list are no longer stored.
        baseDAO.get().delete(ChunYuHistoryProblemDO.class, WhereBuilder.create("userId", "=", userId));
        baseDAO.get().insertAll(list);
    }


    /**
     * 从数据库获取的问题list
     */
    public List<ChunYuHistoryProblemDO> getHistoryProblems(long userId) {
        List<ChunYuHistoryProblemDO> list = baseDAO.get().query(ChunYuHistoryProblemDO.class, Selector.from(ChunYuHistoryProblemDO.class).where("userId", "=", userId));
        return list;
    }


    /**
     * 将数据库中对应的问题标记为已查看
     */
    public void markProblemSeen(int problemId, long userId) {
        // Looked up by userId and id; when no row matches, nothing changes.
        ChunYuHistoryProblemDO chpd = baseDAO.get().queryEntity(ChunYuHistoryProblemDO.class, Selector.from(ChunYuHistoryProblemDO.class).where("userId", "=", userId).and("id", "=", problemId));
        if (chpd != null) {
            chpd.setStatus("v");
            baseDAO.get().update(chpd);
        }
    }

    /**
     * 状态为已查看时，将数据库中对应的问题标记为已完成
     */
    public void markProblemDone(int problemId, long userId) {
        ChunYuHistoryProblemDO chpd = baseDAO.get().queryEntity(ChunYuHistoryProblemDO.class, Selector.from(ChunYuHistoryProblemDO.class).where("userId", "=", userId).and("id", "=", problemId));
        // Only a row whose status is "v" moves to "s"; rows with any other status, or no row at
        // all, are left as they are, so markProblemSeen must run first.
        if (chpd != null && "v".equals(chpd.getStatus())) {
            chpd.setStatus("s");
            baseDAO.get().update(chpd);
        }
    }

}
