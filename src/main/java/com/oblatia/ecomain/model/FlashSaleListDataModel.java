package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a flash-sale session's goods (flashsale brandList).
 */
public class FlashSaleListDataModel implements Serializable {

    public int page;
    public boolean has_more;
    public List<ChannelBrandItemDo> item_list;
}
