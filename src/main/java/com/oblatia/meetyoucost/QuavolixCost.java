/*
 * Keeps shared static state for cost logging: a log list, the app context, a debug flag, a
 * log-enabled flag and an optional listener. Nothing in this class fills the list or calls the
 * listener, because other code reads and writes these fields directly. Call init before any code
 * that needs appContext or debugMode.
 */
package com.oblatia.meetyoucost;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class QuavolixCost {
    public static List<String> logList = new ArrayList<>();//统计数据的log
    public static Context appContext;//上下文
    public static boolean logEnabled = false;
    public static onLogListener logListener;
    public static boolean debugMode = false;

    /**
     * @describe 设置打印监听
     */
    public static void setLogListener(onLogListener logListener) {
        QuavolixCost.logListener = logListener;
    }


    /**
     * @describle 关闭log，参数不起作用
     */
    public static void disableLog(boolean enable) {
        logEnabled = false;
    }


    /**
     * @param isDebug 是否调试模式
     */
    public static void init(Context context, boolean isDebug) {
        debugMode = isDebug;
        appContext = context;
    }

    /**
     * @describle 获取log
     */
    public static List<String> getLogList() {
        // Returns the shared list itself, not a copy, so a caller's changes are seen by every
        // other reader.
        return logList;
    }

    /**
     * @describle log回调
     */
    public interface onLogListener {
        /**
         * @param tag       每条log的标志
         * @param msg       log信息
         * @param timeStamp 耗时
         */
        void onLog(String tag, String msg, long timeStamp);
    }

}
