/*
 * Goods row that reuses all ChannelGoodsHolder binding but sets holder type 2.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

public class ChannelSpecialHolder extends ChannelGoodsHolder {

    public ChannelSpecialHolder(View itemView) {
        super(itemView);
        setHolderType(2);
    }


}
