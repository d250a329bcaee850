/*
 * Carries one ResultV2DO, which the constructor stores as given.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.ResultV2DO;

/**
 * 结果
 *
 */
public class ChunYuPayAskIdEvent {

    public ResultV2DO result;

    public ChunYuPayAskIdEvent(ResultV2DO result) {
        this.result = result;
    }
}
