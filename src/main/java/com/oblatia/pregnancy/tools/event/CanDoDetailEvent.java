/*
 * Holds one final CanDoDetailDo, set at construction and never reassigned.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.CanDoDetailDo;

/**
 *
 * @addDescription 能做详细
 *
 */
public class CanDoDetailEvent {
    public final CanDoDetailDo detail;

    public CanDoDetailEvent(CanDoDetailDo detail){
        this.detail = detail;
    }
}
