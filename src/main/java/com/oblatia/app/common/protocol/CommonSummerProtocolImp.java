package com.oblatia.app.common.protocol;

import com.oblatia.app.common.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.Protocol;

/**
 * The shared modules' own answer to "CommonSummerProtocol": links take the theme's red.
 */
@Protocol("CommonSummerProtocol")
public class CommonSummerProtocolImp {

    public int getConvertStringAutoLinkColor() {
        return SkinManager.getInstance().getColor(R.color.red_b);
    }
}
