package com.quavolix.android.react.ui;

import android.os.Bundle;
import android.view.View;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.base.VelmefenFragment;

/**
 * Base of the fragments that show a React page. Its @FragmentArg fields are filled from the
 * arguments when it is created; it has no title bar of its own (the hosting screen has one).
 */
public abstract class VelmefenReactFragment extends VelmefenFragment {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuavolixDilutions.inject(this);
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        if (titleBarCommon != null) {
            titleBarCommon.setCustomTitleBar(-1);
        }
    }
}
