package com.oblatia.ecobase.proxy.model;

import java.io.Serializable;

/**
 * The parameters of a jump to a sale session (brand area) page.
 */
public class SessionProxyDo implements Serializable {

    public String brand_area_id;
    public String activity_id;
    public String item_id;
    /** 1 opens the coin session. */
    public int is_coin;
    /** The page title. */
    public String tltle;
}
