/*
 * Task that saveNickname() submits through submitNetworkTask. It sets the nickname on the active
 * baby record, saves that record for the current user, then posts UpdateBabyNicknameEvent so
 * BabyInformationActivity's label shows the new name.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.common.event.ModifyBabyInfoEvent;

import de.greenrobot.event.EventBus;

class BabyNicknameController$1 implements Runnable {
    final BabyNicknameController controller;
    final String nickname;

    BabyNicknameController$1(BabyNicknameController controller, String nickname) {
        super();
        this.controller = controller;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        BabyInfoDO babyInfo = this.controller.getActiveBabyInfoDO2();
        babyInfo.setNickname(this.nickname);
        this.controller.saveBabyInfo2(this.controller.getUserId2(), babyInfo);
        EventBus.getDefault().post(new ModifyBabyInfoEvent.UpdateBabyNicknameEvent(this.nickname));
    }
}
