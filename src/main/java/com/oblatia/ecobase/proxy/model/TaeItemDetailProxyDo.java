package com.oblatia.ecobase.proxy.model;

import java.io.Serializable;

/**
 * The parameters of a jump to a goods detail page: the goods id and the shop type.
 */
public class TaeItemDetailProxyDo implements Serializable {

    public String item_id;
    public int shop_type;
}
