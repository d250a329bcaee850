/*
 * Nickname-row click handler: logs its analytics key and opens BabyNicknameActivity. The saved
 * nickname comes back not as an activity result but through the UpdateBabyNicknameEvent that
 * BabyInformationActivity listens for.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Intent;
import android.view.View;

import com.velmefen.baby.common.utils.TongJi;

class BabyInformationActivity$3 implements View.OnClickListener {
    final BabyInformationActivity activity;
    
    BabyInformationActivity$3(BabyInformationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        TongJi.onEvent("bbxx-bbxm");
        Intent intent = new Intent(this.activity, BabyNicknameActivity.class);
        this.activity.startActivity(intent);
    }
}
