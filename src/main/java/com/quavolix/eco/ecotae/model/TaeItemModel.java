/*
 * Holds one store item's id, title, price, picture and link, all as strings. The fields are
 * public, so other code may read and write them directly as well as through the getters and
 * setters. Because the price is text, any arithmetic on it needs parsing first.
 */
package com.quavolix.eco.ecotae.model;

/**
 * 淘宝店铺商品model
 *
 */
public class TaeItemModel {

    public String itemId;// : 539226271886,
    public String title;// : "飞利浦伊博尼克HR6889 220V 德国版榨汁机沙冰机 8速双杯料理果汁机",
    public String price;// : 189.0,
    public String picture;
    public String url;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
