package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeController;

import javax.inject.Inject;

public class BabyNicknameController extends BabyTimeController{

    @Inject
    public BabyNicknameController() {
    }

    /**
     * Queues the save under the key "save_baby_nickname"; the work runs in
     * BabyNicknameController$1.
     */
    public void saveNickname(final String nickname) {
        sendRequest("save_baby_nickname", new BabyNicknameController$1(this, nickname));
    }
}
