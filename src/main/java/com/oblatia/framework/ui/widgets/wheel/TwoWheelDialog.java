package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;

/**
 * A bottom dialog with two wheels and a title bar (see {@link AbstractWheelDialog}).
 */
public class TwoWheelDialog extends AbstractWheelDialog {

    private TwoWheelModel model;

    public TwoWheelDialog(Context context, TwoWheelModel model) {
        super(context, model);
    }

    public TwoWheelDialog(Context context, int theme, TwoWheelModel model) {
        super(context, theme, model);
    }

    @Override
    protected void setModel(Object model) {
        this.model = model == null ? new TwoWheelModel() : (TwoWheelModel) model;
    }

    public TwoWheelModel getModel() {
        return model;
    }

    /** Turns the two wheels to these positions (a screen pre-selects its stored value so). */
    public void a(int first, int second) {
        model.getFirst().setSelectedIndex(first);
        model.getSecond().setSelectedIndex(second);
        if (wheels != null) {
            refresh();
        }
    }

    @Override
    protected int getWheelCount() {
        return 2;
    }

    @Override
    protected String getModelTitle() {
        return model.getTitle();
    }

    @Override
    protected WheelModel getColumn(int position) {
        return position == 0 ? model.getFirst() : model.getSecond();
    }
}
