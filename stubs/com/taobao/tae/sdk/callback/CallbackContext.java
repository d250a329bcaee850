// Stand-in for the Taobao TAE SDK's CallbackContext: hands an activity result to a pending SDK call.
// No SDK call is ever pending here, so there is nothing to hand it to.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
