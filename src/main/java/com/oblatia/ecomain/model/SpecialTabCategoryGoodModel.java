package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.TaeChildItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the goods of a special's category tab (tae_new_item_list).
 */
public class SpecialTabCategoryGoodModel implements Serializable {

    public int page;
    public boolean has_more;
    public long brand_area_id;
    public List<TaeChildItemModel> item_list;
}
