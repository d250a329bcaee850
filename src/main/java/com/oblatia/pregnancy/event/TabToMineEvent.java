package com.oblatia.pregnancy.event;

/**
 * 切换到“我的”tab
 */
public class TabToMineEvent {
}
