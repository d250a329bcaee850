package com.oblatia.ecobase.model;

import com.google.gson.JsonObject;
import java.io.Serializable;

/**
 * A web page embedded in a channel and its size.
 */
public class SaleCustomPageDo implements Serializable {

    public int width;
    public int height;
    public JsonObject h5UrlJsonObj;
    /** The address of the page. */
    public String h5_url;

    public SaleCustomPageDo getSaleCusotmPageDo() {
        return this;
    }
}
