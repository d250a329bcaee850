package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A coupon tab of a special: its name, its coupon category and coupons, and the title under them.
 */
public class CouponTabModel implements Serializable {

    public int coupon_category_id;
    public String tab_name;
    public String bottom_title;
    public LinkedList<Coupon> coupon_list;

    /** A coupon of the tab. */
    public static class Coupon implements Serializable {
        public long coupon_id;
        public String title;
        public String price;
        public String condition;
        public String picture;
        public String redirect_url;
    }
}
