package com.oblatia.framework.ui.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moves a page indicator with the selection of a gallery (a cycling gallery repeats its pages:
 * the position is taken modulo the indicator's pages).
 */
public class SimpleIndicatorSetter implements AdapterView.OnItemSelectedListener {
    private final YiPageIndicator indicator;

    public SimpleIndicatorSetter(YiPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int total = indicator.getTotalPage();
        if (total > 0) {
            indicator.setCurrentPage(position % total);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
