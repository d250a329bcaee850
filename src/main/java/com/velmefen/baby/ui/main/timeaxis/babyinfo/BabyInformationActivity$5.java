/*
 * Gender-row click handler that opens the picker through showGenderDialog(); its analytics event
 * is logged later, when a gender is chosen.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.view.View;

class BabyInformationActivity$5 implements View.OnClickListener {
    final BabyInformationActivity activity;
    
    BabyInformationActivity$5(BabyInformationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        this.activity.showGenderDialog();
    }
}
