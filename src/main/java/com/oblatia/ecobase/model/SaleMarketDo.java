package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The head of a channel: banners, categories, shop windows, an embedded page and the top texts.
 */
public class SaleMarketDo implements Serializable {

    public List<SaleBannerDo> banner_data;
    public String banner_mask_picture;
    public List<SaleCategoryDO> category_data;
    public LinkedList<ShopWindowModel> shopwindow_data;
    public SaleCustomPageDo h5_data;
    public String slogan_picture;
    public String index_top_text;
    public String special_top_text;
}
