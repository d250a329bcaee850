package com.oblatia.ecobase.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.AKeyTopView;

/**
 * The eco pages' "back to top" button (the framework's one, laid over the eco screens).
 */
public class EcoAKeyTopView extends AKeyTopView {

    public EcoAKeyTopView(Context context, RelativeLayout parentLayout, View userView) {
        super(context, parentLayout, userView);
    }
}
