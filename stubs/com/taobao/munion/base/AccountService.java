// Stand-in for AccountService of the Taobao (Alimama) ad SDK: Taobao account binding; does nothing and handles no result.
package com.taobao.munion.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AccountService {

    private static final AccountService INSTANCE = new AccountService();

    public static AccountService getDefault() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** @return false: the result was not one of this service's. */
    public boolean handleResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }
}
