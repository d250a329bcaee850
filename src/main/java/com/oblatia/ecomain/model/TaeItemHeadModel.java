package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A banner of a special's header: the picture with its size and its jump (a link type and value,
 * or a redirect with its url, for a shop type).
 */
public class TaeItemHeadModel implements Serializable {

    public String picture;
    public String width;
    public String height;
    public int link_type;
    public String link_value;
    public int redirect_type;
    public String redirect_url;
    public int shop_type;
}
