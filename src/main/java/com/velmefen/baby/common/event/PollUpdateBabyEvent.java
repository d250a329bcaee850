/*
 * Event carrying one baby info reference, stored by its constructor as the same object.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

/**
 * 有人修改信息，同步服务器信息
 */
public class PollUpdateBabyEvent {
	public  BabyInfoDO babyInfo;
	public PollUpdateBabyEvent(BabyInfoDO babyInfo){
		this.babyInfo=babyInfo;
	}

}
