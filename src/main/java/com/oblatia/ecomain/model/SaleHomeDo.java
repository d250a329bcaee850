package com.oblatia.ecomain.model;

import android.support.v4.app.Fragment;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

/**
 * A page of the sale home: its channel and the fragment that shows it (made when first needed).
 */
public class SaleHomeDo {

    public SaleChannelTypeDo typeDo;
    public Fragment fragment;

    public SaleHomeDo() {
    }

    public SaleHomeDo(SaleChannelTypeDo typeDo) {
        this.typeDo = typeDo;
    }
}
