package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * 限时抢购品牌检查 (flashsale brandCheck): whether the brand is still in its session.
 */
public class FlashSaleValidCheckModel implements Serializable {

    public boolean is_valid;
    public String message;
}
