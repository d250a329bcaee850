// Stand-in for the InMobi SDK entry: an ad service that gives no ad; init keeps the account id.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String id) {
        accountId = id;
    }
}
