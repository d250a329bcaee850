/*
 * Keeps the stack of StatisticsModel objects that subclasses report from, with the top at the end
 * of modelList. setAction and putParams change only the top model. doStatistic passes the current
 * stack to the subclass's createUrl and sendStatistic, and getPageCodeLength sets the width that
 * createPageCode pads to.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import java.util.ArrayList;

/**
 * 统计辅助类
 */
public abstract class StatisticsController {

    public static final String LOCATION_EMPTY = "";

    protected ArrayList<StatisticsModel> modelList = new ArrayList<StatisticsModel>();

    /**
     * 出堆栈
     *
     * @return
     */
    public StatisticsModel popModel() {
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            // A model marked as not removable stays on the stack, and null is returned.
            // remove(Object) deletes the first equal entry, so if the same instance was pushed
            // twice, the lower copy is the one removed.
            if (model.removable && modelList.remove(model)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 强制弹出栈内Model
     *
     * @return
     */
    public StatisticsModel popModelForce() {
        if (modelList.size() != 0) {
            StatisticsModel model = modelList.get(modelList.size() - 1);
            if (modelList.remove(model)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 设置数据来源
     *
     * @param model
     */
    public void addModel(StatisticsModel model) {

        modelList.add(model);
    }

    /**
     * 设置PageCode
     *
     * @param pageCode
     */
    public void setAction(String pageCode) {
        setAction(pageCode, "", "");
    }

    /**
     * 设置PageCode 加索引
     *
     * @param pageCode
     * @param index
     */
    public void setAction(String pageCode, int index) {
        setAction(createPageCode(pageCode, index, getPageCodeLength()));
    }

    /**
     * Replaces the top model's whole action, which discards any params put earlier. On an empty
     * stack the new action goes on a model that is never added, so the call has no effect.
     */
    public void setAction(String pageCode, String key, String value) {

        StatisticsModel model = null;
        if (modelList.size() == 0) {
            model = new StatisticsModel("");
        } else {
            model = getLastModel();
        }
        if (model == null)
            model = new StatisticsModel("");
        model.action = new StatisticsModel.ActionModel(pageCode, key, value);
    }

    public void setAction(String pageCode, String key, int value) {
        setAction(pageCode, key, String.valueOf(value));
    }

    /**
     * 设置PageCode 加索引
     *
     * @param pageCode
     * @param index
     */
    public void setAction(String pageCode, int index, String key, String value) {
        setAction(createPageCode(pageCode, index, getPageCodeLength()), key, value);
    }

    /**
     * 设置PageCode 加索引
     *
     * @param pageCode
     * @param index
     */
    public void setAction(String pageCode, int index, String key, int value) {
        setAction(pageCode, index, key, String.valueOf(value));
    }

    protected abstract int getPageCodeLength();

    public String createPageCode(String pageCode, int index, int pageCodeLength) {

        // Adds index + 1 to the numeric page code and pads it on the left with zeros to
        // pageCodeLength; for example, "005000", 2, 6 gives "005003". A longer result is neither
        // padded nor cut, so "999999", 0 gives "1000000". A non-numeric code throws
        // NumberFormatException.
        String intermediateResult = String.valueOf(Integer.parseInt(pageCode) + (index + 1));
        StringBuilder result = new StringBuilder();
        for (int i = 0; i <= pageCodeLength - intermediateResult.length() - 1; i++) {
            result.append("0");
        }
        result.append(intermediateResult);
        return result.toString();
    }

    public void doStatistic(Context context) {
        doStatistic(context, "");
    }

    public void doStatistic(Context context, String pathCode) {
        // Nothing is built or sent while the stack is empty.
        if (modelList.size() > 0) {
            String url = createUrl(pathCode);
            sendStatistic(context, url);
        }
    }

    public StatisticsModel getLastModel() {
        return modelList.size() == 0 ? null : modelList.get(modelList.size() - 1);
    }

    public void putParams(String key, String value) {
        StatisticsModel model = getLastModel();
        if (model != null) {
            // Relies on the top model's action being set, which the StatisticsModel constructor
            // does. An empty stack makes this a no-op.
            model.action.params.put(key, value);
        }
    }

    public void putParams(String key, int value) {
        StatisticsModel model = getLastModel();
        if (model != null) {
            model.action.params.put(key, "" + value);
        }
    }

    protected abstract String createUrl(String pathCode);

    protected abstract void sendStatistic(Context context, String url);

}
