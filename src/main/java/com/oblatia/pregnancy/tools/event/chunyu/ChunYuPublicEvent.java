/*
 * Carries one ChunYuCheckAskResultDO, which the constructor stores as given, including null.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskResultDO;

/**
 * 检查提问合法性
 *
 */
public class ChunYuPublicEvent {

    public ChunYuCheckAskResultDO checkResult;

    public ChunYuPublicEvent(ChunYuCheckAskResultDO checkResult) {
        super();
        this.checkResult = checkResult;
    }

}
