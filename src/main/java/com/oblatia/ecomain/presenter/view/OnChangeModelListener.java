package com.oblatia.ecomain.presenter.view;

/**
 * Hears the list style of a channel change (two columns, living).
 */
public interface OnChangeModelListener {

    void onModelChanged(boolean isDouble, boolean isLiving);
}
