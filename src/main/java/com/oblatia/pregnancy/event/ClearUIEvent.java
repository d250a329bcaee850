package com.oblatia.pregnancy.event;

/**
 * 纯清理Ui数据事件，不进行loadUi
 */

public class ClearUIEvent {
}
