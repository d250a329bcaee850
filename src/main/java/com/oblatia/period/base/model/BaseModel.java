package com.oblatia.period.base.model;

import org.json.JSONObject;

/**
 * The base of the community's data models under the name the community module uses; the same as
 * com.oblatia.app.common.base.BaseModel.
 */
public class BaseModel extends com.oblatia.app.common.base.BaseModel {

    public BaseModel() {
        super();
    }

    public BaseModel(JSONObject jsonObject) {
        super(jsonObject);
    }
}
