package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.EvaluationContentDO;

/**
 * 评价弹窗内容；needShow为false时data为空
 */
public class EvaluationEvent {
    public boolean needShow;
    public EvaluationContentDO data;

    public EvaluationEvent(boolean needShow, EvaluationContentDO data) {
        this.needShow = needShow;
        this.data = data;
    }
}
