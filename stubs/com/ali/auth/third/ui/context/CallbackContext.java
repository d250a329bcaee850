// Stand-in for Alibaba auth's CallbackContext: hands an activity result to a pending sign-in.
// No sign-in is ever pending here, so there is nothing to hand it to.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
