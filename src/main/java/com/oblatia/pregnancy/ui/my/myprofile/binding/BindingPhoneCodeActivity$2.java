/*
 * Watches the verification-code field and keeps phoneCodeFilled in step with whether its trimmed
 * text is non-empty, then updates the confirm button. When a password is required, the button is
 * enabled only once both password flags are also set; otherwise a non-empty code alone enables it.
 * Clearing the field disables the button, whatever the other flags are.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmefen.yunqi.R;

class BindingPhoneCodeActivity$2 implements TextWatcher {
    final BindingPhoneCodeActivity activity;

    BindingPhoneCodeActivity$2(BindingPhoneCodeActivity activity) {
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
        // Trimming means a code made only of spaces counts as empty.
        if (s.toString().trim().length() != 0) {
            activity.phoneCodeFilled = true;
            if (activity.passwordRequired) {
                if (activity.passwordConfirmFilled && activity.passwordFilled) {
                    activity.confirmButton.setEnabled(true);
                    activity.confirmButton.setBackgroundResource(R.drawable.btn_red_selector);
                }
            } else {
                activity.confirmButton.setEnabled(true);
                activity.confirmButton.setBackgroundResource(R.drawable.btn_red_selector);
            }
        } else {
            activity.phoneCodeFilled = false;
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
        }

    }
}
