/*
 * Event carrying one baby info reference, stored as given by the constructor.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

/*
 * 合并孕期（创建）
 */
public class MergePregnancyEvent {
	
	public BabyInfoDO babyInfo;
	
	public MergePregnancyEvent(BabyInfoDO babyInfo) {
		this.babyInfo = babyInfo;
	} 
}
