/*
 * Sends analytics events through AnalysisClickAgent and posts web page statistics. countEvent
 * turns a negative type constant into a single-entry attribute map sent with the event id, while
 * NOTHING sends the bare id. webStatisticsEventProcess hands page-load and share data to
 * CRController on TaskManager background tasks.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：统计事件类
 */
public class EventsUtils {

    /**
     * These negative codes select the attribute in countEvent; any other value sends the event
     * with an empty map.
     */
    public static final int LOGIN = -321;// 登录
    public static final int IDETITY = -322;// 身份
    public static final int FROM = -323;// 来源
    public static final int TYPE = -333;// 类别
    public static final int NOTHING = -334;// 纯点击

    public static final int STYLE = -335;
    public static final int INTERFACE = -336;
    public static final int WORKS = -337;

    private static final String TAG = "EventsUtils";


    /**
     * Created lazily on first getInstance, with no locking.
     */
    private static EventsUtils mInstance;

    public static EventsUtils getInstance() {
        if (mInstance == null) {
            mInstance = new EventsUtils();
        }
        return mInstance;
    }

    public void countEvent(final Context context, final String eventId, final int type, final String value) {
        try {
            HashMap<String, String> eventMaps = new HashMap<String, String>();
            switch (type) {
                case EventsUtils.LOGIN:
                    // LOGIN ignores value and records yes or no depending on whether the stored
                    // user id is positive.
                    eventMaps.put("登录", BeanManager.getInstance().getUserId(context.getApplicationContext()) > 0 ? "是" : "否");
                    break;
                case EventsUtils.IDETITY:
                    // IDETITY always sends an empty attribute value.
                    eventMaps.put("身份", "");
                    break;
                case EventsUtils.FROM:
                    eventMaps.put("来源", value);
                    break;
                case EventsUtils.TYPE:
                    eventMaps.put("类别", value);
                    break;
                case EventsUtils.WORKS:
                    eventMaps.put("作品", value);
                    break;
                case EventsUtils.NOTHING:
                    AnalysisClickAgent.onEvent(context.getApplicationContext(), eventId);
                    break;
                case EventsUtils.STYLE:
                    eventMaps.put("类型", value);
                    break;
                case EventsUtils.INTERFACE:
                    eventMaps.put("界面", value);
                    break;
                default:
                    break;
            }
            // NOTHING was already sent in the switch; this check stops a second send with a map.
            if (type != EventsUtils.NOTHING) {
                AnalysisClickAgent.onEvent(context.getApplicationContext(), eventId, (Map) eventMaps);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    /**
     * webView事件处理
     *
     * @param event
     */
    public static void webStatisticsEventProcess(final WebViewStatisticsEvent event) {
        // Events with empty data are dropped, and types other than page load and share are
        // ignored.
        if (event.type == WebViewStatisticsType.PAGE_LOAD) {//页面加载事件
            if (!TextUtils.isEmpty(event.data)) {
                TaskManager.getInstance().submit("ad_page_load", new HttpRunnable() {
                    @Override
                    public void run() {
                        CRController.getInstance().postPageLoadStatistics(event.data);
                    }
                });
            }
        } else if (event.type == WebViewStatisticsType.SHARE) {//分享事件
            if (!TextUtils.isEmpty(event.data)) {
                TaskManager.getInstance().submit("ad_page_share", new HttpRunnable() {
                    @Override
                    public void run() {
                        CRController.getInstance().postPageShareStatistics(event.data);
                    }
                });
            }
        }
    }


}
