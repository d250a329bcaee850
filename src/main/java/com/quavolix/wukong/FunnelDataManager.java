/*
 * Builds one running text path of funnel steps, starting at "1" and growing by one "->type" or
 * "->type:data" segment per event. Page opens add step 6 with the previous activity name from
 * WuKongManager (when there is one), then step 3. Exposures add step 4. Foreground events from
 * EventBus add step 2. The other callbacks do nothing. The constructor registers the object with
 * EventBus, and a shared instance is reached through a lazy holder.
 */
package com.quavolix.wukong;

import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 漏斗分析收集数据处理单例
 */
public class FunnelDataManager implements IFunnelData {
    /**
     * Nothing here resets or trims this value, so it keeps every step appended for the life of the
     * object.
     */
    String path = "1";

    public FunnelDataManager(){
        EventBus.getDefault().register(this);
    }

    /**
     * Example: with path "1", appendStep("3", "Main") gives "1->3:Main". A later call whose data
     * StringUtils.isNull treats as empty adds only "->2".
     */
    public void appendStep(String type, String data) {
        if (!StringUtils.isNull(data)) {
            path += "->" + type + ":" + data;
        } else {
            path += "->" + type;
        }
    }

    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread.
     */
    public void onEventMainThread(AppForgroundEvent event) {
        onForeground(event.getPage());
    }

    /**
     * 页面打开
     */
    @Override
    public void onPageOpen(String page) {
        String page_last = WuKongManager.getInstance().getPreActivityName();
        if (page_last != null) {
            appendStep("6", page_last);
        }
        appendStep("3", page);
    }

    /**
     * 页面离开
     */
    @Override
    public void onPageLeave(String page) {}

    /**
     * 点击事件
     */
    @Override
    public void onClick(String id) {}

    /**
     * 曝光
     */
    @Override
    public void onExpose(String id) {
        appendStep("4", id);
    }

    /**
     * 数据请求
     */
    @Override
    public void onRequest(String id) {}

    /**
     * 错误信息
     */
    @Override
    public void onError(String error) {

    }

    /**
     * 回到前台
     */
    @Override
    public void onForeground(String page) {
        appendStep("2", page);
    }

    /**
     * This is a static method, so a caller can reach the shared holder instance without creating
     * one.
     */
    public static FunnelDataManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * The JVM initialises this class only on the first getInstance call, so the instance is
         * created lazily, exactly once.
         */
        static final FunnelDataManager INSTANCE = new FunnelDataManager();
    }
}
