/*
 * Adds shared headers to outgoing requests and shows server error messages from responses.
 * onRequest acts only on URLs that DomainManager reports as configured. Unless the builder asks to
 * skip common headers, it calls fillHeaders, which adds each header only when the builder lacks a
 * value, and it then copies each top-level field of a JSON body into the params. Whether the URL
 * contains "/v2/" decides if statinfo is encoded, if the legacy headers are added, and if
 * onResponse parses the body for a code and message. Both directions catch every exception and
 * return the object they were given.
 */
package com.oblatia.framework.ui.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.common.BizResult;
import com.oblatia.framework.common.ClientId;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.InterceptorUtil;
import com.oblatia.framework.normal.NormalManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 发送请求前客户端拦截器
 * 
 */
public class V2RequestInterceptor implements RequestBuilderExecutor {

	private static final String acceptHeader = "Accept";
	private static final String acceptAllValue = "*/*";

	private static final String connectionHeader = "Connection";
	private static final String keepAliveValue = "keep-alive";

	private static final String uaParam = "ua";
	private static final String userAgentHeader = "User-Agent";
	private static final String versionParam = "version";
	private static final String vParam = "v";
	private static final String platformParam = "platform";
	private static final String androidValue = "android";
	private static final String clientParam = "client";
	private static final String deviceIdParam = "device_id";
	private static final String myClientParam = "myclient";
	private static final String bundleIdParam = "bundleid";
	private static final String statInfoParam = "statinfo";
	private static final String channelIdParam = "channel_id";

	private static final String authorizationHeader = "Authorization";
	private static final String xdsPrefix = "XDS ";

	private static final String authorizationVirtualHeader = "Authorization-Virtual";
	private static final String vdsPrefix = "VDS ";

	private static final String contentSignatureHeader = "Content-Signature";
	private static final String modeParam = "mode";

	private static final String sourceParam = "source";

	/**
	 * Passed to fillHeaders as addClientSuffix; nothing in this class assigns it again, so
	 * generated user agents carry the client suffix.
	 */
	private boolean clientSuffixEnabled = true;

	@Override
	public RequestBuilder onRequest(RequestBuilder requestBuilder) {
		try {
			// Both the domain check and the "/v2/" test run on this joined host-plus-path string,
			// so a "/v2/" in either part marks the request as v2.
			String url = requestBuilder.getHost().getHostUrl() + requestBuilder.getPath();
			// 只对配置的域名填充公共参数
			boolean configUrl = DomainManager.getInstance().isConfigured(url);
			boolean isV2Url = url.contains("/v2/");
			if (configUrl && !requestBuilder.isSkipCommonHeaders()) {
				fillHeaders(requestBuilder, isV2Url, clientSuffixEnabled);
			}

			// 将json body中的字段逐个作为参数添加
			if (configUrl && requestBuilder.isJsonBody()) {
				// Body fields are copied even when common headers were skipped. A body that is not
				// a JSON object throws in the constructor, and a failing key stops the loop;
				// either way the catch below keeps the params already added and the headers from
				// fillHeaders.
				String jsonStr = requestBuilder.getJsonBody();
				JSONObject json = new JSONObject(jsonStr);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					requestBuilder.addParam(key, json.getString(key));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same builder comes back whether or not an exception occurred.
		return requestBuilder;
	}

	/**
	 * 发送公有参数
	 */
	private void fillHeaders(RequestBuilder builder, boolean v2,
                             boolean addClientSuffix) {
		// A null builder is ignored. Each header is written only when StringUtils.isEmpty reports
		// the builder's current value empty, so values set by the caller win. The single try means
		// an exception at any step stops every later header from being added.
		if (builder != null) {
			try {
				if (StringUtils.isEmpty(builder.getHeaders().get(acceptHeader))) {
					builder.addHeader(acceptHeader, acceptAllValue);
				}
				if (StringUtils.isEmpty(builder.getHeaders().get(connectionHeader))) {
					builder.addHeader(connectionHeader, keepAliveValue);
				}

				if (StringUtils.isEmpty(builder.getHeaders().get(myClientParam))) {
					builder.addHeader(myClientParam, ChannelUtil.getMyClient(QuavolixFramework.getContext()));
				}
				if (StringUtils.isEmpty(builder.getHeaders().get(sourceParam))) {
					builder.addHeader(sourceParam, ChannelUtil.getSource());
				}

				// With a real token, Authorization becomes "XDS <token>". The else branch runs
				// whenever that add is skipped, including when a real token exists but
				// Authorization is already set, so "VDS <virtual token>" may then be added beside
				// it.
				String authorization = FrameworkDocker.getInstance().getRealToken();
				if (!StringUtils.isEmpty(authorization)
						&& StringUtils.isEmpty(builder.getHeaders().get(authorizationHeader))) {
					builder.addHeader(authorizationHeader, xdsPrefix + authorization);
				} else {
					String virtualToken = FrameworkDocker.getInstance().getVirtualToken();
					if (!StringUtils.isEmpty(virtualToken) && StringUtils.isEmpty(builder.getHeaders().get(authorizationVirtualHeader))) {
						builder.addHeader(authorizationVirtualHeader, vdsPrefix + virtualToken);
					}
				}

				String statInfo = ChannelUtil.getStatInfo(QuavolixFramework.getContext());
				if (StringUtils.isNotEmpty(statInfo)
						&& StringUtils.isEmpty(builder.getHeaders().get(statInfoParam))) {
					// v2 requests get statinfo passed through ChannelUtil.encodeStatInfo; other
					// requests get the raw value.
					if (!v2) {
						builder.addHeader(statInfoParam, statInfo);
					} else {
						builder.addHeader(statInfoParam, ChannelUtil.encodeStatInfo(statInfo));
					}
				}
				if (StringUtils.isEmpty(builder.getHeaders().get(deviceIdParam))) {
					builder.addHeader(deviceIdParam,
							DeviceUtils.getDeviceId(QuavolixFramework.getContext()));
				}
				if (StringUtils.isEmpty(builder.getHeaders().get(modeParam))) {
					builder.addHeader(modeParam, FrameworkDocker.getInstance().getMode());
				}
				// 如果没有该字段，那么创建该字段
				if (StringUtils.isEmpty(builder.getHeaders().get(uaParam))) {
					builder.addHeader(uaParam, getUserAgent(addClientSuffix));
				} else {
					// 如果该字段已经存在，那么判断该字段是否已经包含我们的标识，假如包含了那么不作任何操作
					// 如果该字段不包含美柚相关字段，那么我们默认其为字段的末尾都拼接上美柚的标识字段
					String tmpUA = builder.getHeaders().get(uaParam);
					// An existing ua without the "QuavoLixClient/" marker gets the suffix appended
					// once; a value already carrying it is left alone, so repeated passes do not
					// stack suffixes.
					if (!StringUtils.isEmpty(tmpUA)
							&& !tmpUA.contains("QuavoLixClient/")) {
						tmpUA = tmpUA + " QuavoLixClient/2.0.0 ("
								+ ChannelUtil.getMyClient(QuavolixFramework.getContext()) + ")";
						builder.removeHeader(uaParam);
						builder.addHeader(uaParam, tmpUA);
					}
				}

				// Same handling as the ua header: a missing User-Agent gets the generated value,
				// and an existing one gets the client suffix appended once.
				if (StringUtils.isEmpty(builder.getHeaders().get(userAgentHeader))) {
					builder.addHeader(userAgentHeader, getUserAgent(addClientSuffix));
				} else {
					String tmpUA = builder.getHeaders().get(userAgentHeader);
					if (!StringUtils.isEmpty(tmpUA)
							&& !tmpUA.contains("QuavoLixClient/")) {
						tmpUA = tmpUA + " QuavoLixClient/2.0.0 ("
								+ ChannelUtil.getMyClient(QuavolixFramework.getContext()) + ")";
						builder.removeHeader(userAgentHeader);
						builder.addHeader(userAgentHeader, tmpUA);
					}
				}

				BizResult<String> em = NormalManager.getInstance().checkEm(
						QuavolixFramework.getContext());
				if (em != null && em.isSuccess()) {
					// The check reads "is-em", the same name the value is written under; an
					// existing "is-em" header stops this add.
					if (StringUtils.isEmpty(builder.getHeaders()
							.get("is-em"))) {
						builder.addHeader("is-em", em.getData());
					}
				}

				// Only non-v2 requests also carry platform, version, channel and client
				// identifiers.
				if (!v2) {
					if (StringUtils.isEmpty(builder.getHeaders().get(platformParam))) {
						builder.addHeader(platformParam, androidValue);
					}
					// v is written together with version and is gated only by the version check,
					// so whether v was already present is not looked at.
					if (StringUtils.isEmpty(builder.getHeaders().get(versionParam))) {
						String version = PackageUtil.getVersionName(QuavolixFramework.getContext());
						builder.addHeader(versionParam, version);
						builder.addHeader(vParam, version);
					}
					// The one channel id fills both channel_id and bundleid.
					String channelId = ChannelUtil.getChannelId(QuavolixFramework.getContext());
					if (StringUtils.isEmpty(builder.getHeaders().get(channelIdParam))) {
						builder.addHeader(channelIdParam, channelId);
					}
					if (StringUtils.isEmpty(builder.getHeaders().get(bundleIdParam))) {
						builder.addHeader(bundleIdParam, channelId);
					}
					if (StringUtils.isEmpty(builder.getHeaders().get(clientParam))) {
						builder.addHeader(clientParam, ClientId.getId());
					}
				}
				// 个性化推荐功能
				if (!FrameworkDocker.getInstance().isOpenPersonalRecommand()) {
					// Added without checking for an existing value whenever personal
					// recommendation is off.
					builder.addHeader("recomm", "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "pkg/versionName", e.g. "com.app/7.1.0", plus " QuavoLixClient/2.0.0 (<myclient>)"
	 * when requested; any failure yields "".
	 */
	private String getUserAgent(boolean addClientSuffix) {
		String ua = "";
		try {
			Context context = QuavolixFramework.getContext();
			String pkgName = context.getPackageName();
			String appVersion = context.getPackageManager().getPackageInfo(
					pkgName, 0).versionName;
			ua = pkgName + "/" + appVersion;

			if (addClientSuffix) {
				ua += " QuavoLixClient/2.0.0 ("
						+ ChannelUtil.getMyClient(context) + ")";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reset because ua may already hold "pkg/version" when the suffix step throws; the
			// caller then gets "" rather than a value without the suffix.
			ua = "";
		}
		return ua;
	}

	@Override
	public Response onResponse(Response response) {
		if (response != null) {
			try {
				// Holds the full request URL, which feeds both the interceptor lookup and the
				// "/v2/" test.
				String token = response.getRequest().getUrl().toString();
				//判断是否是v2接口,若果含有v2会处理接口返回结果
				HttpInterceptor.InterceptorData interceptorData = getInterceptorData(token, response.getRequest().getMethod());
				// The response is examined when no interceptor data was built or InterceptorUtil
				// says it should be handled; only v2 URLs with a non-null body go further.
				if (interceptorData == null || (InterceptorUtil.isHandleResponse(interceptorData))) {
					if (token.contains("/v2/")) {
						String body = response.getBody();
						if (body != null) {
							com.alibaba.fastjson.JSONObject object = JSON.parseObject(body);
							// Missing fields leave code 0 and an empty message, and code 0 never
							// triggers a toast. For example, the body {"code":11,"message":"fail"}
							// shows "fail" unless the path is on the ignore-toast list or 11 is an
							// ignored error code.
							int code = 0;
							String message = "";
							if (object.containsKey("code")) {
								code = object.getInteger("code");
							}
							if (object.containsKey("message")) {
								message = object.getString("message");
							}
							if (!InterceptorUtil.isIgnoreToast(interceptorData.path) && code != 0) {
								if (!StringUtils.isNull(message) && !InterceptorUtil.isIgnoreErrorCode(code)) {
									FrameworkDocker.getInstance().showToastAction(QuavolixFramework.getContext(), message);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	@Override
	public int getPriority() {
		// The largest int value, so no other executor can report a higher priority.
		return Integer.MAX_VALUE;
	}

	/**
	 * 返回拦截器数据模型
	 */
	private HttpInterceptor.InterceptorData getInterceptorData(String url, String httpMethod) {
		// Maps the method name to a code from 0 (GET) to 7 (PATCH) by exact, case-sensitive match.
		// Any other name, such as "get" or "CONNECT", stays 0 like GET. Returns null when either
		// argument is null.
		HttpInterceptor.InterceptorData data = null;
		if (url != null && httpMethod != null) {
			int iHttpMethod = 0;// GET
			if (httpMethod.equals("GET"))
				iHttpMethod = 0;
			if (httpMethod.equals("POST"))
				iHttpMethod = 1;
			if (httpMethod.equals("PUT"))
				iHttpMethod = 2;
			if (httpMethod.equals("DELETE"))
				iHttpMethod = 3;
			if (httpMethod.equals("HEAD"))
				iHttpMethod = 4;
			if (httpMethod.equals("OPTIONS"))
				iHttpMethod = 5;
			if (httpMethod.equals("TRACE"))
				iHttpMethod = 6;
			if (httpMethod.equals("PATCH"))
				iHttpMethod = 7;

			// Only the URL and method code are filled; the protocol and params slots are null.
			data = new HttpInterceptor.InterceptorData(url, iHttpMethod, null, null);
		}
		return data;
	}
}
