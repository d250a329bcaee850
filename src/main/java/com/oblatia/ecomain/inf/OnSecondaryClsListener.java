/*
 * Callbacks for loading secondary classification data: a start signal, a tips model, and success
 * with the wrapped model plus a boolean flag.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecomain.model.SecondClassifyModle;

public interface OnSecondaryClsListener {
    public void onSecondaryStart();

    public void onSecondaryTips(TaeTipsModel tipsModel);

    public void onSecondarySuccess(BaseModel<SecondClassifyModle> secondClassifyModleBaseModel, boolean is);
}
