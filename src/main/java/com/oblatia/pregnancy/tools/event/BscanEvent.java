package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription B超单事件
 *
 */
public class BscanEvent {
}
