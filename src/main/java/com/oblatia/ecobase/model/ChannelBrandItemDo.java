package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of a channel's list: a goods item, a brand area or a placeholder (section header, footer), as the eco server sends it.
 */
public class ChannelBrandItemDo implements Serializable {

    public long id;
    public String item_id;
    public long brand_area_id;
    public String name;
    public String sub_name;
    public String main_title;
    public String sub_title;
    public String sub_title_icon;
    public String sub_title_tag;
    public String item_text;
    public String picture;
    public String adv_picture;
    public String picture_tag;
    public String new_brand_picture;
    public String redirect_url;
    public String vip_price;
    public String original_price;
    public String price_text;
    public String price_btn;
    public String purchase_btn;
    public String btn_text;
    public int shop_type;
    public int style_type;
    public int title_tag;
    public int sttag_type;
    public String sttag_text;
    public int promotion_type;
    public String promotion_name;
    public String promotion_image;
    public String promotion_tag;
    public List<String> promotion_text_arr;
    public List<ItemTagsDo> promotion_voarr;
    public int timer_type;
    public long down_count;
    public String item_count_msg;
    public boolean is_active = true;
    public List<TaeChildItemModel> sub_item_list;
    public String history_descript;
    public String history_icon;
    /** The list's item view type; 10000 and above are section headers. */
    public int viewType;
    /** Horizontal scroll of the sub item list, kept across rebinds. */
    public int scrollPos;
    public boolean isItemEnd;
    public String footerStr;
    public String footerUrl;

    public boolean iSactive() {
        return is_active;
    }

    /** Clears the section header's channel history. */
    public void emptySection() {
        history_descript = null;
        history_icon = null;
    }

    public static class ItemTagsDo implements Serializable {
        public int type;
        public String text;
        public String picture;
        public boolean is_text;
    }
}
