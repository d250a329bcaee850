package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.model.SaleBannerDo;

import java.io.Serializable;
import java.util.List;

/**
 * 专场 (a brand special): its name, description, times and colours, its banners and header
 * pictures, its coupon tabs and the next special.
 */
public class SpecialGoodsModel implements Serializable {

    public long brand_area_id;
    public String brand_area_name;
    public String brand_area_description;
    public String top_tag;
    public long brand_area_start_time;
    public long brand_area_end_time;
    public long now_time;
    public boolean is_timer;
    public String brand_area_timer_image;
    public String brand_area_timer_bg_color;
    public String brand_area_title_bg_color;
    public String brand_area_title_color;
    public String brand_area_bg_image;
    public String brand_area_bg_color;
    public String brand_area_tab_bg_color;
    public String brand_area_tab_font_color;
    public String brand_area_tab_font_active_color;
    public String brand_area_tab_icon_url;
    public int tab_show_style;
    public int list_style;
    public boolean is_hide_tab;
    public long next_brand_area_id;
    public String next_brand_area_redirect_url;
    public List<SaleBannerDo> banner_list;
    public List<List<HeadPicModel>> multiple_banner_list;
    public List<CouponTabModel> coupon_tabs;
}
