package com.quavolix.crsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评（体验流）一页的数据：标题、浮窗跳转、是否提示与是否批量上报，以及内容和广告
 */
public class EvaluationCoreModel {
    public String title;
    public String float_view_jump_uri;
    public int show_tip;
    public int batch_report;
    public List<EvaluationData> list;
    public List<CRModel> ads;

    public String getTitle() {
        return title;
    }

    public String getFloatViewJumpUri() {
        return float_view_jump_uri;
    }

    public boolean showTip() {
        return show_tip == 1;
    }

    public boolean batchReport() {
        return batch_report == 1;
    }

    /**
     * 内容在前、广告按 ordinal 插入后的列表
     */
    public List<EvaluationItemModel> getItemList() {
        List<EvaluationItemModel> items = new ArrayList<>();
        if (list != null) {
            for (EvaluationData data : list) {
                items.add(new EvaluationItemModel(data));
            }
        }
        if (ads != null) {
            for (CRModel ad : ads) {
                int index = ad.ordinal == null ? items.size() : Math.max(0, Math.min(items.size(), ad.ordinal - 1));
                items.add(index, new EvaluationItemModel(ad));
            }
        }
        return items;
    }
}
