package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 热销商品
 */
public class HotGoodsDO extends BaseDO implements IHomeData {
    /**
     * 首页模块信息（模块类型、标题与排列、天数位置、宝宝年龄），解析首页时由模块带入，不入库
     */
    private transient int dataType;
    private transient int is_title;
    private transient int is_row;
    private transient int position;
    private transient int[] age;
    private String name;
    private String original_price;
    private String picture;
    private String purchase_btn;
    private String redirect_url;
    private int type;
    private String vip_price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPurchase_btn() {
        return purchase_btn;
    }

    public void setPurchase_btn(String purchase_btn) {
        this.purchase_btn = purchase_btn;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIs_title() {
        return is_title;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    public int getIs_row() {
        return is_row;
    }

    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int[] getAge() {
        return age;
    }

    public void setAge(int[] age) {
        this.age = age;
    }
}
