/*
 * Sends media API calls with a cached access token and a fallback host. Callers pass a Request to
 * execute, and executeWithRetry first installs or removes the host-rewriting interceptor according
 * to the stored useStandbyHost flag. obtainToken then reuses the stored token until its stored
 * expiry time, or fetches a new one through requestAccessToken, and the Request sends with that
 * token. If the error message is JSON with error_no "206", the request is resent once with a fresh
 * token. Otherwise an unsuccessful first attempt, while the network is up, flips and stores the
 * flag and repeats the whole call once; token fetching follows the same flip-and-retry-once rule.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.MediaToken;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.utils.MediaUtils;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;

public class MediaBaseManager extends PregnancyToolBaseManager {

    protected static final String TAG = "MediaManager";

    /**
     * Type codes for protocolOf: formType selects the form-encoded header map, and any other value
     * selects the empty one.
     */
    protected final int formType = 1;
    protected final int defaultType = 2;

    /**
     * Mirrors the boolean stored under standbyHostKey. The constructor reads it, toggleStandbyHost
     * flips it, and applyInterceptor checks it before each call, so the host choice persists
     * across restarts.
     */
    private boolean useStandbyHost;
    protected final String apiHost = "api.ximalaya.com";
    protected final String standbyHost = "114.80.138.114";
    private final String standbyHostKey = "xmly_used_standby_host";
    private final String interceptorKey = "xmly_http_interceptor";
    /**
     * Created lazily and then reused, so adding and removing by interceptorKey always refer to
     * this one instance.
     */
    private HttpInterceptor interceptor;

    protected HttpBizProtocol formProtocol;
    protected HttpBizProtocol defaultProtocol;

    @Inject
    public MediaBaseManager() {
        // 从本地文件中，获取用备用ip标识
        this.useStandbyHost = FileStoreProxy.getBoolean(standbyHostKey, false);
    }

    /**
     * Builds each protocol lazily and caches it in its field for later calls. Example:
     * protocolOf(1) yields a map holding the ContentType header, while protocolOf(2), or any other
     * value, yields an empty map.
     */
    private HttpBizProtocol protocolOf(int type) {
        HttpBizProtocol protocol;

        switch (type) {
            case formType:
                if (formProtocol == null) {
                    formProtocol = new HttpBizProtocol() {
                        @Override
                        public Map<String, String> generate() {
                            Map<String, String> headMap = new HashMap<>();
                            headMap.put("ContentType", "application/x-www-form-urlencoded");
                            return headMap;
                        }
                    };
                }
                protocol = formProtocol;
                break;
            default:
                if (defaultProtocol == null) {
                    defaultProtocol = new HttpBizProtocol() {
                        @Override
                        public Map<String, String> generate() {
                            return new HashMap<>();
                        }
                    };
                }
                protocol = defaultProtocol;
                break;

        }

        return protocol;
    }

    protected HttpResult execute(HttpHelper helper, Request request) {
        return executeWithRetry(helper, request, false);
    }

    /**
     * isRetry allows only one extra attempt: the recursive call passes true, so a second failure
     * is returned as it is. Returns null when no token can be obtained, when request is null, or
     * when send returns null.
     */
    private HttpResult executeWithRetry(HttpHelper helper, Request request, boolean isRetry) {
        // Must run before sending so that the current flag decides whether URLs are rewritten.
        applyInterceptor();

        HttpResult result = null;
        try {
            String token = obtainToken(helper);
            if (StringUtils.isEmpty(token)) {
                return result;
            }

            if (request != null) {
                result = request.send(token);
                if (result == null) {
                    return result;
                }

                String error = result.getErrorMsg();
                // The error message is parsed as JSON only when it starts with an opening brace.
                if (error != null && error.startsWith("{")) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(error);
                    // 错误码206时重新获取token后再请求
                    if (jsonObject != null && jsonObject.has("error_no") && "206".equals(jsonObject.optString("error_no"))) {
                        // This resend returns at once, even if it fails, so no host switch follows
                        // it; if no new token is obtained, null is what reaches send.
                        result = request.send(requestAccessToken(helper));
                        return result;
                    }
                }

                // Only a failed first attempt, with the network available, triggers the switch;
                // with no network the failure is returned and the stored flag stays unchanged.
                if (!result.isSuccess()
                        && !isRetry
                        && NetWorkStatusUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
                    toggleStandbyHost();
                    result = executeWithRetry(helper, request, true);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a caught exception, result holds whatever was assigned before the throw, which may
        // be null.
        return result;
    }

    private HttpInterceptor getInterceptor() {
        if (interceptor == null) {
            interceptor = new HttpInterceptor() {
                @Override
                public InterceptorData beforeExecute(InterceptorData httpData) {
                    // Only URLs containing apiHost are rewritten, and only when params and headers
                    // are both non-null; all other requests pass through unchanged.
                    boolean isMediaRequest = httpData.url.contains(apiHost);

                    try {
                        if (isMediaRequest && httpData.params != null && httpData.headers != null) {
                            // 请求备用ip时保留原域名作为Host头
                            httpData.headers.put("Host", apiHost);

                            String standbyUrl = null;
                            try {
                                // Replaces every occurrence of apiHost in the URL with
                                // standbyHost; if the result is null or empty, the original URL is
                                // kept.
                                standbyUrl = httpData.url.replace(apiHost, standbyHost);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!StringUtils.isEmpty(standbyUrl)) {
                                httpData.url = standbyUrl;
                            }
                            LogUtils.info(TAG, "xmly切换备用ip:" + standbyHost);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error(TAG, e.getLocalizedMessage());
                    }

                    return httpData;
                }

                @Override
                public HttpResult afterExecute(InterceptorData httpData, HttpResult result) {
                    return result;
                }

                @Override
                public String getName() {
                    // This name is what removeInterceptor uses to detach the interceptor in
                    // applyInterceptor.
                    return interceptorKey;
                }
            };
        }

        return interceptor;
    }

    /**
     * 应用拦截器
     */
    private void applyInterceptor() {
        if (useStandbyHost) {
            HttpHelper.addInterceptor(getInterceptor());
        } else {
            HttpHelper.removeInterceptor(interceptorKey);
        }
    }

    /**
     * 切换ip
     */
    private void toggleStandbyHost() {
        // The flag is stored before the interceptor is reapplied, so both the next request and the
        // next app start use the new host.
        this.useStandbyHost = !this.useStandbyHost;
        FileStoreProxy.putBoolean(standbyHostKey, useStandbyHost);
        applyInterceptor();
    }

    /**
     * Signs params with the token through MediaUtils and appends them to the API URL as a UTF-8
     * query string. It then sends with the empty-header protocol and an empty JSON body that keeps
     * empty values.
     */
    protected HttpResult requestApi(HttpHelper helper, IAPI api, String accessToken, TreeMap<String, String> params)
            throws ParseException, IOException, HttpException {
        JsonRequestParams jsonRequestParams = new JsonRequestParams(new HashMap());
        jsonRequestParams.setIgnoreEmpty(false);

        TreeMap<String, String> pps = MediaUtils.buildSignedParams(PregnancyToolApp.getContext(), accessToken, params);

        String url = HttpUtils.buildUrl(api.getUrl(), pps, "utf-8");

        HttpResult res = requestWithoutParse(helper, url, api.getMethod(), protocolOf(defaultType), jsonRequestParams);
        return res;
    }

    /**
     * May be called more than once in one execute call, after a token refresh or a host switch, so
     * implementations build their parameters inside send on each call.
     */
    protected interface Request {
        HttpResult send(String token) throws ParseException, IOException, HttpException;
    }

    /**
     * Fetches a token from the token endpoint using the form-encoded protocol. A failure or
     * exception while the network is available flips the host and tries once more; a second
     * failure, or a failure with no network, yields null instead of the failed result.
     */
    private HttpResult requestTokenWithRetry(HttpHelper helper, boolean isRetry) {
        HttpResult result = null;

        try {
            result = requestWithoutParse(helper, PregnancyToolAPI.POST_MEDIA_TOKEN.getUrl(),
                    PregnancyToolAPI.POST_MEDIA_TOKEN.getMethod(), protocolOf(formType),
                    new RequestParams(MediaUtils.buildTokenParams(PregnancyToolApp.getContext())));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null || !result.isSuccess()) {
            if (!isRetry && NetWorkStatusUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
                toggleStandbyHost();
                result = requestTokenWithRetry(helper, true);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Returns the token only for a successful result with a non-empty access_token and a non-zero
     * expires_in. Otherwise it stores nothing and returns null.
     */
    private String saveToken(HttpResult result) {
        String accessToken = null;
        if (result != null && result.isSuccess()) {
            MediaToken mediaToken = JSONObject.parseObject(result.getResult().toString(),
                    MediaToken.class);
            if (mediaToken != null && !StringUtils.isEmpty(mediaToken.access_token) && mediaToken.expires_in != 0) {
                FileStoreProxy.putString("media_token", mediaToken.access_token);

                Calendar cal = Calendar.getInstance();
                // 有效期
                cal.add(Calendar.SECOND, mediaToken.expires_in);
                FileStoreProxy.putLong("media_token_timestamp_validity", cal.getTimeInMillis());

                accessToken = mediaToken.access_token;
            }
        }

        return accessToken;
    }

    /**
     * 请求token，失败了需要重试，重试时需要切换ip
     */
    private String requestAccessToken(HttpHelper helper) {
        HttpResult result = requestTokenWithRetry(helper, false);
        return saveToken(result);
    }

    /**
     * Fetches a new token when the stored expiry is not after now, which includes 0 when none was
     * ever stored, or when the stored token string is empty.
     */
    private String obtainToken(HttpHelper helper) {
        String token = null;

        long expiredTime = FileStoreProxy.getLong("media_token_timestamp_validity", 0L);
        if (expiredTime > Calendar.getInstance().getTimeInMillis()) {
            token = FileStoreProxy.getString("media_token");
            if (StringUtils.isEmpty(token)) {
                token = requestAccessToken(helper);
            }
        } else {
            token = requestAccessToken(helper);
        }

        return token;
    }

    public HttpResult requestWithParams(final HttpHelper helper, final String url, final boolean isGet,
                                        final TreeMap<String, String> params) {
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                return requestWithoutParse(helper, url, isGet ? 0 : 1,
                        new RequestParams(MediaUtils.buildSignedParams(PregnancyToolApp.getContext(),
                                token, params)));
            }
        });
    }
}
