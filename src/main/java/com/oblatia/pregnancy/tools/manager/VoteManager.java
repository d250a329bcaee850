package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * 每日投票：拉取当天的投票、提交投票结果，以及按天缓存的投票内容
 */
public class VoteManager extends PregnancyToolBaseManager {

    private static final String KEY_VOTE_PREFIX = "home_vote_";

    @Inject
    public VoteManager() {
    }

    /**
     * 按身份拉取投票：1 孕期带孕期天数，3 育儿带宝宝天数，2 经期带阶段信息（"阶段,天数"）
     */
    public HttpResult requestVoteData(HttpHelper httpHelper, int mode, int dayOfPregnancy, int dayOfBorn, String episodicId) {
        HttpResult<VoteDO> result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("mode", String.valueOf(mode));
        if (mode == 1) {
            params.put("day_of_gestation", String.valueOf(dayOfPregnancy));
        } else if (mode == 3) {
            params.put("day_of_babybirth", String.valueOf(dayOfBorn));
        } else if (mode == 2 && episodicId != null) {
            String[] arr = episodicId.split(",");
            if (arr.length > 1) {
                params.put("phase", arr[0]);
                params.put("day_of_phase", arr[1]);
            }
        }
        try {
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.VOTE.getUrl(), PregnancyToolAPI.VOTE.getMethod(),
                    new RequestParams(params), VoteDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交投票选项
     */
    public HttpResult uploadVoteResult(HttpHelper httpHelper, int evId, int evoId) {
        HttpResult result = null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ev_id", String.valueOf(evId));
        jsonObject.put("evo_id", String.valueOf(evoId));
        try {
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.VOTE_UPLOAD.getUrl(), PregnancyToolAPI.VOTE_UPLOAD.getMethod(),
                    new JsonRequestParams(jsonObject.toJSONString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交投票（投票信息里选中的选项）
     */
    public HttpResult postVote(HttpHelper httpHelper, VoteDO vote) {
        if (vote == null || vote.getEv_info() == null) {
            return null;
        }
        return uploadVoteResult(httpHelper, vote.getEv_info().getEv_id(), vote.getEv_info().getEvo_id());
    }

    /**
     * 当天投票内容的缓存键
     */
    public String getTodayParam() {
        return KEY_VOTE_PREFIX + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    public String getString(String key) {
        return FileStoreProxy.getString(key);
    }

    public void saveString(String key, String value) {
        FileStoreProxy.setString(key, value);
    }
}
