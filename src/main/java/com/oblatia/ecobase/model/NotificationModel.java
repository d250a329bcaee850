package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The content of a goods notification.
 */
public class NotificationModel implements Serializable {

    public String id;
    public String name;
    public String recommend_text;
    public String vip_price;
    public String original_price;
    public String image;
    public String redirect_url;
    public int promotion_type;

    /** The notification's id: the goods id. */
    public String getNotifyId() {
        return id;
    }
}
