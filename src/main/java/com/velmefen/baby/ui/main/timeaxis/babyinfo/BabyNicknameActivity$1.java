/*
 * Save-button handler that checks the typed nickname before saving. A name over 16 counted
 * characters, or an empty one, shows a toast and keeps the screen open. Otherwise the controller
 * saves it and the screen closes.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.view.View;

import com.velmefen.baby.ui.R;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

class BabyNicknameActivity$1 implements View.OnClickListener {
    final BabyNicknameActivity activity;
    
    BabyNicknameActivity$1(BabyNicknameActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        String name = this.activity.nicknameEdit.getText().toString();
        // Length is measured with StringUtils.getCharCount, not String.length(), and it is checked
        // before emptiness.
        if(StringUtils.getCharCount(name) > 16) {
            ToastUtils.showRes(this.activity, R.string.toast_name_too_long);
        }
        else if(StringUtils.isNull(name)) {
            ToastUtils.showRes(this.activity, R.string.toast_name_empty);
        }
        else {
            this.activity.babyNicknameController.saveNickname(name);
            this.activity.finish();
        }
    }
}
