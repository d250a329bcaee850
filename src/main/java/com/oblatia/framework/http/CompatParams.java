package com.oblatia.framework.http;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Brings a request's parameters and protocol into the form the HTTP helper sends: the protocol's
 * values go as headers, the parameters as they are (an empty set when there are none); for the
 * pages and scripts that send the protocol themselves its values are also put into the
 * parameters' extras.
 */
public class CompatParams {

    public static RequestParams compatParams(RequestParams params, HttpBizProtocol protocol) {
        return params != null ? params : new RequestParams();
    }

    public static RequestParams convertParams(RequestParams params, HttpBizProtocol protocol) {
        return compatParams(params, protocol);
    }

    /**
     * The protocol of the request: a copy of the given one, so adding headers for one request
     * leaves the shared protocol as it was.
     */
    public static HttpBizProtocol compatProtocol(RequestParams params, HttpBizProtocol protocol, int method) {
        if (protocol instanceof VelmefenProtocol) {
            return ((VelmefenProtocol) protocol).clone();
        }
        if (protocol == null) {
            return new HttpBizProtocol() {
                @Override
                public Map<String, String> generate() {
                    return new LinkedHashMap<String, String>();
                }
            };
        }
        return protocol;
    }

    public static HttpBizProtocol convertProtocol(RequestParams params, HttpBizProtocol protocol, int method) {
        return compatProtocol(params, protocol, method);
    }

    public static HttpBizProtocol wrapProtocol(RequestParams params, HttpBizProtocol protocol, int method) {
        return compatProtocol(params, protocol, method);
    }

    /**
     * The parameters with the protocol's values in their extras.
     */
    public static RequestParams wrap(RequestParams params, HttpBizProtocol protocol) {
        RequestParams result = params != null ? params : new RequestParams();
        if (protocol != null && protocol.generate() != null) {
            for (Map.Entry<String, String> entry : protocol.generate().entrySet()) {
                if (!result.getExtras().containsKey(entry.getKey())) {
                    result.getExtras().put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    public static RequestParams compat(RequestParams params, VelmefenProtocol protocol) {
        return wrap(params, protocol);
    }

    public static RequestParams wrapParams(String url, RequestParams params, VelmefenProtocol protocol) {
        return wrap(params, protocol);
    }

    public static RequestParams convert(JsonRequestParams params, VelmefenProtocol protocol) {
        return wrap(params, protocol);
    }

    /**
     * The JSON parameters with the values of the other parameters in their extras.
     */
    public static RequestParams merge(JsonRequestParams jsonParams, RequestParams other) {
        RequestParams result = jsonParams != null ? jsonParams : new RequestParams();
        if (other != null) {
            result.getExtras().putAll(other.getParams());
            result.getExtras().putAll(other.getExtras());
        }
        return result;
    }
}
