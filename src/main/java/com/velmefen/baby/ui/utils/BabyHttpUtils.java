/*
 * Decrypts text by calling decrypt on a BabyTime2PregnancyStub created from ProtocolInterpreter's
 * default instance.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.proxy.BabyTime2PregnancyStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class BabyHttpUtils {

    public static String decrypt(String text) {
        return ProtocolInterpreter.getDefault().create(BabyTime2PregnancyStub.class).decrypt(text);
    }
}
