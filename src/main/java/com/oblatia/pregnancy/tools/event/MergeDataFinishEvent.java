/*
 * Signals that a data merge has finished; it carries no data.
 */
package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 合并完成的通知
 *
 */
public class MergeDataFinishEvent {


    public MergeDataFinishEvent(){}
}
