/*
 * Callbacks for loading special goods: a start signal, success with the wrapped goods model, or a
 * tips model.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;

public interface OnSpecialGoodsLoadListener {
    void onGoodsLoadStart();

    void onGoodsLoadSuccess(BaseModel<SpecialGoodsModel> result);

    void onGoodsLoadTips(TaeTipsModel taeTipsModel);
}
