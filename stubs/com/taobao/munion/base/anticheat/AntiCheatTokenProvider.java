// Stand-in for AntiCheatTokenProvider of the Taobao (Alimama) ad SDK; gives an empty token.
package com.taobao.munion.base.anticheat;

import android.content.Context;

public class AntiCheatTokenProvider {

    public static String getToken(Context context, String slotId) {
        return "{}";
    }
}
