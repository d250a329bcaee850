/*
 * Event carrying one baby info reference; the public field and the getter and setter pair all work
 * on that same reference.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

/**
 * 成功将亲友添加为宝宝小助手 ！
 */
public class InviteSuccessEvent {
    public BabyInfoDO babyInfo;

    public InviteSuccessEvent(BabyInfoDO babyInfo) {
        this.babyInfo = babyInfo;
    }

    public BabyInfoDO getBabyInfo() {
        return babyInfo;
    }

    public void setBabyInfo(BabyInfoDO babyInfo) {
        this.babyInfo = babyInfo;
    }
}
