/*
 * Base for interpreters that accept URIs by scheme and path and act on them. Class loading fills
 * appInScheme and appOutScheme, choosing the lists by the platform app id. thisType accepts a URI
 * whose scheme contains oblatia or one of the appInScheme entries and whose path is a key of
 * actionsMap. Subclasses must fill actionsMap and implement action. getParamMap and
 * base64UrlDecode turn a key=Base64 query into plain strings for them.
 */
package com.oblatia.framework.uriprotocol;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转解释器
 */
public abstract class UriInterpreter {

    /**
     * 本应用的跳转scheme
     */
    public static final String APP_SCHEME = "oblatia";
    private static final String TAG = "UriInterpreter";
    /**
     * Intent extra keys: UIInterpreter.action writes them and UIInterpreterParam reads them back.
     */
    public static final String URI_CALL_PATH = "uri-call-path";
    public static final String URI_CALL_PARAM = "uri-call-param";
    /**
     * Used both as the query key in built URIs and as the JSON member holding the decoded
     * parameters.
     */
    public static final String PARAMS_KEY = "params";
    public static final String OTHER_KEY = "info";

    protected Context context;
    public static String ENCODING = "UTF-8";

    /**
     * Schemes besides APP_SCHEME that thisType accepts for this app.
     */
    public static List<String> appInScheme = new ArrayList<>();
    public static List<String> appOutScheme = new ArrayList<>();

    static {
        // The app id selects which quavolix schemes this app handles itself and which belong to the
        // other apps; an unknown id leaves both lists empty, so only APP_SCHEME URIs are accepted.
        // This runs at class load and calls getPlatFormAppId on each check.
        if (BeanManager.getUtilSaver().getPlatFormAppId().equals("0") || BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
            appInScheme.add("quavolix.linggan");
            appOutScheme.add("quavolix.yunqi");
            appOutScheme.add("quavolix.youzijie");
            appOutScheme.add("quavolix.yuer");
        }
        // All branches compare one app id, so the app id selects the scheme lists; ids "0" and "1"
        // share the same lists.
        if (BeanManager.getUtilSaver().getPlatFormAppId().equals("2")) {
            appInScheme.add("quavolix.yunqi");
            appOutScheme.add("quavolix.linggan");
            appOutScheme.add("quavolix.youzijie");
            appOutScheme.add("quavolix.yuer");
        }
        if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
            appInScheme.add("quavolix.yuer");
            appOutScheme.add("quavolix.linggan");
            appOutScheme.add("quavolix.youzijie");
            appOutScheme.add("quavolix.yunqi");
        }
        if (BeanManager.getUtilSaver().getPlatFormAppId().equals("7")) {
            appInScheme.add("quavolix.youzijie");
            appOutScheme.add("quavolix.linggan");
            appOutScheme.add("quavolix.yuer");
            appOutScheme.add("quavolix.yunqi");
        }
    }

    //普通跳转列表
    protected Map<String, String> actionsMap;

    public static final String[] App_Out_scheme = {"quavolix.yuer", "quavolix.youzijie", "quavolix.yunqi"};

    /**
     * actionsMap is not set here; a subclass must assign it before thisType runs, since thisType
     * calls containsKey on it.
     */
    public UriInterpreter(Context context) {
        this.context = context;
    }

    /**
     * 判断该uri的路径是否是本interpreter可以解释的类型
     *
     * @param uri 解析前的Uri
     * @return 返回值. true 可以解释；false 不可以解释
     */
    protected boolean thisType(Uri uri) {
        boolean flag = false;
        if (uri != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();
            String path = uri.getPath();
            String query = uri.getQuery();
            // These log calls write every URI, with its query, at error level on each check.
            Log.e(TAG, " Get uri: " + uri.toString());
            Log.e(TAG, " Get Scheme: " + scheme + " Get Host: " + host);
            Log.e(TAG, " Get Query: " + query);
            Log.e(TAG, " Get Path: " + path);
            if (scheme != null && !scheme.trim().equals("")) {
                // contains, not equals, so any scheme with "oblatia" in it matches.
                if (scheme.contains(APP_SCHEME)) { // 判断Scheme
                    flag = actionsMap.containsKey(path);
                } else {
                    for (int i = 0; i < appInScheme.size(); i++) {
                        if (scheme.contains(appInScheme.get(i))) {
                            flag = actionsMap.containsKey(path);
                            break;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 解析URI中的参数
     *
     * @param uri
     * @return
     */
    public Map<String, String> getParamMap(Uri uri) {
        // Parses the query in the same way as UIInterpreterParam.parseQueryParams: keys are
        // URL-decoded, values Base64-decoded, and a bad pair is skipped. UIInterpreter.action
        // wraps the result in a JSONObject.
        Map<String, String> result = new LinkedHashMap<String, String>();
        try {
            String query = uri.getQuery();
            if (!StringUtils.isNull(query)) {
                String[] params = query.split("&");
                for (String param : params) {
                    // A parameter without "=" throws on substring and is skipped; the other pairs
                    // are still returned.
                    try {
                        int mid = param.indexOf("=");
                        // key做URL解码，value做base64解码
                        result.put(URLDecoder.decode(param.substring(0, mid), "UTF-8"),
                                base64UrlDecode(param.substring(mid + 1)));
                    } catch (Exception e) {
                        LogUtils.e(e.getLocalizedMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * 解密base64Url
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64UrlDecode(String key) {
        // Bad Base64 throws IllegalArgumentException, which getParamMap catches for that one
        // parameter.
        byte[] bytes = Base64.decode(key, Base64.URL_SAFE);
        String decodedString = null;
        try {
            decodedString = new String(bytes, ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * uri解释，跳转
     *
     * @param uri 跳转的uri
     */
    public abstract void action(Uri uri);
}
