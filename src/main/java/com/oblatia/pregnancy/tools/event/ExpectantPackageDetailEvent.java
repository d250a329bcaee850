/*
 * Wraps one ExpectantPackageDetailDO for receivers, stored by reference.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;

/**
 *
 * @addDescription 待产包详细
 *
 */
public class ExpectantPackageDetailEvent {
    //待产包详细
    public ExpectantPackageDetailDO detail;

    public ExpectantPackageDetailEvent(ExpectantPackageDetailDO detail){
        this.detail = detail;
    }
}
