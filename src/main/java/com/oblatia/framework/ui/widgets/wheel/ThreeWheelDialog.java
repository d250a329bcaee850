package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;

/**
 * A bottom dialog with three wheels and a title bar (see {@link AbstractWheelDialog}). While the
 * wheels turn, the model's listener hears the three values and may refill the model (a month with
 * fewer days); the wheels then show the model again.
 */
public class ThreeWheelDialog extends AbstractWheelDialog {

    private ThreeWheelModel model;

    public ThreeWheelDialog(Context context, ThreeWheelModel model) {
        super(context, model);
    }

    public ThreeWheelDialog(Context context, int theme, ThreeWheelModel model) {
        super(context, theme, model);
    }

    @Override
    protected void setModel(Object model) {
        this.model = model == null ? new ThreeWheelModel() : (ThreeWheelModel) model;
    }

    public ThreeWheelModel getModel() {
        return model;
    }

    @Override
    protected int getWheelCount() {
        return 3;
    }

    @Override
    protected String getModelTitle() {
        return model.getTitle();
    }

    @Override
    protected WheelModel getColumn(int position) {
        return model.getColumn(position);
    }

    @Override
    protected void onSelectedChanged() {
        WheelSelectedChangeListener listener = model.getSelectedChangeListener();
        if (listener != null) {
            String[] values = getSelectedValues();
            listener.onSelectedChanged(values[0], values[1], values[2]);
            refresh();
        }
    }
}
