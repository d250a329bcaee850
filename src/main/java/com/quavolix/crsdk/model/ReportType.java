package com.quavolix.crsdk.model;

import com.quavolix.crsdk.CRController;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上报的数据类型：每种类型有自己的缓存 key、上报时间 key、上报间隔、攒够多少条上报，以及真正的上报方法
 */
public enum ReportType {
    /**
     * 广告库存：条目为 CRPositionModel，开屏的库存实时上报
     */
    STOCK("report_stock_data", "report_stock_time", 60 * 1000L, 10) {
        @Override
        public boolean isValidType(Object item) {
            return item instanceof CRPositionModel;
        }

        @Override
        public boolean isRealTimeReportItem(Object item) {
            return item instanceof CRPositionModel
                    && ((CRPositionModel) item).getPage_id() == CR_ID.WELCOME.value();
        }

        @Override
        protected boolean isSame(Object a, Object b) {
            if (a instanceof CRPositionModel && b instanceof CRPositionModel) {
                return a == b || ((CRPositionModel) a).isEqual((CRPositionModel) b);
            }
            return a == b;
        }

        @Override
        public boolean doReport(List<Object> items) {
            List<CRPositionModel> list = new ArrayList<>();
            for (Object item : items) {
                if (item instanceof CRPositionModel) {
                    list.add((CRPositionModel) item);
                }
            }
            if (list.isEmpty()) {
                return true;
            }
            HttpResult result = CRController.getInstance().postKucunADStatics(list);
            return result != null && result.isSuccess();
        }
    };

    private final String dataKey;
    private final String timeKey;
    private final long timeInMillisToReport;
    private final int countToReport;

    ReportType(String dataKey, String timeKey, long timeInMillisToReport, int countToReport) {
        this.dataKey = dataKey;
        this.timeKey = timeKey;
        this.timeInMillisToReport = timeInMillisToReport;
        this.countToReport = countToReport;
    }

    /**
     * 缓存数据的 key
     */
    public String getDataKey() {
        return dataKey;
    }

    /**
     * 上次上报时间的 key
     */
    public String getTimeKey() {
        return timeKey;
    }

    /**
     * 定时上报的间隔
     */
    public long getTimeInMillisToReport() {
        return timeInMillisToReport;
    }

    /**
     * 攒够多少条立即上报
     */
    public int getCountToReport() {
        return countToReport;
    }

    /**
     * 距上次上报已超过间隔（从未上报过也算）
     */
    public boolean isTimeToReport(Long lastReportTime) {
        return lastReportTime == null || System.currentTimeMillis() - lastReportTime >= timeInMillisToReport;
    }

    public abstract boolean isValidType(Object item);

    /**
     * 需要立即上报的条目
     */
    public abstract boolean isRealTimeReportItem(Object item);

    /**
     * 两个条目是否是同一条
     */
    protected abstract boolean isSame(Object a, Object b);

    /**
     * 上报，成功返回 true
     */
    public abstract boolean doReport(List<Object> items);

    /**
     * 条目是否在列表中
     */
    public boolean exist(Object item, List<Object> list) {
        if (list != null) {
            for (Object obj : list) {
                if (isSame(item, obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 已缓存的类型再来新条目时是否加入缓存
     */
    public boolean isNeedReport(Object item) {
        return isValidType(item);
    }

    /**
     * 返回 source 中不在 without 里的条目
     */
    public List<Object> filterItems(List<Object> source, List<Object> without) {
        List<Object> result = new ArrayList<>();
        if (source != null) {
            for (Object obj : source) {
                if (!exist(obj, without)) {
                    result.add(obj);
                }
            }
        }
        return result;
    }
}
