/*
 * Carries the CommonProblemTipDO list; the reference is kept as passed, including null.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.CommonProblemTipDO;

import java.util.List;

/**
 *
 * @addDescription 常见问题引言
 *
 */
public class CommonProblemTipEvent {
    //引言
    public List<CommonProblemTipDO> tips;

    public CommonProblemTipEvent(List<CommonProblemTipDO> tips){
        this.tips = tips;
    }
}
