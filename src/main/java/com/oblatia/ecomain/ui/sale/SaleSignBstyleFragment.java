package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.react.EcoBaseReactFragment;
import com.oblatia.ecobase.utils.BuildTypeUtils;

/**
 * The sign-in page in its B style (AB switch): drawn by React (module "SaleSign"); argument
 * "is_sale_auto_sign" tells whether the page signs the user in by itself when it opens.
 */
public class SaleSignBstyleFragment extends EcoBaseReactFragment {

    public static SaleSignBstyleFragment newInstance2(Bundle args) {
        SaleSignBstyleFragment fragment = new SaleSignBstyleFragment();
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    @Override
    public boolean isCustomTitleBar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "SaleSign";
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle args = getArgs();
        Bundle bundle = new Bundle();
        bundle.putString("page", "SaleSign");
        bundle.putBoolean("autoSign", args != null && args.getBoolean("is_sale_auto_sign", false));
        bundle.putString("appId", BeanManager.getInstance().getApp_id());
        bundle.putString("env", BuildTypeUtils.getBuildType());
        return bundle;
    }
}
