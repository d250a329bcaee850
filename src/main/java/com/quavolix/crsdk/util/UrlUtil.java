package com.quavolix.crsdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.utils.DilutionsUtil;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.sdk.common.image.beans.ImageSize;

/**
 * 广告地址相关：从图片地址取宽高、给下载地址加上用于统计的 guid、把广告统计信息带进跳转协议
 */
public class UrlUtil {

    private static final String KEY_GUID = "ad_guid";
    /**
     * 网页协议中广告统计信息的参数名
     */
    private static final String KEY_AD_STATISTICS = "adStatistics";

    /**
     * 图片地址文件名中的宽高（如 xxx_640_320.jpg），没有则返回 null
     */
    public static ImageSize getImageWHByUrl(String url) {
        int[] size = com.oblatia.sdk.core.UrlUtil.getImageSize(url);
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            return new ImageSize(size[0], size[1]);
        }
        size = com.oblatia.sdk.core.UrlUtil.getImageSizeFromPath(url);
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            return new ImageSize(size[0], size[1]);
        }
        return null;
    }

    /**
     * 给地址加上 guid 参数
     */
    public static String uriAddGUID(String url, String guid) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(guid)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(KEY_GUID, guid).build().toString();
    }

    /**
     * 取出地址中的 guid 参数，没有则返回 null
     */
    public static String getGUIDFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            return Uri.parse(uri).getQueryParameter(KEY_GUID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把广告的统计信息放进站内协议的参数（adStatistics），落地页加载后据此上报
     */
    public static String transformAdUri(String uri, PageLoadStatistics statistics) {
        if (TextUtils.isEmpty(uri) || statistics == null) {
            return uri;
        }
        try {
            JSONObject params = DilutionsUtil.getUrlParams(uri);
            JSONObject ad = new JSONObject();
            ad.put("position", statistics.position);
            if (statistics.ordinal != null) {
                ad.put("ordinal", statistics.ordinal);
            }
            ad.put("planid", statistics.planid);
            ad.put("extraparam", statistics.extraparam);
            params.put(KEY_AD_STATISTICS, ad);
            Uri parsed = Uri.parse(uri);
            Uri.Builder builder = parsed.buildUpon().clearQuery();
            for (String name : parsed.getQueryParameterNames()) {
                if (!DilutionsUtil.PARAMS_KEY.equals(name)) {
                    for (String value : parsed.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
            builder.appendQueryParameter(DilutionsUtil.PARAMS_KEY, DilutionsUtil.encodeParam(params.toJSONString()));
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }
    }
}
