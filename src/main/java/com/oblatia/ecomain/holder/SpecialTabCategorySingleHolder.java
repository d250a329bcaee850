package com.oblatia.ecomain.holder;

import android.view.View;

/**
 * A goods item of a special list shown as a one-row (see {@link BaseSpecialHolder}).
 */
public class SpecialTabCategorySingleHolder extends BaseSpecialHolder {

    public SpecialTabCategorySingleHolder(View itemView) {
        super(itemView);
    }
}
