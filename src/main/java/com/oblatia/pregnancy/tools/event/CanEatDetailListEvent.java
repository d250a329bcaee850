/*
 * Carries a CanEatDetailDO with the id it belongs to. Both are final, and the constructor takes id
 * first.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.CanEatDetailDO;

/**
 *
 * @addDescription 能吃具体列表
 *
 */
public class CanEatDetailListEvent {

    //能吃详细
    public final CanEatDetailDO detail;
    //id
    public final long id;

    public CanEatDetailListEvent(long id, CanEatDetailDO detail){
        this.detail = detail;
        this.id = id;
    }
}
