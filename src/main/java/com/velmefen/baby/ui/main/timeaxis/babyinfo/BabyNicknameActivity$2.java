/*
 * Clear-button handler that empties the nickname field; nothing is saved until the save button
 * passes its checks.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.view.View;

class BabyNicknameActivity$2 implements View.OnClickListener {
    final BabyNicknameActivity activity;
    
    BabyNicknameActivity$2(BabyNicknameActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        this.activity.nicknameEdit.setText("");
    }
}
