/*
 * Event naming one tip and its list position, plus the loadMore flag choosing what to load.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MotherTipsDO;

/**
 * 单独刷新孕期守护某一条tip
 */
public class MotherTipEvent {
	public MotherTipsDO tip;
	/**
	 * 加载解析
	 * 
	 *  true 加载解析  false 加载 详情
	 */
	public boolean loadMore;
	public int position;
	
	public MotherTipEvent(MotherTipsDO tip, boolean loadMore, int position) {
		this.tip = tip;
		this.position = position;
		this.loadMore = loadMore;
	}
}
