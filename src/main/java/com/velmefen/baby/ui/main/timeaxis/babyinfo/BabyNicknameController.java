package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.controller.BabyTimeController;

import javax.inject.Inject;

public class BabyNicknameController extends BabyTimeController{

    @Inject
    public BabyNicknameController() {
    }

    /**
     * Submits the save under the key "save_baby_nickname"; the work runs in
     * BabyNicknameController$1.
     */
    public void saveNickname(final String nickname) {
        submitNetworkTask("save_baby_nickname", new BabyNicknameController$1(this, nickname));
    }
}
