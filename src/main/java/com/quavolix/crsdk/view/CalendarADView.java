/*
 * Inflates the calendar ad layout into this RelativeLayout, shows the model's title in its text
 * view, and posts a SHOW statistic as soon as the view is constructed.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.ViewFactory;

public class CalendarADView extends RelativeLayout {
    private TextView mTvAD;

    public CalendarADView(Context context, CRModel model) {
        super(context);
        initView(context, model);
    }

    private void initView(Context context, CRModel model) {
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        // With attachToRoot set to true, inflate returns this view, so the text view is looked up
        // within the inflated children.
        View view = inflater.inflate(R.layout.ad_calendar, this, true);
        mTvAD = (TextView) view.findViewById(R.id.tv);
        // A null model leaves the text empty and posts no statistic; a non-null model counts as
        // shown even if the view is never attached.
        if (model != null) {
            mTvAD.setText(model.title);
            CRController.getInstance().postStatics(model, ACTION.SHOW);
        }
    }
}
