/*
 * Same two-column goods cell as its parent, marked with holder type 4.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

public class ChannelDSpecialHolder extends ChannelDGoodsHolder {

    public ChannelDSpecialHolder(View convertView) {
        super(convertView);

        setHolderType(4);
    }

}
