package com.oblatia.framework.uriprotocol;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理跳转参数
 */
public class UIInterpreterParam {

    /**
     * Read only by encodeBase64IfNotBlank.
     */
    public static String charset = "UTF-8";

    /**
     * Maps each UIParam to its JSON key inside the params object. Two constants can share a key:
     * URL and YOUBI_DETAIL_URL both read "url" and so return the same value.
     */
    public static HashMap<UIParam, String> paramNames = new HashMap<UIParam, String>();

    /**
     * Maps each UIPath to the path text used by buildUri. A constant with no entry gives null,
     * which the string concatenation in buildOblatiaUri writes as the text "null".
     */
    public static HashMap<UIPath, String> pathNames = new HashMap<UIPath, String>();

    /**
     * put overwrites, so a pair listed twice (SHOP_TYPE, TAE_ORDER_POST) keeps its last value.
     * Calling this again puts the same pairs and leaves both maps as they were.
     */
    public static void initNames() {
        paramNames.put(UIParam.ID, "id");
        paramNames.put(UIParam.URL, "url");
        paramNames.put(UIParam.COMMUNITY_GROUP_ID, "groupID");
        paramNames.put(UIParam.COMMUNITY_TOPIC_ID, "topicID");
        paramNames.put(UIParam.COMMUNITY_BLOCK_ID, "blockID");
        paramNames.put(UIParam.USER_ID, "userID");
        paramNames.put(UIParam.BRAND_AREA_ID, "brand_area_id");
        paramNames.put(UIParam.ITEM_ID, "item_id");
        paramNames.put(UIParam.SKIN_ID, "themeID");
        paramNames.put(UIParam.H5_ACTIVITY_ID, "activityId");
        paramNames.put(UIParam.IS_FROM_H5, "isFromH5");
        paramNames.put(UIParam.ACTIVITY_ID, "activity_id");
        paramNames.put(UIParam.CATEGORY_ID, "category_id");
        paramNames.put(UIParam.YOUBI_DETAIL_URL, "url");
        paramNames.put(UIParam.FRIEND_ID, "friend_id");
        paramNames.put(UIParam.FORM_ID, "formID");
        paramNames.put(UIParam.IS_FROM_MSG_TYPE, "isFromMsgType");
        paramNames.put(UIParam.SHOP_TYPE, "shop_type");
        paramNames.put(UIParam.IS_CHECK, "isCheck");
        paramNames.put(UIParam.BACK2MAIN, "back2main");
        paramNames.put(UIParam.LUCKY_GOT, "lucy_value_got");
        paramNames.put(UIParam.BABY_DATE, "time_token");
        paramNames.put(UIParam.STREET_TYPE, "stret_type");
        paramNames.put(UIParam.CONTENT, "content");
        paramNames.put(UIParam.SUB_CONTENT, "sub_content");//动态详情
        paramNames.put(UIParam.BUTTON_URI, "button_uri");
        paramNames.put(UIParam.FORUM_ID, "forum_id");
        paramNames.put(UIParam.SELECTED_INDEX, "selectedIndex");
        paramNames.put(UIParam.SPECIALID, "specialid");
        paramNames.put(UIParam.CATID, "catid");
        paramNames.put(UIParam.FROMSTREET, "isYouzijieFeedback");
        paramNames.put(UIParam.URL_TITLE, "title");//h5 标题
        paramNames.put(UIParam.SHOP_TYPE, "shop_type");
        paramNames.put(UIParam.ALERT_MSG, "alertMessage");//alertMessage
        paramNames.put(UIParam.TPYE, "type");//分享
        paramNames.put(UIParam.IMAGE_URL, "imageURL");//imageURL
        paramNames.put(UIParam.FROM_URL, "fromURL");//fromURL
        paramNames.put(UIParam.SHARE_INVITE_CODE, "invitationCode");
        paramNames.put(UIParam.COMMUNITY_CATEGORY_TAB, "community_category_tab");// 小组详情默认打开page
        paramNames.put(UIParam.IS_SUBMITTED, "submit");// 试用报告是否已提交
        paramNames.put(UIParam.GOTO, "goto");// 前往哪一登录页
        pathNames.put(UIPath.HOME, "home");
        pathNames.put(UIPath.HOME_RECORD, "record");
        pathNames.put(UIPath.HOME_CIRCLES, "circles");
        pathNames.put(UIPath.HOME_SALE, "sale");
        pathNames.put(UIPath.HOME_MINE, "mine");
        pathNames.put(UIPath.LOGIN, "login");
        pathNames.put(UIPath.CIRCLES_GROUP_TOPIC, "circles/group/topic");
        pathNames.put(UIPath.TAE_ORDER_POST, "tae/order/post");
        pathNames.put(UIPath.TAE_ITEM_DETAIL, "tae/item/detail");
        pathNames.put(UIPath.CART, "my/cart");
        pathNames.put(UIPath.TAE_ORDER_POST, "tae/order/post");
        pathNames.put(UIPath.FEEDBACK, "feedback");
        pathNames.put(UIPath.TAE_WEB, "tae/web");
        pathNames.put(UIPath.TODAY_SALE, "sale/home");
        pathNames.put(UIPath.PERSONAL_HOMEPAGE, "personal/homepage");
        pathNames.put(UIPath.UCOIN_TASK, "youbi/detail/task");
        pathNames.put(UIPath.RECEIVING_ADDRESS, "receiving/address");
        pathNames.put(UIPath.MY_INFO, "user/info");
        pathNames.put(UIPath.TREASURE, "treasure");
        pathNames.put(UIPath.BIND_UI, "bind/ui");
        pathNames.put(UIPath.BIND_PHONE, "bind/phone");
        pathNames.put(UIPath.WEBVIEW, "webview");
        pathNames.put(UIPath.CHECK_IN, "youbi");
        pathNames.put(UIPath.HELPER_YOUZIJIE, "helper/youzijie");
        pathNames.put(UIPath.WEBVIEW_FOOTBAR, "webview/footbar");
        pathNames.put(UIPath.BABY_TIME, "baby/time_axis");
        pathNames.put(UIPath.SUBMIT_TRY_REPORT, "try/report");
    }

    static {
        // Fills both maps when the class loads, so lookups work without an explicit initNames
        // call.
        initNames();
    }

    // 跳转Path
    public enum UIPath {

        // 首页
        HOME,

        // 记录
        HOME_RECORD,

        // 我的圈子
        HOME_CIRCLES,

        // 特卖街
        HOME_SALE,

        // 资料中心
        HOME_MINE,

        // 登录
        LOGIN,

        // 提交订单
        TAE_ORDER_POST,

        // item详情
        TAE_ITEM_DETAIL,

        // 圈子帖子详情
        CIRCLES_GROUP_TOPIC,

        // 个人中心
        PERSONAL_HOMEPAGE,

        // 宝币任务页
        UCOIN_TASK,

        // 收货地址
        RECEIVING_ADDRESS,

        // 编辑个人资料
        MY_INFO,

        // 宝藏
        TREASURE,

        // 绑定手机号
        BIND_PHONE,

        // 绑定sns
        BIND_UI,

        // 内置webview
        WEBVIEW,

        // 意见反馈
        FEEDBACK,

        // 阿里百川
        TAE_WEB,

        // 购物车
        CART,

        // 带有底bar的 weebview(H5-->Native-->H5)
        WEBVIEW_FOOTBAR,

        // 柚子街助手
        HELPER_YOUZIJIE,

        // 签到
        CHECK_IN,

        // 分享内部协议
        SHARE_DO,

        // 特卖
        TODAY_SALE,

        // 宝宝时光轴
        BABY_TIME,

        // 用户填写试用报告
        SUBMIT_TRY_REPORT,
    }

    // 跳转Params
    public enum UIParam {
        /**
         * Every constant below has an entry in paramNames, so getParamName never returns null for
         * them.
         */
        ID,
        URL,
        URL_TITLE,
        COMMUNITY_GROUP_ID,
        COMMUNITY_TOPIC_ID,
        COMMUNITY_BLOCK_ID,
        YOUBI_DETAIL_URL,
        SKIN_ID,
        ACTIVITY_ID,
        CATEGORY_ID,
        BRAND_AREA_ID,
        ITEM_ID,
        FRIEND_ID,
        FORM_ID,
        IS_FROM_MSG_TYPE,
        SHOP_TYPE,
        CONTENT,
        SUB_CONTENT,
        BUTTON_URI,
        STREET_TYPE,
        FORUM_ID,
        SELECTED_INDEX,
        SPECIALID,
        CATID,
        FROMSTREET,
        IS_CHECK,
        BACK2MAIN,
        ALERT_MSG,
        TPYE,
        IMAGE_URL,
        FROM_URL,
        SHARE_INVITE_CODE,//邀请码分享
        LUCKY_GOT,//领宝币
        BABY_DATE,//宝宝时光轴
        USER_ID,//用户id
        COMMUNITY_CATEGORY_TAB, // 小组详情默认打开page
        IS_SUBMITTED, // 试用报告是否已提交
        H5_ACTIVITY_ID,
        IS_FROM_H5,
        GOTO,
    }

    public static String buildUri(UIPath path, JSONObject params) {
        return buildOblatiaUri(pathNames.get(path), toParamQuery(params));
    }

    public static String getParamName(UIParam paramKey) {
        return paramNames.get(paramKey);
    }

    /**
     * 从Intent中获取跳转参数
     *
     * @param paramKey
     * @param intent
     * @return
     */
    public static String getParamFromIntent(UIParam paramKey, Intent intent) {
        // A null intent throws here. Null extras go on to getParamFromBundle, where the failure is
        // caught and "" is returned.
        return getParamFromBundle(paramKey, intent.getExtras());
    }

    /**
     * 从Bundle中获取参数
     *
     * @param extra
     * @return
     */
    public static String getParamsFromBundle(Bundle extra) {
        // Returns the inner params JSON as text, with the outer wrapper written by
        // UIInterpreter.action removed. A null bundle, a missing extra or bad JSON all yield "".
        try {
            String paramsJson = extra.getString(UriInterpreter.URI_CALL_PARAM);
            if (!StringUtils.isNull(paramsJson)) {
                JSONObject root = new JSONObject(paramsJson);
                String params = root.getString(UriInterpreter.PARAMS_KEY);
                return params;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从Bundle中获取参数
     *
     * @param paramKey
     * @param extra
     * @return
     */
    public static String getParamFromBundle(UIParam paramKey, Bundle extra) {
        // Two JSON parses: the extra's outer object, then its params string. For
        // {"params":"{\"id\":12}"} and ID the key is "id", giving "12". A missing key makes
        // paramJson.get throw, which is caught, so the result is "".
        try {
            String paramsJson = extra.getString(UriInterpreter.URI_CALL_PARAM);
            if (!StringUtils.isNull(paramsJson)) {
                JSONObject root = new JSONObject(paramsJson);
                String params = root.getString(UriInterpreter.PARAMS_KEY);
                if (!StringUtils.isNull(params)) {
                    JSONObject paramJson = new JSONObject(params);

                    Object object = paramJson.get(paramNames.get(paramKey));
                    if (object != null) {
                        // An Integer such as 12 becomes its decimal text "12", the same text
                        // toString gives.
                        if (object instanceof Integer) { // 列表条目跳转筛选出整形并转成字符串
                            return ((Integer) object) + "";
                        }
                        return object.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when the intent is non-null and its extras hold a uri-call-param string that
     * StringUtils.isNull does not reject.
     */
    public static boolean hasUriParam(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            return hasUriCallParam(bundle);
        }
        return false;
    }

    // ---- the other names the modules call the same helpers by ----

    public static boolean isFromUri(Intent intent) {
        return hasUriParam(intent);
    }

    public static boolean hasParams(Intent intent) {
        return hasUriParam(intent);
    }

    public static boolean hasUIParam(Intent intent) {
        return hasUriParam(intent);
    }

    /**
     * Same check as hasUriCallParam, taking the Bundle directly.
     */
    public static boolean b(Bundle bundle) {
        return hasUriCallParam(bundle);
    }

    public static String getParam(UIParam paramKey, Intent intent) {
        return getParamFromIntent(paramKey, intent);
    }

    public static String getParamValue(UIParam paramKey, Intent intent) {
        return getParamFromIntent(paramKey, intent);
    }

    public static String a(UIParam paramKey, Bundle extra) {
        return getParamFromBundle(paramKey, extra);
    }

    /**
     * A null bundle counts as having no URI parameters rather than throwing.
     */
    public static boolean hasUriCallParam(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        if (StringUtils.isNull(bundle.getString(UriInterpreter.URI_CALL_PARAM))) {
            return false;
        }
        return true;
    }

    /**
     * 根据要跳转的路径和参数构建UI跳转uri, oblatia:///kind?params
     *
     * @param path   跳转路径
     * @param params 参数
     * @return 跳转地址
     */
    public static String buildOblatiaUri(String path, String params) {
        // The authority is empty, so for path "home" Uri.getPath() returns "/home"; that
        // slash-prefixed text is what UIInterpreter looks up in actionsMap.
        return UriInterpreter.APP_SCHEME + ":///" + path + "?" + params;
    }

    /**
     * 构建uri中的参数部分，形如：params=base64(json)
     *
     * @param params 携带的参数
     * @return 生成的参数部分
     */
    public static String toParamQuery(JSONObject params) {
        if (params == null) {
            return "";
        }
        // The value uses URL-safe Base64, so it needs no further URL encoding. The reader
        // URL-decodes the key, and "params" decodes to itself.
        return UriInterpreter.PARAMS_KEY + "=" + base64Encode(params.toString());
    }

    /**
     * BASE64解密
     *
     * @param key 要解密的字符串
     * @return 返回解密后的结果
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64Decode(String key) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException out of this method;
        // parseQueryParams catches it for that one parameter.
        byte[] bytes = Base64.decode(key, Base64.URL_SAFE);
        String decodedString = null;
        try {
            decodedString = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * 进行BASE64编码
     *
     * @param value 要编码的字符串
     * @return 返回编码后的结果
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64Encode(String value) {
        // value.getBytes() uses the platform default charset while decoding assumes UTF-8; the
        // encoded output has no line breaks so it fits on one query line.
        byte[] byteArray = Base64.encode(value.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP);
        String encodedString = null;
        try {
            // Base64 output is ASCII, so reading it as UTF-8 gives the same characters.
            encodedString = new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * parseQueryParams has already Base64-decoded the params value, so paramsJson is plain JSON
     * text. A URI with no params value, or any parse error, returns "".
     */
    public static String getParamFromUri(String uri, UIParam paramKey) {
        try {
            Uri urlUri = Uri.parse(uri);
            Map<String, String> paramMap = parseQueryParams(urlUri);
            String paramsJson = paramMap.get(UriInterpreter.PARAMS_KEY);
            String key = UIInterpreterParam.getParamName(paramKey);
            if (!StringUtils.isNull(paramsJson)) {
                JSONObject object = new JSONObject(paramsJson);
                return StringUtils.getJsonString(object, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解析URI中的参数
     *
     * @param uri 要解析的URI
     * @return 返回解析后的参数集合，解析出错时返回已解析的部分，而不是空指针
     */
    protected static Map<String, String> parseQueryParams(Uri uri) {
        // LinkedHashMap keeps query order. A repeated key keeps only its last value.
        Map<String, String> result = new LinkedHashMap<String, String>();
        try {
            String query = uri.getQuery();
            if (!StringUtils.isNull(query)) {
                String[] params = query.split("&");
                for (String param : params) {
                    // A parameter without "=" makes mid -1, so substring throws, and it is
                    // skipped; the other pairs are still returned.
                    try {
                        // Splitting at the first "=" keeps Base64 padding in the value:
                        // "params=abc=" gives key "params" and value "abc=".
                        int mid = param.indexOf("=");
                        // key做URL解码，value做base64解码
                        result.put(URLDecoder.decode(param.substring(0, mid), "UTF-8"),
                                base64Decode(param.substring(mid + 1)));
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
     * Base64编码
     *
     * @param value
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64IfNotBlank(String value) {
        // Blank input returns "" without encoding. Without NO_WRAP, Android's Base64 inserts line
        // breaks into long output, unlike base64Encode.
        String encodedString = "";
        if (StringUtils.isBlank(value)) {
            return encodedString;
        }
        byte[] byteArray = Base64.encode(value.getBytes(), Base64.URL_SAFE);
        try {
            encodedString = new String(byteArray, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedString;
    }
}
