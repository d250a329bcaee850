package com.quavolix.crsdk.model;

/**
 * 测评接口的返回：一页数据与是否还有更多
 */
public class EvaluationModel {
    public EvaluationCoreModel data;
    public int has_more;

    public EvaluationCoreModel getCoreData() {
        return data == null ? new EvaluationCoreModel() : data;
    }

    public boolean hasMoreData() {
        return has_more == 1;
    }
}
