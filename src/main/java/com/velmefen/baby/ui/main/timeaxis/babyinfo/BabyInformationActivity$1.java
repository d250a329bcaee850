/*
 * Back-arrow click handler that writes the edited values through saveChanges() and then closes the
 * screen with finish().
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.view.View;

class BabyInformationActivity$1 implements View.OnClickListener {
    final BabyInformationActivity activity;
    
    BabyInformationActivity$1(BabyInformationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        this.activity.saveChanges();
        this.activity.finish();
    }
}
