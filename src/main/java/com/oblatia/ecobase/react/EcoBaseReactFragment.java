package com.oblatia.ecobase.react;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatia.ecobase.R;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.oblatia.ecobase.ui.EcoBaseFragment;

/**
 * An eco page drawn by React: a ReactRootView below the title bar that runs the page's module
 * (getPageName) with its launch options.
 */
public abstract class EcoBaseReactFragment extends EcoBaseFragment {

    protected ReactRootView reactRootView;

    /** The React module of the page. */
    public abstract String getPageName();

    /** The options the module starts with. */
    public abstract Bundle getLaunchOptions();

    @Override
    protected void initView(View view) {
        super.initView(view);
        reactRootView = new ReactRootView(getActivity());
        ViewGroup content = (ViewGroup) view.findViewById(R.id.base_content);
        content.addView(reactRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ReactInstanceManager manager = ReactManager.getInstance().getInstanceManagerFor(getActivity());
        reactRootView.startReactApplication(manager, getPageName(), getLaunchOptions());
    }

    /**
     * The activity's back key was pressed: the React page hears it (its JS back handler).
     */
    public void handleBackPressed() {
        if (getActivity() != null) {
            ReactManager.getInstance().getInstanceManagerFor(getActivity()).onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        super.onDestroy();
    }
}
