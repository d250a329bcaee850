/*
 * Carries a TipsDetailDO with an int id parsed from a string key.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.TipsDetailDO;

public class TipEvent {

    /**
     * A key of "42" gives tipId 42, and a null or non-numeric key throws NumberFormatException.
     */
    public TipEvent(String key,TipsDetailDO tipsDetailDO){
        this.tipId = Integer.valueOf(key);
        this.tipsDetail = tipsDetailDO;
    }

    public int tipId;

    public TipsDetailDO tipsDetail;
}
