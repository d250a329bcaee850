/*
 * Handles TipsDetailDO items: existsById and save check and insert rows locally, and four methods
 * call the server. Adding and deleting a tip post a JSON body, collecting sends a form parameter,
 * and the random tip request builds its query from the current role mode. Each server call catches
 * HTTP, parse and IO exceptions, prints them, and returns null.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TipsDetailManager extends PregnancyToolBaseManager {

    @Inject
    public TipsDetailManager() {
    }

    public boolean existsById(long id) {
        // queryEntity returns null when no row has this id, which makes the result false.
        TipsDetailDO item = baseDAO.get().queryEntity(TipsDetailDO.class, Selector.from(TipsDetailDO.class).where("id", "=", id));
        return item != null;
    }

    public void save(TipsDetailDO item) {
        // The insert is unconditional, so a duplicate check has to come from existsById
        // beforehand.
        baseDAO.get().insert(item);
    }

    public HttpResult requestAddTip(HttpHelper httpHelper, long tip_id) {
        HttpResult httpResult = null;
        try {
            JSONObject obj = new JSONObject();
            // tip_ids is set to a single number, not an array, for example {"tip_ids":42}.
            obj.put("tip_ids", tip_id);
            String json = obj.toString();
            httpResult = requestWithoutParse(httpHelper,
                    PregnancyToolAPI.GET_ADD_TIPS_TO_SERVER.getUrl(),
                    PregnancyToolAPI.GET_ADD_TIPS_TO_SERVER.getMethod(),
                    new JsonRequestParams(json, null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 请求服务端删除知识
     */
    public HttpResult requestDeleteTip(HttpHelper httpHelper, long tip_id) {
        HttpResult httpResult = null;
        try {
            // This empty map is passed along with the JSON body, whereas requestAddTip passes
            // null.
            Map<String, String> params = new HashMap<String, String>();
            JSONObject obj = new JSONObject();
            obj.put("tip_ids", tip_id);
            String json = obj.toString();
            httpResult = requestWithoutParse(httpHelper,
                    PregnancyToolAPI.GET_DELETE_TIPS_TO_SERVER.getUrl(),
                    PregnancyToolAPI.GET_DELETE_TIPS_TO_SERVER.getMethod(),
                    new JsonRequestParams(json, params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult requestTipCollect(HttpHelper httpHelper, long tips_id) {
        HttpResult httpResult = null;
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as a decimal string, so 42 becomes "42".
        params.put("tips_id", tips_id + "");
        try {
            httpResult = requestWithoutParse(httpHelper,
                    PregnancyToolAPI.GET_TOPICS_COLLECT_FROM_SERVER.getUrl(),
                    PregnancyToolAPI.GET_TOPICS_COLLECT_FROM_SERVER.getMethod(),
                    new RequestParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 请求远程数据（从服务端获取随机分享的知识）
     */
    public HttpResult<ResultV2DO> requestRandomTip(HttpHelper httpHelper, String gestationPhaseInfo) {
        HttpResult httpResult = null;
        try {
            // Any mode other than 1, 2 or 3 keeps this bare name with no value attached.
            String paramTemplate = "gestation_info";
            int roleMode = this.getRoleMode5();
            switch (roleMode) {
                case 1:
                    // For example, info "12" gives "gestation_info=12&mode=1".
                    paramTemplate = StringUtils.concat(new Object[]{"gestation_info=", gestationPhaseInfo, "&mode=1"});
                    break;
                case 2:
                    // Mode 2 uses the key phase_info, so info "12" gives "phase_info=12&mode=2".
                    paramTemplate = StringUtils.concat(new Object[]{"phase_info=", gestationPhaseInfo, "&mode=2"});
                    break;
                case 3:
                    // In mode 3 the caller's string is used as-is before "&mode=3", so it must
                    // already contain its own key and value.
                    paramTemplate = StringUtils.concat(new Object[]{gestationPhaseInfo, "&mode=3"});
                    break;
            }
            Map<String, String> params = new HashMap<String, String>();
            // The query text is joined straight onto the API url, and no separator is added here.
            httpResult = this.requestWithinParseJson(httpHelper,
                    StringUtils.concat(new Object[]{PregnancyToolAPI.GET_RANDOM_TIP.getUrl(), paramTemplate}),
                    PregnancyToolAPI.GET_RANDOM_TIP.getMethod(),
                    new RequestParams(params),
                    ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

}
