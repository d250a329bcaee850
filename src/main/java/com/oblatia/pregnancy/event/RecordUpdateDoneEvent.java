package com.oblatia.pregnancy.event;

/**
 * 记录保存完成
 */
public class RecordUpdateDoneEvent {
}
