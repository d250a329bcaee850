package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * One picture of a shop window.
 */
public class ShopWindowActivityModel implements Serializable {

    public long id;
    public String title;
    public String sub_title;
    public String picture_url;
    public String redirect_url;
    public int timer_type;
    public int down_count;
}
