/*
 * Does for the confirm-password field what the password watcher does for the first password field.
 * It keeps passwordConfirmFilled in step with whether the trimmed text is non-empty. It enables
 * the confirm button only when the code and first-password flags are also set, and disables it
 * whenever this field becomes blank. Whether the two passwords match is left to the activity's
 * submit check.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmefen.yunqi.R;

class BindingPhoneCodeActivity$4 implements TextWatcher {
    final BindingPhoneCodeActivity activity;

    BindingPhoneCodeActivity$4(BindingPhoneCodeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() != 0) {
            activity.passwordConfirmFilled = true;
            if (activity.phoneCodeFilled && activity.passwordFilled) {
                activity.confirmButton.setEnabled(true);
                activity.confirmButton.setBackgroundResource(R.drawable.btn_red_selector);
            }
        } else {
            activity.passwordConfirmFilled = false;
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
        }

    }
}
