package com.oblatia.framework.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.base.IFrameworkTitleBar;
import com.oblatia.framework.config.ConfigSwitch;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.common.TitleBarCommon;

/**
 * Base of the app's fragments: its view is the layout getLayout() under a common title bar
 * (titleBarCommon, hidden with setCustomTitleBar(-1)); initView is called with that view.
 */
public abstract class VelmefenFragment extends Fragment {
    protected TitleBarCommon titleBarCommon;
    protected ConfigSwitch configSwitch;
    protected RelativeLayout rootView;
    /** The same layout as rootView, under the name the subclasses use. */
    protected RelativeLayout baseLayout;

    /** The fragment's own layout. */
    protected abstract int getLayout();

    /** Looks up the views of the layout. */
    protected abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        configSwitch = VelmefenApplicationTinker.getConfigSwitch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.layout_velmefen_base, container, false);
        baseLayout = rootView;
        titleBarCommon = (TitleBarCommon) rootView.findViewById(R.id.head_layout);
        FrameLayout content = (FrameLayout) rootView.findViewById(R.id.base_content);
        if (getLayout() != 0) {
            inflater.inflate(getLayout(), content, true);
            titleBarCommon.yieldTo(content);
        }
        beforeInitView(rootView);
        initView(rootView);
        return rootView;
    }

    /** Called with the whole view before initView: the title bar is set up here. */
    protected void beforeInitView(View view) {
    }

    /** The fragment's whole view: title bar and content. */
    public RelativeLayout getRootView() {
        return rootView;
    }

    protected IFrameworkTitleBar getTitleBar() {
        return titleBarCommon;
    }

    protected Activity getHostActivity() {
        return getActivity();
    }
}
