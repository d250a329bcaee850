/*
 * Callbacks for loading special tabs: a start signal, then success with the wrapped tab model.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SpecialTabModel;

public interface OnSpecialTabListener {
    void onTabLoadStart();

    void onTabLoadSuccess(BaseModel<SpecialTabModel> result);
}
