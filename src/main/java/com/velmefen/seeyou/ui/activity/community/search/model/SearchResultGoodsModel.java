/*
 * Serializable holder for one goods item in search results. Prices and texts are strings, and only
 * item_id is numeric.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;

public class SearchResultGoodsModel implements Serializable {
    public int item_id;
    public String picture;
    public String purchase_btn;
    public String redirect_url;
    public String original_price;
    public String promotion_text;
    public String name;
    public String vip_price;
}
