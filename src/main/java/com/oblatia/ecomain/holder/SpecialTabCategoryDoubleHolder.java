package com.oblatia.ecomain.holder;

import android.view.View;

/**
 * A goods item of a special list shown as a two-column card (see {@link BaseSpecialHolder}).
 */
public class SpecialTabCategoryDoubleHolder extends BaseSpecialHolder {

    public SpecialTabCategoryDoubleHolder(View itemView) {
        super(itemView);
    }
}
