package com.oblatia.pregnancy.home.event;

/**
 * 首页提醒栏数据变化
 */

public class HomeReminderChangeEvent {
}
