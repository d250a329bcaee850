package com.oblatia.pregnancy.tools.base;

import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单（x-www-form-urlencoded）提交的请求的protocol与表单体
 */
public class HttpProtocolHelperForFormData {

    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    /**
     * The module's usual headers (version, channel, device, token) with the form content type.
     */
    public HttpBizProtocol getHttpBizProtocol() {
        HttpBizProtocol protocol = new PregnancyToolHttpProtocol().getProtocol();
        if (protocol instanceof VelmefenProtocol) {
            ((VelmefenProtocol) protocol).addHead("Content-Type", CONTENT_TYPE_FORM);
        }
        return protocol;
    }

    /**
     * 表单体：key=value 以 & 相连，键与值按UTF-8编码；值为null的项略去
     */
    public static String buildFormBody(Map<String, String> data) {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return sb.toString();
        }
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
