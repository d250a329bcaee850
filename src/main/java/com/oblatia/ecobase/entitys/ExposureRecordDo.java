package com.oblatia.ecobase.entitys;

import com.oblatia.ecobase.statistics.exposure.ExposureRecordManager;

import java.io.Serializable;

/**
 * One exposure record: what was shown (a goods item, a brand area, a banner, a category, a header
 * picture, a coupon ...) and how many times. Written to the exposure file as a "key=json" line and
 * sent as JSON; fields left null are not sent.
 */
public class ExposureRecordDo implements Serializable {

    /** The kind of place the record comes from: "banner", "category", "shopwindow" ... */
    public String type;
    /** The position or id of the place in its kind. */
    public String position;
    public String brand_area_id;
    public String item_id;
    public String banner_id;
    public String functional_category_id;
    public String top_pic_id;
    public String coupons_id;
    public String left_item_id;
    public String rt_item_id;
    public String rb_item_id;
    public String redirectUrl;
    public int times = 1;

    public static ExposureRecordDo getDo(String type, String position) {
        ExposureRecordDo record = new ExposureRecordDo();
        record.type = type;
        record.position = position;
        return record;
    }

    public static ExposureRecordDo get(String brandAreaId) {
        ExposureRecordDo record = new ExposureRecordDo();
        record.brand_area_id = brandAreaId;
        return record;
    }

    public static ExposureRecordDo get(String brandAreaId, String itemId) {
        ExposureRecordDo record = get(brandAreaId);
        record.item_id = itemId;
        return record;
    }

    public static ExposureRecordDo get(String brandAreaId, long itemId) {
        return get(brandAreaId, String.valueOf(itemId));
    }

    /**
     * The file line of a record: its key (the position in the page) and its JSON, "5={...}".
     */
    public static String getRecordJson(int key, ExposureRecordDo record) {
        return key + ExposureRecordManager.KEY_VALUE_SEPARATOR + ExposureRecordManager.getGson().toJson(record);
    }
}
