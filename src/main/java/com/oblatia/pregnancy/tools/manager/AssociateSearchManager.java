/*
 * Fetches suggested search words for a typed query from the server. searchAssociateWords posts
 * type, search_title and an optional row count to POST_ASSOCIATE_SEARCH_WORDS. It reads the
 * response's "data" field as a JSON array of AssociateWordDO with fastjson. Whenever the request
 * fails, the result is unsuccessful, or parsing yields nothing, it returns a new empty list, so it
 * never returns null.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索联想词的管理类
 */

public class AssociateSearchManager extends PregnancyToolBaseManager {


    public List<AssociateWordDO> searchAssociateWords(HttpHelper httphelper, int type, String folder, int limit) {
        Map<String, String> localStringBuilder = new HashMap<>();
        localStringBuilder.put("type", String.valueOf(type));
        localStringBuilder.put("search_title", folder);
        // row is sent only for a positive limit; passing 0 or a negative value omits it from the
        // request.
        if (limit > 0) {
            localStringBuilder.put("row", String.valueOf(limit));
        }
        RequestParams localRequestParams = new RequestParams(localStringBuilder);

        try {
            HttpResult result = requestWithoutParse(httphelper, PregnancyToolAPI.POST_ASSOCIATE_SEARCH_WORDS.getUrl(), PregnancyToolAPI.POST_ASSOCIATE_SEARCH_WORDS.getMethod(), localRequestParams);
            // A null or unsuccessful result skips parsing and falls through to the empty-list
            // return.
            if (result != null && result.isSuccess()) {
                try {
                    JSONObject localJSONObject = new JSONObject(result.getResult().toString());
                    // When parsing returns null, control falls through to the empty-list return
                    // below.
                    List<AssociateWordDO> localObject2 = JSONArray.parseArray(localJSONObject.optString("data"),
                            AssociateWordDO.class);
                    if (localObject2 != null)
                        return localObject2;
                } catch (Exception localException1) {
                    // Parse failures are printed and not rethrown, so they also end in the empty
                    // list.
                    localException1.printStackTrace();
                }
            }
        } catch (ParseException localParseException) {
            localParseException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } catch (HttpException localHttpException) {
            localHttpException.printStackTrace();
        }

        List<AssociateWordDO> list = new ArrayList<>();
        return list;
    }

}
