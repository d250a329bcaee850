package com.oblatia.framework.ui.widgets.tabhost;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * The content of a tab whose page is a fragment shown elsewhere: an empty view of no size.
 */
public class DummyTabFactory implements TabHost.TabContentFactory {
    private final Context context;

    public DummyTabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
