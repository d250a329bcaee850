/*
 * Watches the first password field and keeps passwordFilled in step with whether its trimmed text
 * is non-empty. Enabling the confirm button also needs the code and confirm-password flags, so
 * whichever of the three fields is filled last turns it on.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmefen.yunqi.R;

class BindingPhoneCodeActivity$3 implements TextWatcher {
    final BindingPhoneCodeActivity activity;

    BindingPhoneCodeActivity$3(BindingPhoneCodeActivity activity) {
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
            activity.passwordFilled = true;
            if (activity.phoneCodeFilled && activity.passwordConfirmFilled) {
                activity.confirmButton.setEnabled(true);
                activity.confirmButton.setBackgroundResource(R.drawable.btn_red_selector);
            }
        } else {
            // Clearing this field turns the button off even if the other two fields are filled.
            activity.passwordFilled = false;
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
        }

    }
}
