package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A goods item of a brand area (special) list.
 */
public class TaeChildItemModel implements Serializable {

    public long id;
    public String item_id;
    public String name;
    public String picture;
    public String redirect_url;
    public String vip_price;
    public String original_price;
    public String purchase_btn;
    public int shop_type;
    public int sttag_type;
    public int promotion_type;
    public String promotion_image;
    public List<String> promotion_text_arr;
    public int timer_type;
    public long down_count;
    /** The tab of the brand area the item belongs to; 0 for none. */
    public int brand_area_tab_id;
    /** The entry is a tab's title row, not a goods item. */
    public boolean is_header_title;
}
