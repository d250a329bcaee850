/*
 * Bean describing one entry of a catalog page, with shop, price, stock, timing, promotion and
 * redirect fields behind getters and setters. EcoCatelogItemDO holds a list of these entries. Most
 * fields are private. shop_name, sub_name, brand_id and id are also public, so they can be read
 * and written directly or through their accessors, and both paths reach the same field. down_count
 * is the only value the class changes itself, through decreaseDownCount.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EcoCatelogChildItemDO implements Serializable {

	/**
	 * tb_stock and stock are separate counts, each with its own accessors. Nothing here keeps the
	 * two in step.
	 */
	private int tb_stock;
	/**
	 * This field is public and is also reached through getShop_name and setShop_name. A direct
	 * write is therefore visible through the getter.
	 */
	public String shop_name;
	public String sub_name;

	public int brand_id;
	
	private int shop_id;
	
	private int is_active;

	private String picture;

	private String name;

	private int item_type;

	private int down_count;

	private int redirect_type;

	private String redirect_url;

	private int shop_type;

	/**
	 * start_at and end_at are kept as raw strings, and nothing in this class parses or compares
	 * them.
	 */
	private String end_at;

	private int limit_num;

	private String start_at;

	private String link_value;
	
	private int tb_order_count;
	
	private String promotion_ids;
	
	/**
	 * purchase_price is a String, while tb_price, original_price and vip_price are doubles. A
	 * caller must parse it before doing any arithmetic with the other prices.
	 */
	private String purchase_price;
	
	private String item_id;
	
	private String open_id;
	
	private String promotion_custom;
	
	private int sttag_type;
	
	private String purchase_btn;
	
	/**
	 * id is public as well as exposed by getId and setId, so both paths read and write the same
	 * value.
	 */
	public int id;
	
	private String tbk_url;
	
	private int stock;
	
	private String sttag_text;
	
	private double tb_price;
	
	private String guide_ids;
	
	private double original_price;
	
	private double vip_price;
	
	private int coin_amount;
	
	private String open_iid;
	private int timer_type;
	
	/**
	 * Starts as an empty list, so getPromotion_text_arr returns a non-null list until
	 * setPromotion_text_arr replaces it. The setter stores the given reference as is, and that
	 * reference may be null. The getter returns the stored list itself, so changes made through it
	 * alter this object.
	 */
	private List<String> promotion_text_arr = new ArrayList<String>();
	
	public int getTimer_type() {
		return timer_type;
	}

	public void setTimer_type(int timer_type) {
		this.timer_type = timer_type;
	}

	/**
	 * Returns the current value, including every decrement made by decreaseDownCount.
	 */
	public int getDown_count() {
		return down_count;
	}

	public void setDown_count(int down_count) {
		this.down_count = down_count;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getSub_name() {
		return sub_name;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public int getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}

	public int getShop_type() {
		return shop_type;
	}

	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}

	public String getStart_at() {
		return start_at;
	}

	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}

	public String getEnd_at() {
		return end_at;
	}

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	public int getIs_active() {
		return is_active;
	}

	public void setIs_active(int is_active) {
		this.is_active = is_active;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPromotion_ids() {
		return promotion_ids;
	}

	public void setPromotion_ids(String promotion_ids) {
		this.promotion_ids = promotion_ids;
	}

	public String getPurchase_price() {
		return purchase_price;
	}

	public void setPurchase_price(String purchase_price) {
		this.purchase_price = purchase_price;
	}

	public int getCoin_amount() {
		return coin_amount;
	}

	public void setCoin_amount(int coin_amount) {
		this.coin_amount = coin_amount;
	}

	public double getTb_price() {
		return tb_price;
	}

	public void setTb_price(double tb_price) {
		this.tb_price = tb_price;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public double getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(double original_price) {
		this.original_price = original_price;
	}

	public String getPromotion_custom() {
		return promotion_custom;
	}

	public void setPromotion_custom(String promotion_custom) {
		this.promotion_custom = promotion_custom;
	}

	public String getGuide_ids() {
		return guide_ids;
	}

	public void setGuide_ids(String guide_ids) {
		this.guide_ids = guide_ids;
	}

	public int getLimit_num() {
		return limit_num;
	}

	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getTb_stock() {
		return tb_stock;
	}

	public void setTb_stock(int tb_stock) {
		this.tb_stock = tb_stock;
	}

	public int getTb_order_count() {
		return tb_order_count;
	}

	public void setTb_order_count(int tb_order_count) {
		this.tb_order_count = tb_order_count;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getOpen_iid() {
		return open_iid;
	}

	public void setOpen_iid(String open_iid) {
		this.open_iid = open_iid;
	}

	public double getVip_price() {
		return vip_price;
	}

	public void setVip_price(double vip_price) {
		this.vip_price = vip_price;
	}

	public String getTbk_url() {
		return tbk_url;
	}

	public void setTbk_url(String tbk_url) {
		this.tbk_url = tbk_url;
	}

	public String getSttag_text() {
		return sttag_text;
	}

	public void setSttag_text(String sttag_text) {
		this.sttag_text = sttag_text;
	}

	public int getSttag_type() {
		return sttag_type;
	}

	public void setSttag_type(int sttag_type) {
		this.sttag_type = sttag_type;
	}

	public List<String> getPromotion_text_arr() {
		return promotion_text_arr;
	}

	public void setPromotion_text_arr(List<String> promotion_text_arr) {
		this.promotion_text_arr = promotion_text_arr;
	}

	public String getPurchase_btn() {
		return purchase_btn;
	}

	public void setPurchase_btn(String purchase_btn) {
		this.purchase_btn = purchase_btn;
	}

	public String getLink_value() {
		return link_value;
	}

	public void setLink_value(String link_value) {
		this.link_value = link_value;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

    /**
     * Lowers down_count by one with no lower bound. For example, 1 becomes 0 and then -1 on a
     * further call, and at Integer.MIN_VALUE the value wraps to Integer.MAX_VALUE. The caller
     * decides when to stop calling it.
     */
    public void decreaseDownCount(){
        down_count--;
    }

}
