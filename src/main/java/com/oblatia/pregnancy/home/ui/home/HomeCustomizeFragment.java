/*
 * Web-view home page for H5-configured layouts: newArguments puts the page address under "url",
 * and initView hides the title bar after the base web view setup.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.webview.WebViewFragment;

/**
 * 用于H5配置的首页样式
 */
public class HomeCustomizeFragment extends WebViewFragment {

    public static Bundle newArguments(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        return args;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hideTitleBar();
    }

}
