package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A banner of a channel.
 */
public class SaleBannerDo implements Serializable {

    public long id;
    public String picture_url;
    public String redirect_url;
}
