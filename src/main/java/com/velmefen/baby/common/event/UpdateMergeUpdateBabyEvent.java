/*
 * Event carrying one baby info reference, set once by its constructor.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

public class UpdateMergeUpdateBabyEvent {
	public BabyInfoDO babyInfo;
	public UpdateMergeUpdateBabyEvent(BabyInfoDO babyInfo){
		this.babyInfo=babyInfo;
	}
}
