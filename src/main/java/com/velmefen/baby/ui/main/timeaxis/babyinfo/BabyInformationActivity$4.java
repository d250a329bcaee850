/*
 * Birthday-row click handler: logs its analytics key, then opens the date picker through
 * showBirthdayDialog(), which starts from the stored birthday or a default date.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.view.View;

import com.velmefen.baby.common.utils.TongJi;

class BabyInformationActivity$4 implements View.OnClickListener {
    final BabyInformationActivity activity;
    
    BabyInformationActivity$4(BabyInformationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        TongJi.onEvent("bbxx-bbsr");
        this.activity.showBirthdayDialog();
    }
}
