package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类商品 (tae_category_client_item_list): the goods of a category and how they are listed
 * (list_style 1 one column, 2 two columns).
 */
public class SecondClassifyModle implements Serializable {

    public int list_style;
    public int page;
    public boolean has_more;
    public List<SecondClassifyItemModel> item_list;

    /** A goods item of the category. */
    public static class SecondClassifyItemModel implements Serializable {
        public long id;
        public String item_id;
        public String name;
        public String picture;
        public String adv_picture;
        public String redirect_url;
        public int shop_type;
        public int promotion_type;
        public List<String> promotion_text_arr;
        public String price_text;
        public String purchase_btn;
        public double vip_price;
        public double original_price;
        public int timer_type;
        public int down_count;
        public int sttag_type;
        public int tb_order_count;
        public int page_view;
        public long brand_area_start_at;
        public int brand_area_ordinal;
        public long item_start_at;
        public int item_ordinal;
    }
}
