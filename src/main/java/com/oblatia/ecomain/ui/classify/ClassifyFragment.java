/*
 * Shows the goods category screen as a React page named GoodsCategory, with a titled bar whose
 * left button goes through the activity's back handling. getLaunchOptions gives the page name, the
 * app id from BeanManager and the build type to the React side.
 */
package com.oblatia.ecomain.ui.classify;

import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.react.EcoBaseReactFragment;
import com.oblatia.ecobase.utils.BuildTypeUtils;
import com.oblatia.ecomain.R;

/**
 * 类目页
 */
public class ClassifyFragment extends EcoBaseReactFragment {

    @Override
    public String getPageName() {
        return "GoodsCategory";
    }

    @Override
    protected void initTitleBarStyle() {
        super.initTitleBarStyle();
        titleBarCommon.setTitle(R.string.classify);
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the activity lets ClassifyActivity run its own back logic, which
                // in turn calls handleBackPressed on this fragment.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        bundle.putString("page", "GoodsCategory");
        bundle.putString("appId", BeanManager.getInstance().getApp_id());
        bundle.putString("env", BuildTypeUtils.getBuildType());
        return bundle;
    }
}
