/*
 * Single-wheel dialog built from a OneWheelModel. All of its behaviour comes from OneWheelDialog,
 * and initData just forwards its arguments to the superclass.
 */
package com.oblatia.pregnancy.ui.widget;

import android.content.Context;

import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;

public class FeedBackWheelDialog extends OneWheelDialog {


    public FeedBackWheelDialog(Context context,OneWheelModel model){
        super(context,model);
    }

    @Override
    public void initData(Object... args) {
        super.initData(args);
    }

}
