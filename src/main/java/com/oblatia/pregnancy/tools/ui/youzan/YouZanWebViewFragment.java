/*
 * Base fragment that inflates a layout chosen by a subclass, finds a YouzanBrowser in it and
 * forwards pause, resume and destroy to that browser. viewReady makes getBrowser return null
 * between onDestroyView and the next onCreateView, while the browser itself is destroyed only in
 * onDestroy or when a new view replaces it.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.youzan.androidsdk.basic.YouzanBrowser;

public abstract class YouZanWebViewFragment extends PregnancyToolsBaseFragment {


    private YouzanBrowser browser;
    private boolean viewReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view recreated for a retained fragment destroys the previous browser before the new
        // one replaces it.
        if (browser != null) {
            browser.destroy();
        }
        View view = inflater.inflate(getLayoutRes(), container, false);
        browser = (YouzanBrowser) view.findViewById(getBrowserViewId());
        viewReady = true;
        return view;
    }

    public boolean isTitleVisible() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onCreateView having set browser; it is null again after onDestroy.
        browser.onPause();
    }

    @Override
    public void onResume() {
        browser.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
        super.onDestroy();
    }

    public YouzanBrowser getBrowser() {
        // Null when no view exists, even if the browser object has not been destroyed yet.
        return viewReady ? browser : null;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @IdRes
    protected abstract int getBrowserViewId();
}
