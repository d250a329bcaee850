package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * What a coupon tab page of a special needs: its tab, the special's id and times, the next
 * special, the list style and the page being loaded.
 */
public class SpecialCouponFragmentModel implements Serializable {

    public CouponTabModel couponTabModel;
    public long brand_area_id;
    public long next_brand_area_id;
    public long brand_area_start_time;
    public long brand_area_end_time;
    public long now_time;
    public boolean is_timer;
    public int list_style;
    public int page = 1;
    public boolean isRefresh;
}
