package com.oblatia.framework.base;

import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.LingganJsonArrayParser;
import com.oblatia.framework.http.LingganJsonParser;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.List;

/**
 * Base of the modules' request managers: each request goes through the HTTP helper with the
 * manager's protocol.
 */
public abstract class FrameworkManager {

    public abstract HttpBizProtocol getHttpBizProtocol();

    public <T> HttpResult<T> request(HttpHelper httpHelper, String path, int method, RequestParams additional,
                                     HttpResponseParser<T> parser) throws ParseException, IOException, HttpException {
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        return httpHelper.requestWithParser(path, method,
                CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional, parser);
    }

    public <T> HttpResult<T> requestWithinParseJson(HttpHelper httpHelper, String path, int method,
                                                    RequestParams additional, Class<T> clazz)
            throws ParseException, IOException, HttpException {
        return request(httpHelper, path, method, additional, new LingganJsonParser<T>(clazz));
    }

    public <T> HttpResult<List<T>> requestWithinParseJsonArray(HttpHelper httpHelper, String path, int method,
                                                               RequestParams additional, Class<T> clazz)
            throws ParseException, IOException, HttpException {
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        return httpHelper.requestWithArrayParser(path, method,
                CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional,
                new LingganJsonArrayParser<T>(clazz));
    }

    public HttpResult requestWithoutParse(HttpHelper httpHelper, String path, int method, RequestParams additional)
            throws ParseException, IOException, HttpException {
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        return httpHelper.requestWithoutParser(path, method,
                CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional);
    }

    public static HttpResult requestWithoutParse(HttpHelper httpHelper, String path, int method, HttpBizProtocol protocol,
                                          RequestParams additional) throws ParseException, IOException, HttpException {
        return httpHelper.requestWithoutParser(path, method, protocol, additional);
    }
}
