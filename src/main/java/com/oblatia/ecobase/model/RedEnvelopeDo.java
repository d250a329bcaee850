package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The red envelope shown in the coin mall: its picture and where it leads.
 */
public class RedEnvelopeDo implements Serializable {

    public String pictureUrl;
    public String redirectUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
