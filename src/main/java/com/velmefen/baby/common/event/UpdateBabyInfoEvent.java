/*
 * Event carrying the affected baby info and, optionally, the baby list; any field a constructor
 * does not take stays null.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

import java.util.ArrayList;

/**
 * 切换宝宝/添加宝宝/删除宝宝
 */
public class UpdateBabyInfoEvent {
	public BabyInfoDO babyInfo;
	public ArrayList<BabyInfoDO> babyInfoList;
	public UpdateBabyInfoEvent() {
	}

    /**
     * Leaves babyInfoList null; only the two-argument form sets it.
     */
    public UpdateBabyInfoEvent(BabyInfoDO babyInfo) {
        this.babyInfo = babyInfo;
    }
	public UpdateBabyInfoEvent(BabyInfoDO babyInfo,ArrayList<BabyInfoDO> babyInfoList) {
		this.babyInfo=babyInfo;
		this.babyInfoList=babyInfoList;
	}
}
