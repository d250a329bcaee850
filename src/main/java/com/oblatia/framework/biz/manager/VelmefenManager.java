/*
 * Routes HTTP requests through a supplied HttpHelper after adapting the caller's parameters to the
 * protocol a subclass returns from getHttpBizProtocol. Every method except the one taking an
 * explicit protocol works the same way. It first passes the parameters through
 * CompatParams.compatParams, then derives the protocol with CompatParams.compatProtocol from the
 * adapted parameters and the HTTP method. It then hands both to the helper with a parser chosen
 * per method: a caller-given parser, a JSON object parser, a JSON array parser, or none.
 */
package com.oblatia.framework.biz.manager;

import com.oblatia.framework.biz.http.CompatParams;
import com.oblatia.framework.biz.http.VelmefenJsonArrayParser;
import com.oblatia.framework.biz.http.VelmefenJsonParser;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.List;

public abstract class VelmefenManager {

    public <T> HttpResult<T> request(HttpHelper httpHelper,
                                     String path,
                                     int method,
                                     RequestParams additional,
                                     HttpResponseParser<T> parser) throws ParseException, IOException, HttpException {
        // The adapted params replace the caller's reference, so the protocol derivation and the
        // request on the next line both see the adapted version, not the original.
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        return httpHelper.requestWithParser(path, method, CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional, parser);
    }

    public <T> HttpResult<T> requestWithinParseJson(HttpHelper httpHelper,
                                                    String path,
                                                    int method,
                                                    RequestParams additional,
                                                    Class<T> clazz) throws ParseException, IOException, HttpException {
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        // The element type T is bound only through the class handed to VelmefenJsonParser, and the
        // helper's result is returned as a raw HttpResult.
        HttpResult result = httpHelper.requestWithParser(path, method, CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional, new VelmefenJsonParser(clazz));
        return result;
    }

    public <T> HttpResult<List<T>> requestWithinParseJsonArray(HttpHelper httpHelper,
                                                               String path,
                                                               int method,
                                                               RequestParams additional,
                                                               Class<T> clazz) throws ParseException, IOException, HttpException {
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        // Uses the helper's array entry point, so the parsed body becomes a List of T built by
        // VelmefenJsonArrayParser from clazz.
        HttpResult<List<T>> result = httpHelper.requestWithArrayParser(path, method, CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional, new VelmefenJsonArrayParser(clazz));
        return result;
    }

    public HttpResult requestWithoutParse(HttpHelper httpHelper,
                                                    String path,
                                                    int method,
                                                    RequestParams additional) throws ParseException, IOException, HttpException {
        additional = CompatParams.compatParams(additional, getHttpBizProtocol());
        // With no parser, the helper's result is typed as a String result.
        HttpResult<String> result = httpHelper.requestWithoutParser(path, method, CompatParams.compatProtocol(additional, getHttpBizProtocol(), method), additional);
        return result;
    }

    public HttpResult requestWithoutParse(HttpHelper httpHelper,
                                          String path,
                                          int method,
                                          HttpBizProtocol protocol,
                                          RequestParams additional) throws ParseException, IOException, HttpException {
        // Skips both CompatParams steps: the given protocol and params reach the helper exactly as
        // passed, so any adaptation is up to the caller.
        HttpResult<String> result = httpHelper.requestWithoutParser(path, method, protocol, additional);
        return result;
    }

    /**
     * Supplies the base protocol for each adapting request; each such request reads it twice, once
     * to adapt the params and once to derive the protocol.
     */
    public abstract HttpBizProtocol getHttpBizProtocol();
}
