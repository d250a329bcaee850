package com.oblatia.pregnancy.event;

/**
 * 宝宝设置已取回
 */
public class GetBabySetEvent {
}
