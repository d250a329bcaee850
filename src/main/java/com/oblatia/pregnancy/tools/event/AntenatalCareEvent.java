package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 产检单事件
 *
 */
public class AntenatalCareEvent {
}
