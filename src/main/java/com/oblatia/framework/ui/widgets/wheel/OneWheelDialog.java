package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;

/**
 * A bottom dialog with one wheel and a title bar (see {@link AbstractWheelDialog}).
 */
public class OneWheelDialog extends AbstractWheelDialog {

    private OneWheelModel model;

    public OneWheelDialog(Context context, OneWheelModel model) {
        super(context, model);
    }

    public OneWheelDialog(Context context, int theme, OneWheelModel model) {
        super(context, theme, model);
    }

    @Override
    protected void setModel(Object model) {
        this.model = model == null ? new OneWheelModel() : (OneWheelModel) model;
    }

    public OneWheelModel getModel() {
        return model;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (model.getVisibleItems() > 0) {
            wheels[0].setVisibleItems(model.getVisibleItems());
        }
        if (model.getTextSize() > 0) {
            wheels[0].setTextSize(model.getTextSize());
        }
    }

    @Override
    protected int getWheelCount() {
        return 1;
    }

    @Override
    protected String getModelTitle() {
        return model.getTitle();
    }

    @Override
    protected WheelModel getColumn(int position) {
        return model.getColumn();
    }
}
