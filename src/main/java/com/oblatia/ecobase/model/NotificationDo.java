package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A goods item the user asked to be reminded of, kept in the database until its notification is sent.
 */
public class NotificationDo implements Serializable {

    public String itemId;
    public String name;
    public String recommend_text;
    public String vip_price;
    public String original_price;
    public String image;
    public String redirect_url;
    public int promotion_type;
}
