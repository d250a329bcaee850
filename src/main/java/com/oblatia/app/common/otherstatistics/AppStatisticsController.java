/*
 * Builds click-statistics URLs from a stack of source models kept in the inherited modelList, and
 * sends them through a single shared instance. init must run first: it stores the report base URL,
 * creates the StatisticsManager used for sending and loads a table of path to link type from the
 * path-code.conf asset. Screens push models as they open and pop them by source id as they close.
 * A click sets the top model's action and params, then doStatistic turns the stack into a path
 * such as "001001002|015002003" through createUrl and passes the URL to sendStatistic, which
 * requests it inside a ThreadUtil task. The static specialCount tracks how many topic models sit
 * on the stack.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.common.util.PathUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App统计辅助类
 */
public class AppStatisticsController extends StatisticsController {
    private static final String TAG = "AppStatisticsController";
    private static AppStatisticsController instance;

    private AppStatisticsController() {
    }

    private Context context;
    private String mStatisticsUrl = "";
    /**
     * This field is static, so every caller shares it. sendStatistic reports nothing while it is
     * still null, which is the case until init has run.
     */
    private static StatisticsManager ecoStatistics;
    // 统计
    protected Map<String, Integer> nextCodeMap = new HashMap<String, Integer>();
    // 用于处理特殊的统计
    public static int specialCount = 0;

    /**
     * The URL is saved before the empty check, so it is kept even when the exception is thrown. A
     * failure while reading the asset is only logged, and nextCodeMap then holds just the entries
     * copied before it. Non-numeric values are skipped, so getLinkTypeByUri treats those paths as
     * unknown.
     */
    public void init(Context context, String url) {
        mStatisticsUrl = url;
        if(StringUtils.isEmpty(url)){
            throw new RuntimeException("statistics url is null!");
        }
        try {
            if (modelList != null) {
                modelList.clear();
            }
            this.context = context;
            ecoStatistics = new StatisticsManager(context);

            nextCodeMap = new HashMap<String, Integer>();

            // Each property key is looked up as a URI path by getLinkTypeByUri, and its numeric
            // value is returned as that path's link type.
            InputStream inputStream = context.getAssets().open("path-code.conf");
            Properties p = new Properties();
            try {
                p.load(inputStream);
            } finally {
                inputStream.close();
            }
            Enumeration<Object> enumeration = p.keys();

            while (enumeration.hasMoreElements()) {
                String url_key = (String) enumeration.nextElement();
                String value = p.getProperty(url_key);
                if (StringUtil.isDigitsOnly(value))
                    nextCodeMap.put(url_key, Integer.valueOf(value));
            }
        } catch (Exception e) {
            LogUtils.logError(e.getLocalizedMessage());
        }
    }

    public static synchronized AppStatisticsController getInstance() {
        if (instance == null)
            instance = new AppStatisticsController();
        return instance;

    }

    /**
     * 专题的模块需要特殊处理
     *
     * @param model
     * @return true:直接添加成功；false:已经存在了，先pop出去再添加
     */
    public boolean addSpecialModel(StatisticsModel model) {
        // When the count is positive, the else branch force-pops the top model whatever its
        // source, lowers the count and recurses until the count reaches zero, then pushes the
        // model. Example: with specialCount 2 and the stack [A, S1, S2], S2 and S1 are popped and
        // the model is pushed, giving [A, model]. The count ends at 1 and the method returns
        // false.
        boolean flag = false;
        if (specialCount <= 0) {
            addModel(model);
            specialCount++;
            flag = true;
        } else {
            this.removeSpecialModel();
            this.addSpecialModel(model);
            flag = false;
        }
        return flag;
    }

    /**
     * 移除专题的模块
     */
    public StatisticsModel removeSpecialModel() {
        // Lowers the count but never below zero, then force-pops the top model whatever its
        // sourceId. On an empty stack it returns null but still lowers a positive count.
        specialCount = specialCount - 1 < 0 ? 0 : --specialCount;
        return popModelForce();
    }

    /**
     * 清除所有堆栈上专题的Model
     */
    public void clearSpecialModel() {
        // The count is copied first because each removeSpecialModel call lowers specialCount. With
        // the live field, a count of 4 would remove only 2 models.
        int count = specialCount;
        for (int index = 1; index <= count; index++) {
            removeSpecialModel();
        }
    }


    /**
     * 判断来源是否是社区的闪屏广告
     *
     * @return 是：true; 否： false
     */
    public boolean isFromCircleAd() {
        // Only the top of the stack is checked. The result is true when the top model has source
        // "015" and a page code that PathUtil.isCircleAdPageCode accepts. The next three checks
        // work the same way with their own source ids.
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);

            if (model.sourceId.equals("015") && model.action != null && PathUtil.isCircleAdPageCode(model.action.pageCode)) {
                return true;
            }

        }
        return false;
    }

    /**
     * 判断来源是否是Logo的开屏
     *
     * @return 是：true; 否： false
     */
    public boolean isFromLogoAd() {
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            if (model.sourceId.equals("014") && model.action != null && PathUtil.isLogoAdPageCode(model.action.pageCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断来源是否是邮码
     *
     * @return 是：true; 否： false
     */
    public boolean isFromYouMaAd() {
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            if (model.sourceId.equals("016") && model.action != null && PathUtil.isYouMaAdPageCode(model.action.pageCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断来源是否是首页广告
     *
     * @return 是：true; 否： false
     */
    public boolean isFromHomeAd() {
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            if (model.sourceId.equals("001") && model.action != null && PathUtil.isHomeAdPageCode(model.action.pageCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * pop出相应的sourceId的Model
     *
     * @param sourceId
     */
    public void popModelBySourceId(String sourceId) {

        // Only the top model is compared, so a model with this source id that lies deeper in the
        // stack stays where it is.
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            if (model.sourceId.equals(sourceId)) {
                popModelForce();
            }
        }
    }

    /**
     * 判断相应的统计label，是否已经出堆栈
     *
     * @param sourceId
     * @return true:未出堆栈，false:已经出堆栈
     */
    public boolean isAheadBySourceId(String sourceId) {
        boolean flag = false;
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            if (model.sourceId.equals(sourceId)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * tab切换时踢出堆栈顶部的点击事件
     */
    public void popModelTabSwitch() {
        popModelForEBWithoutTab(true);
        //首页
        popModelBySourceId("001");
    }

    /**
     * 依据各数据根源Id踢出堆栈点击事件
     *
     * @param isPopAttach 是否踢出来源为015的点击事件
     */
    public void popModelForEBWithoutTab(boolean isPopAttach) {
        // Each call pops only when its id is on top, so the order of the calls decides what is
        // removed. Example: a stack ending [..., "014", "002"] loses "002" and then "014". A stack
        // ending [..., "002", "014"] loses only "014", because "002" was checked while it was not
        // on top.
        popModelBySourceId("002");
        if (isPopAttach) {
            popModelBySourceId("015");
        }
        //启动Logo
        popModelBySourceId("014");
        popModelBySourceId("020");
        //邮码
        popModelBySourceId("016");
        popModelBySourceId("017");
        popModelBySourceId("018");
        popModelBySourceId("019");
    }

    /**
     * 上报到服务器
     *
     * @param context
     */
    public void sendStatistics(Context context, String pageCodePrefix, String pageCodeSuffix) {
        try {

            // Builds the path from the arguments alone, without reading the stack, and uses
            // "001001" when no suffix is given. Example: prefix "015" with an empty suffix gives
            // the path "015001001".
            String path = pageCodePrefix + (StringUtils.isEmpty(pageCodeSuffix) ? "001001" : pageCodeSuffix);

            StringBuilder builder = new StringBuilder(mStatisticsUrl);
            builder.append("?");
            builder.append("action=eventClick");
            builder.append("&").append("path=" + URLEncoder.encode(path));
            sendStatistic(context, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins sourceId plus pageCode of each model with "|", starting at the most recent "016" or
     * "020" model, or at the bottom of the stack if there is none. It merges all their params into
     * one map, where a higher model's key replaces a lower one's, then appends pathCode and stores
     * the first and last segments in EcoUtil.mCurrentPath. If an exception occurs, the URL built
     * so far is returned.
     */
    @Override
    protected String createUrl(String pathCode) {
        StringBuilder cacheModel = new StringBuilder("");
        StringBuilder builder = new StringBuilder(mStatisticsUrl);
        builder.append("?");
        builder.append("action=eventClick");

        try {

            // This is the index where the path starts. It stays 0 when no "016" or "020" model
            // exists, and a later match replaces an earlier one. Example: with sources [001, 016,
            // 015] the path starts at index 1, so the "001" model is left out.
            int last_pop_select_url = 0;
            HashMap<String, String> params = new HashMap<String, String>();

            // 路径统计
            for (int i = 0; i < modelList.size(); i++) {
                StatisticsModel model = modelList.get(i);
                if (model.sourceId.equals("016") || model.sourceId.equals("020")) {
                    last_pop_select_url = i;
                }
            }
            for (int i = last_pop_select_url; i < modelList.size(); i++) {
                StatisticsModel model = modelList.get(i);
                // Models without an action are skipped.
                if (model.action == null)
                    continue;
                String params_str = model.sourceId + model.action.pageCode;
                if (cacheModel.length() == 0)
                    cacheModel.append(params_str);
                else
                    cacheModel.append("|" + params_str);

                // 参数统计
                Set<?> set = model.action.params.entrySet();
                Iterator<?> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapentry = (Map.Entry) iterator.next();
                    if (model.action == null || mapentry.getKey() == null || mapentry.getValue() == null)
                        continue;
                    params.put(mapentry.getKey().toString(), mapentry.getValue().toString());
                }
            }
            // 单页直接发送提交,就没有上面的过程(没有源pageCode，数据就没有组合进来)，需要拼接
            if (!StringUtils.isEmpty(pathCode)) {
                // A path code is appended with a divider unless the path is empty or already ends
                // in one.
                if (cacheModel.length() > 0 && !cacheModel.toString().endsWith("|")) {
                    cacheModel.append("|" + pathCode);
                } else {
                    cacheModel.append(pathCode);
                }
            }

            // Example: the path "001001002|015002003|123456789" gives "001001002" + "123456789" =
            // "001001002123456789". An empty path splits into one empty element, so it takes the
            // single-page branch and becomes "000000000".
            String[] pages = cacheModel.toString().split("\\|");
            if (pages.length >= 2) {
                String lastPageCode = pages[pages.length - 1];
                String currentPageCode = pages[0] + lastPageCode;
                EcoUtil.mCurrentPath = currentPageCode;

            } else if (pages.length == 1) {
                EcoUtil.mCurrentPath = pages[0] + "000000000";
            } else {
                EcoUtil.mCurrentPath = "000000000000000000";
            }

            builder.append("&").append("path=" + URLEncoder.encode(cacheModel.toString()));
            Set<String> singleKeys = params.keySet();
            for (String key : singleKeys) {
                String value = params.get(key);
                // Parameter keys and values are URL encoded, like the path.
                builder.append("&").append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(value));
            }
            LogUtils.log(TAG, "eco staticstic final url：" + builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    @Override
    protected void sendStatistic(final Context context, final String url) {

        // An empty URL is dropped here. Otherwise the request goes into a ThreadUtil task, where
        // it is sent only when the network is available and init has created ecoStatistics. Any
        // failure there is printed and ignored.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.log(TAG, "statistic url = " + url);
            // 在线程中执行上报请求
            ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    try {
                        if (NetWorkStatusUtils.isNetworkAvailable(context) && ecoStatistics != null) {
                            ecoStatistics.requestStatistic(new HttpHelper(), context, url, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object obj) {
                }
            });
        }
    }


    @Override
    protected int getPageCodeLength() {
        return 6;
    }

    public static final int PAGE_CODE_LENGTH = 6;
    /**
     * sendStatistics uses a pathCode of exactly this length as it is, and reads any other length
     * as a link type.
     */
    public static final int PATH_CODE_LENGTH = 9;
    public static final String PARAM_PATH = "path";
    //参数分割
    public static final String PARAM_PATH_DIVIDER = "|";
    public static final String PARAM_ITEM_ID = "item_id";
    public static final String PARAM_ACTIVITY_ID = "activity_id";
    public static final String PARAM_CATEGORY_ID_ = "category_id";
    public static final String PARAM_SUBJECT_ID = "subject_id";
    public static final String PARAM_BRAND_AREA_ID = "brand_area_id";
    public static final String PARAM_CLICK_ID = "click_id";

    /**
     * 依据链接类型把链接值放入最后一个Model的参数中
     *
     * @param type 链接类型
     * @param linkValue 链接值
     */
    public void putActionParamByLinkTypeAndLinkValue(int type, String linkValue) {
        // Writes linkValue into the top model's params, under the key that belongs to the link
        // type's group. Unlisted types are ignored, and an empty stack does nothing because
        // putParams checks for a top model. Types 3029 to 3033 are mapped here but not in
        // setEcoCurrentInfo.
        switch (type) {
            // 品牌专场
            case 63:
            case 73:
            case 3029:
            case 10007:
                putParams(PARAM_BRAND_AREA_ID, linkValue);
                break;
            // 商品
            case 65:
            case 77:
            case 3030:
            case 10008:
                putParams(PARAM_ITEM_ID, linkValue);
                break;
            // 活动
            case 74:
            case 3031:
            case 20001:
                putParams(PARAM_ACTIVITY_ID, linkValue);
                break;
            // 分类
            case 75:
            case 3032:
            case 20002:
                putParams(PARAM_CATEGORY_ID_, linkValue);
                break;
            // 专题
            case 78:
            case 3033:
            case 20003:
                putParams(PARAM_SUBJECT_ID, linkValue);
                break;
            default:
        }

    }

    /**
     * 设置当前的品牌专场、商品或活动信息
     *
     * @param type 链接类型
     */
    public void setEcoCurrentInfo(int type, String clickId, String path) {
        // As callers pass the arguments, the brand-area and activity groups store the clickId
        // argument, which holds the numeric link value or "0". The product group stores path,
        // which holds the click id. Example: type 65 with click id "7" sets EcoUtil.mProductId to
        // "7", and type 63 with link value "42" sets mCurrentBrandAreaId to "42". Other types
        // leave EcoUtil unchanged.
        switch (type) {
            // 品牌专场
            case 63:
            case 73:
            case 10007:
                EcoUtil.mCurrentBrandAreaId = clickId;
                break;
            // 商品
            case 65:
            case 77:
            case 10008:
                EcoUtil.mProductId= path;
                break;
            // 活动
            case 74:
            case 20001:
                EcoUtil.mCurrentActivityId = clickId;
                break;
            default:
        }
    }


    /**
     * 依据跳转Url的路径取得链接类型。
     *
     * @param url
     * @return 链接类型，找不到时为-1
     */
    public int getLinkTypeByUri(String url) {
        // The first block decodes the URL and resolves a web URL; if its lookup finds nothing, the
        // link type comes from the raw path lookup below.
        int link_type = -1;
        try {
            // url is replaced by its decoded form, so whenever decoding succeeds the fallback
            // block below parses the decoded string.
            url = URLDecoder.decode(url, "utf-8");
            Uri uri = Uri.parse(url);

            String path = uri.getPath();
            if (StringUtil.isEmptyOrNull(path)) {
                return link_type;
            }

            // getWebUrl throws JSONException when the "params" value is not valid JSON. The catch
            // then handles it, and the fallback lookup runs instead.
            String webUrl = getWebUrl(uri);
            if(!StringUtil.isEmptyOrNull(webUrl)) {
                if(webUrl.contains(".taobao.") || webUrl.contains(".tmall.")) {
                    path = "/tae/web";
                }

                if(webUrl.contains(".oblatia.com") && webUrl.contains("item_detail")) {
                    path = "/tae/web";
                }
            }

            Integer value = nextCodeMap.get(path);
            if (value != null) {
                return value;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String path = Uri.parse(url).getPath();
            if (!StringUtils.isEmpty(path)) {
                Integer value = nextCodeMap.get(path);
                // The fallback has no web-URL override, so it finds only paths that appear
                // literally in the asset table.
                link_type = value == null ? -1 : value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return link_type;
    }

    public static String getWebUrl(Uri uri) throws JSONException {
        String webParams = WebViewUrlUitl.getParamMap(uri).get("params");
        String webUrl = "";
        if(!StringUtils.isEmpty(webParams)) {
            webUrl = new JSONObject(webParams).
                    optString("url");
        }
        if(!StringUtils.isEmpty(webUrl) && !webUrl.startsWith("http:") && !webUrl.startsWith("https:")) {
            webUrl = "http://" + webUrl;
        }

        return webUrl;
    }

    /**
     * 支持闭包上报统计的上报方式。
     *
     * @param context
     * @param type 链接类型
     * @param pageCodeSuffix 页面的pageCodeSuffix
     * @param indexCodeSuffix 活动位置
     * @param clickId
     * @param subjectPath 专题路径
     * @param link_value 主要用在闭包的统计
     */
    public void sendStatisticsToServer(Context context, int type, String pageCodeSuffix, int indexCodeSuffix, String clickId, String subjectPath, String link_value) {
        // pageCodeSuffix must be numeric because setAction parses it; for example, "005000" with
        // index 2 becomes "005003". A NumberFormatException from a non-numeric value is not caught
        // here. On an empty stack the action lands on a throwaway model, and doStatistic sends
        // nothing.
        getInstance().setAction(pageCodeSuffix, indexCodeSuffix);
        getInstance().putParams(PARAM_CLICK_ID, clickId);
        getInstance().putActionParamByLinkTypeAndLinkValue(type, "" + link_value);
        String bandId = StringUtil.isDigitsOnly(link_value) ? link_value : "0";
        getInstance().setEcoCurrentInfo(type, bandId, clickId);
        // 专题统一用专题前缀
        if(!StringUtils.isEmpty(subjectPath) && PathUtil.isSubjectPath(subjectPath)) {
            getInstance().doStatistic(context, PathUtil.getPathCodeByLinkType(20003));
        } else {
            getInstance().doStatistic(context, PathUtil.getPathCodeByLinkType(type));
        }
    }

    /**
     * 支持闭包上报统计的上报方式。
     *
     * @param context
     * @param type 链接类型
     * @param pageCodeSuffix 页面的pageCodeSuffix
     * @param indexCodeSuffix 活动位置
     * @param clickId
     * @param subjectPath 专题路径
     * @param link_value 主要用在闭包的统计
     */
    public void sendStatisticsToServer(Context context, int type, String pageCodeSuffix, int indexCodeSuffix, int clickId, String subjectPath, int link_value) {
        sendStatisticsToServer(context, type, pageCodeSuffix, indexCodeSuffix, "" + clickId, subjectPath, "" + link_value);
    }

    /***
     * 只上报淘宝闭包
     *
     * @param url URL地址
     */
    public void sendStatisticsToServer(String url) {
        // A report is sent only when the URL maps to a known link type. The fixed page code
        // "005000" with index 0 becomes "005001". The link type goes in as pathCode, and
        // sendStatistics converts it to a path code through PathUtil unless it is nine characters
        // long.
        int link_type = getLinkTypeByUri(url);
        if (link_type >= 0) {
            getInstance().sendStatistics(StatisticsParam.newBuilder()
                    .withClickId("0")
                    .withJumpPageCode("005000")
                    .withPathCode("" + link_type)
                    .withIndex(0)
                    .build());
        }
    }

    /**
     * hasModel and hasStatistics, like the one-line methods after them, are other names for the
     * top-of-stack check, the push, the pop and the report methods above.
     */
    public boolean hasModel(String sourceId) {
        return isAheadBySourceId(sourceId);
    }

    public boolean hasStatistics(String sourceId) {
        return isAheadBySourceId(sourceId);
    }

    public void addStatistics(StatisticsModel model) {
        addModel(model);
    }

    public void endStatistics(String sourceId) {
        popModelBySourceId(sourceId);
    }

    public void post(StatisticsParam statisticsParam) {
        sendStatistics(statisticsParam);
    }

    public void reportParam(StatisticsParam statisticsParam) {
        sendStatistics(statisticsParam);
    }

    /**
     * 支持闭包上报统计的上报方式。
     *
     * @parm StatisticsParam statisticsParam
     */
    public void sendStatistics(StatisticsParam statisticsParam) {
        // The report is sent with the context stored by init, not one from the caller, so init
        // must have run. Link values are read from a HashMap, so when two types set the same param
        // key, the value that survives depends on iteration order.
        try {
            //请求码
            getInstance().setAction(statisticsParam.getJumpPageCode(), statisticsParam.getIndex());
            //点击位置
            if(!StringUtils.isEmpty(statisticsParam.getClickId())) {
                getInstance().putParams(PARAM_CLICK_ID, statisticsParam.getClickId());
            }
            // 设置具体坐标值
            HashMap<Integer, String> params = statisticsParam.getLinkValueMap();
            for (Map.Entry entry : params.entrySet()) {
                int type = (int) entry.getKey();
                String value = (String) entry.getValue();
                getInstance().putActionParamByLinkTypeAndLinkValue(type, value);
                String bandId = StringUtil.isDigitsOnly(value) ? value : "0";
                getInstance().setEcoCurrentInfo(type, bandId, statisticsParam.getClickId());
            }
            // 专题统一用专题前缀
            if(!StringUtils.isEmpty(statisticsParam.getSubjectPath()) && PathUtil.isSubjectPath(statisticsParam.getSubjectPath())) {
                getInstance().doStatistic(context, PathUtil.getPathCodeByLinkType(20003));
            } else {
                //点击坐标与点击位置
                if(StringUtils.isEmpty(statisticsParam.getPathCode())) {
                    getInstance().doStatistic(context);
                } else if(statisticsParam.getPathCode().length() == PATH_CODE_LENGTH) {
                    getInstance().doStatistic(context, statisticsParam.getPathCode());
                } else {
                    // A pathCode that is not nine characters long must be a numeric link type.
                    // Anything else throws NumberFormatException, which the outer catch prints,
                    // while the action and params already set on the top model stay in place.
                    getInstance().doStatistic(context, PathUtil.getPathCodeByLinkType(Integer.valueOf(statisticsParam.getPathCode())));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Under the names the shop pages call them by.

    public static AppStatisticsController a() {
        return getInstance();
    }

    /** A page opens: its model goes on the stack. */
    public void startPage(StatisticsModel model) {
        addModel(model);
    }

    /** The page of sourceId closes: its model leaves the stack. */
    public void endPage(String sourceId) {
        popModelBySourceId(sourceId);
    }
}
