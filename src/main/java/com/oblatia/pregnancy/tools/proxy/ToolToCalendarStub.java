/*
 * Declares the ToolToCalendar shadow protocol for recording BI values with item and action codes,
 * and for reading an action-use code.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("ToolToCalendar")
public interface ToolToCalendarStub {
    /**
     * 记录BI数据
     */
    void recordBi(Context context, int whichItemUse, int whichActionUse, int value);

    /**
     * 是否为集合上传
     */
    int getBiRecordActionUse();
}
