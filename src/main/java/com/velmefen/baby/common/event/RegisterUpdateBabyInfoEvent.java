/*
 * Event carrying one baby info and, optionally, the full baby list; each constructor sets only the
 * fields it takes and leaves the others null.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

import java.util.ArrayList;

/**
 * 注册之后选择身份后触发获取宝宝列表和宝宝信息
 */
public class RegisterUpdateBabyInfoEvent {
	public BabyInfoDO babyInfo;
	public ArrayList<BabyInfoDO> babyInfoList;
	public RegisterUpdateBabyInfoEvent() {
	}

    /**
     * Leaves babyInfoList null, so subscribers have to check it before reading.
     */
    public RegisterUpdateBabyInfoEvent(BabyInfoDO babyInfo) {
        this.babyInfo = babyInfo;
    }
	public RegisterUpdateBabyInfoEvent(BabyInfoDO babyInfo,ArrayList<BabyInfoDO> babyInfoList) {
		this.babyInfo=babyInfo;
		this.babyInfoList=babyInfoList;
	}
}
