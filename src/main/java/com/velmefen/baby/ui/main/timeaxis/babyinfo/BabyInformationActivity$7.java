/*
 * Gender-choice callback: true shows the male label 男 and false shows the female label 女, and each
 * choice logs its own analytics key. The label text is what saveChanges() and updateBabyInfo()
 * later map back to 1 or 2.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.widget.TextView;

import com.velmefen.baby.common.utils.TongJi;
import com.velmefen.baby.common.widget.GenderDialog;

class BabyInformationActivity$7 implements GenderDialog.OnDialogClickListener {
    final BabyInformationActivity activity;
    
    BabyInformationActivity$7(BabyInformationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(boolean gender) {
        TextView genderView = this.activity.genderText;
        String text = !gender ? "女" : "男";
        genderView.setText(text);
        if(gender) {
            text = "bbxx-bbxbn";
        }
        else {
            text = "bbxx-bbxbnv";
        }

        TongJi.onEvent(text);
    }
}
