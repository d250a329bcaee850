/*
 * Holds one coin mall page: header, banners, categories, item groups, footer and shop windows.
 * item_list groups goods into CoinMallTempModel blocks, each with its own item list.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.ShopWindowModel;

import java.io.Serializable;
import java.util.List;

/**
 * 优币商城
 */
public class CoinMallModel implements Serializable {

    public String header_title;
    public List<SaleBannerDo> banner_list;
    public List<SaleCategoryDO> category_list;
    public List<CoinMallTempModel> item_list;
    public String next_update_msg;
    public String footer_picture;
    public List<ShopWindowModel> shopwindow_list;


    /**
     * Non-static inner class, so creating one needs an enclosing CoinMallModel instance.
     */
    public class CoinMallTempModel implements Serializable {
        public int update_counter;
        public String slogan_picture ;
        public String update_msg ;
        public List<TodaySaleItemModel> item_list;
    }
}
