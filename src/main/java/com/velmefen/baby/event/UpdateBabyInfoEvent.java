/*
 * Pairs a BabyInfoDO with a source string, both stored exactly as passed.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.data.BabyInfoDO;

public class UpdateBabyInfoEvent {

	public BabyInfoDO babyInfo;
	public String source;
	
	public UpdateBabyInfoEvent(BabyInfoDO babyInfo,String source){
		this.babyInfo = babyInfo;
		this.source = source; 
	}
}
