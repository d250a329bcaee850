/*
 * Talks to the vote endpoints. fetchVote builds form parameters from a mode selector and parses a
 * VoteDO from API.VOTE. uploadVote posts two ids as a JSON body to API.VOTE_UPLOAD. Both print and
 * swallow HTTP, parse and I/O errors and return null in that case.
 */
package com.oblatia.pregnancy.manager.tools;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class VoteManager extends PregnancyManager {

    @Inject
    public VoteManager() {
    }

    public HttpResult fetchVote(HttpHelper httpHelper, int mode, int day_of_pregnancy, int day_of_born, String episodic_id) {
        HttpResult<VoteDO> result = null;
        Map<String, String> params = new HashMap<String, String>();
        // The mode picks the extra fields: 1 adds day_of_gestation, 3 adds day_of_babybirth, and 2
        // adds phase and day_of_phase. Any other mode sends only mode.
        params.put("mode", mode + "");
        if (mode == 1) {
            params.put("day_of_gestation", day_of_pregnancy + "");
        } else if (mode == 3) {
            params.put("day_of_babybirth", day_of_born + "");
        } else if (mode == 2) {
            try {
                // Expects "phase,day", so "2,15" gives phase=2 and day_of_phase=15. Without a
                // comma, phase is added and arr[1] then throws, so only phase is sent. A null id
                // throws before either field is added. The request is still made in both cases.
                String arr[] = episodic_id.split(",");
                params.put("phase", arr[0]);
                params.put("day_of_phase", arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Parses the body as a single VoteDO; the method's raw HttpResult return type hides
            // that.
            result = requestWithinParseJson(httpHelper, API.VOTE.getUrl(), API.VOTE.getMethod(), new RequestParams(params), VoteDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult uploadVote(HttpHelper httpHelper, int ev_id, int evo_id) {
        HttpResult result = null;
        JSONObject jsonObject = new JSONObject();
        // Both ids are sent as JSON strings rather than numbers.
        jsonObject.put("ev_id", ev_id + "");
        jsonObject.put("evo_id", evo_id + "");
        try {
            // The response body is returned without parsing.
            result = requestWithoutParse(httpHelper, API.VOTE_UPLOAD.getUrl(), API.VOTE_UPLOAD.getMethod(), new JsonRequestParams(jsonObject.toJSONString(), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
