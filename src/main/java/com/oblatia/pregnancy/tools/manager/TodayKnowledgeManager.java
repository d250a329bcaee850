package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

/**
 * 今日知识：按身份与天数请求当天的知识列表（原样返回响应文本，由调用方解析）
 */
public class TodayKnowledgeManager extends PregnancyToolBaseManager {

    @Inject
    public TodayKnowledgeManager() {
    }

    public HttpResult requestKnowledgeList(HttpHelper httpHelper, Map<String, String> params) {
        HttpResult result = null;
        try {
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.TODAY_KNOWLEDGE.getUrl(),
                    PregnancyToolAPI.TODAY_KNOWLEDGE.getMethod(), new RequestParams(params));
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
