/*
 * Avatar-row click handler: records an analytics event under its fixed key with TongJi, then
 * starts the photo picker through pickAvatar().
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.view.View;

import com.velmefen.baby.common.utils.TongJi;

class BabyInformationActivity$2 implements View.OnClickListener {
    final BabyInformationActivity activity;
    
    BabyInformationActivity$2(BabyInformationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        TongJi.onEvent("bbxx-bbtx");
        this.activity.pickAvatar();
    }
}
