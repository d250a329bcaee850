/*
 * Recommend tab fragment: it only supplies its layout, and the base fragment does the rest.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;

/**
 * 推荐tab
 */
public class HomeFragmentTabRecommend extends PregnancyHomeBaseFragment {

    /**
     * 布局
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_home_layout;
    }
}
