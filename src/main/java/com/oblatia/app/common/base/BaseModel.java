/*
 * Serializable base model that reads the isvip integer from JSON and stores 0 when the key is
 * absent.
 */
package com.oblatia.app.common.base;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseModel implements Serializable {

    public static final long serialVersionUID = 2563223560l;

    public int isvip;
    
    public BaseModel() {
		super();
	}

	public BaseModel(JSONObject jsonObject) {
        super();
        // Any failure, such as a non-integer value or a null object, is swallowed and leaves isvip
        // at 0.
        try {
            if(jsonObject.has("isvip"))
            {
                isvip = jsonObject.getInt("isvip");
            }
            else
                isvip = 0;
        } catch (Exception e) {

        }

    }

}
