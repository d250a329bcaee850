/*
 * Pairs an integer type, 0 by default, with a today-sale item model and a brand item model;
 * callers set the fields directly and the getters return them unchanged.
 */
package com.quavolix.ecoucoin.model;

public class TodaySaleTempModel {

    public int type = 0;
    public TodaySaleItemModel todaySaleItemModel;

    public TodaySaleItemModel getTodaySaleItemModel() {
        return todaySaleItemModel;
    }

    public BrandItemModel getBrandItemModel() {
        return brandItemModel;
    }

    public BrandItemModel brandItemModel;
}
