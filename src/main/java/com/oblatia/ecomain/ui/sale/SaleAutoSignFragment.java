/*
 * A SaleSignFragment subclass with two factories: parseArguments stores a bundle as the fragment
 * arguments, and newInstanceWithChannel hands the channel to setChannel instead and sets no
 * arguments. TAG2 holds the simple class name.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

public class SaleAutoSignFragment extends SaleSignFragment {

    public static final String TAG2 = SaleAutoSignFragment.class.getSimpleName();
    public static SaleAutoSignFragment parseArguments(Bundle arguments) {
        SaleAutoSignFragment fragment = new SaleAutoSignFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static SaleAutoSignFragment newInstanceWithChannel(SaleChannelTypeDo channel) {
        SaleAutoSignFragment fragment = new SaleAutoSignFragment();
        fragment.setChannel(channel);
        return fragment;
    }

}
