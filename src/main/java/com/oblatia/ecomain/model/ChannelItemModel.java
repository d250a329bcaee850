package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情: the goods of the detail page (tae_channel_item), with its prices, coupon, pictures,
 * promotions, shop and the recommended and ranked goods.
 */
public class ChannelItemModel implements Serializable {

    public long id;
    public String num_iid;
    public String name;
    public int shop_type;
    public String redirect_url;
    public int redirect_type;
    public String original_price;
    public String vip_price;
    public String current_price;
    public String current_price_btn;
    public String org_price;
    public String org_price_btn;
    public String price_type;
    public String price_text;
    public String postage_text;
    public String button_text;
    public boolean item_active;
    public boolean is_collect;
    public String coupon_url;
    public int coupon_type;
    public String coupon_start_at;
    public String coupon_end_at;
    public long count_down;
    public boolean is_show_prompt;
    public List<String> picture_list;
    public List<String> description_list;
    public List<ChannelBrandItemDo> recommend_list;
    public List<ChannelBrandItemDo> sort_item_list;
    public List<PromotionListBean> promotion_list;
    public List<UcoinTagItemBean> prompt_arr;
    public SellerBean seller;

    /** A promotion tag: a picture, or else a text. */
    public static class PromotionListBean implements Serializable {
        public String picture;
        public String text;
    }

    /** A line of the coin offers: its label and message. */
    public static class UcoinTagItemBean implements Serializable {
        public String label;
        public String msg;
    }

    /** The shop of the goods. */
    public static class SellerBean implements Serializable {
        public int type;
        public String shop_title;
        public String shop_picture;
        public String redirect_url;
        public int credit_level;
        public List<EvaluateInfoListBean> evaluate_info_list;

        /** One of the shop's ratings. */
        public static class EvaluateInfoListBean implements Serializable {
            public String name;
            public String score;
            public String tag;
        }
    }
}
