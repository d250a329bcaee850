/*
 * Event describing one 3D detail item, located by column index and day position, plus whether it
 * is selected.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;

public class HomeBaby3DDetailEvent {
	
	public static final int TYPE_DEFAULT = 0;
	
	public int index; // 当前第几列
	public int position; // 当前第几天
	/**
	 * The false initializer is always overwritten by the only constructor.
	 */
	public boolean selected = false;
	public HomeBaby3DDetailDO detail;

	
	public HomeBaby3DDetailEvent(int index,int position,boolean selected,HomeBaby3DDetailDO detail){
		this.detail = detail;
		this.index = index;
		this.selected = selected;
		this.position = position;
	}

}
