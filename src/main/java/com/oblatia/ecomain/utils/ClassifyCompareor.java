/*
 * Orders SecondClassifyItemModel entries by one of four sort types chosen at construction. compare
 * casts both raw arguments and dispatches through compareBySortType. Each strategy compares its
 * main key, then falls through a chain of tie-breakers that always ends with id, highest first.
 * Counts, page views, start times and ordinals sort high to low. vip_price sorts low to high,
 * except in price mode with descending set.
 */
package com.oblatia.ecomain.utils;

import com.oblatia.ecomain.model.SecondClassifyModle;

import java.util.Comparator;

public class ClassifyCompareor implements Comparator {

    /**
     * These are the values accepted as sortType. Any other value makes every pair compare as 0, so
     * a stable sort keeps the input order.
     */
    private static final int SORT_BY_ORDER_COUNT = 0;
    private static final int SORT_BY_BRAND_AREA = 1;
    private static final int SORT_BY_PAGE_VIEW = 2;
    private static final int SORT_BY_PRICE = 3;

    private int sortType;
    /**
     * Consulted only by price sorting; the one-argument constructor leaves it false, meaning
     * cheapest first.
     */
    private boolean descending = false;

    public ClassifyCompareor(int type) {
        this.sortType = type;
    }

    public ClassifyCompareor(int type, boolean desc) {
        this.sortType = type;
        this.descending = desc;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Throws ClassCastException if either argument is not a SecondClassifyItemModel.
        SecondClassifyModle.SecondClassifyItemModel item1 = (SecondClassifyModle.SecondClassifyItemModel) o1;
        SecondClassifyModle.SecondClassifyItemModel item2 = (SecondClassifyModle.SecondClassifyItemModel) o2;

        return compareBySortType(item1, item2);
    }

    public int compareBySortType(SecondClassifyModle.SecondClassifyItemModel item1, SecondClassifyModle.SecondClassifyItemModel item2) {
        int result = 0;
        switch (sortType) {
            case SORT_BY_ORDER_COUNT:
                result = compareByOrderCount(item1, item2);
                break;
            case SORT_BY_BRAND_AREA:
                result = compareByBrandArea(item1, item2);
                break;
            case SORT_BY_PAGE_VIEW:
                result = compareByPageView(item1, item2);
                break;
            case SORT_BY_PRICE:
                result = compareByPrice(item1, item2);
                break;
        }
        return result;
    }

    private int compareByOrderCount(SecondClassifyModle.SecondClassifyItemModel item1, SecondClassifyModle.SecondClassifyItemModel item2) {
        int result = 0;
        // The subtraction is nonzero exactly when the counts differ, so each step decides only on
        // a real difference. Example: 10 orders against 5 gives Integer.valueOf(5).compareTo(10) <
        // 0, so the item with 10 orders comes first.
        if (0 != item1.tb_order_count - item2.tb_order_count) {
            result = Integer.valueOf(item2.tb_order_count).compareTo(item1.tb_order_count);
        } else if (0 != item1.page_view - item2.page_view) {
            result = Integer.valueOf(item2.page_view).compareTo(item1.page_view);
        } else if (item1.vip_price != item2.vip_price) {
            // The arguments are in natural order here, so among equally popular items the cheaper
            // one comes first.
            result = Double.valueOf(item1.vip_price).compareTo(item2.vip_price);
        } else {
            // Last resort: the larger id comes first, so items with distinct ids never compare as
            // equal.
            result = Long.valueOf(item2.id).compareTo(item1.id);
        }
        return result;
    }

    private int compareByBrandArea(SecondClassifyModle.SecondClassifyItemModel item1, SecondClassifyModle.SecondClassifyItemModel item2) {
        int result = 0;
        // The later brand-area start comes first, then the higher brand-area ordinal, then the
        // later item start, then the higher item ordinal.
        if (0 != item1.brand_area_start_at - item2.brand_area_start_at) {
            result = Long.valueOf(item2.brand_area_start_at).compareTo(item1.brand_area_start_at);
        } else if (0 != item1.brand_area_ordinal - item2.brand_area_ordinal) {
            result = Integer.valueOf(item2.brand_area_ordinal).compareTo(item1.brand_area_ordinal);
        } else if (0 != item1.item_start_at - item2.item_start_at) {
            result = Long.valueOf(item2.item_start_at).compareTo(item1.item_start_at);
        } else if (0 != item1.item_ordinal - item2.item_ordinal) {
            result = Integer.valueOf(item2.item_ordinal).compareTo(item1.item_ordinal);
        } else {
            result = Long.valueOf(item2.id).compareTo(item1.id);
        }
        return result;
    }

    private int compareByPageView(SecondClassifyModle.SecondClassifyItemModel item1, SecondClassifyModle.SecondClassifyItemModel item2) {
        int result = 0;
        if (0 != item1.page_view - item2.page_view) {
            result = Integer.valueOf(item2.page_view).compareTo(item1.page_view);
        } else if (0 != item1.tb_order_count - item2.tb_order_count) {
            result = Integer.valueOf(item2.tb_order_count).compareTo(item1.tb_order_count);
        } else if (item1.vip_price != item2.vip_price) {
            result = Double.valueOf(item1.vip_price).compareTo(item2.vip_price);
        } else {
            result = Long.valueOf(item2.id).compareTo(item1.id);
        }
        return result;
    }

    private int compareByPrice(SecondClassifyModle.SecondClassifyItemModel item1, SecondClassifyModle.SecondClassifyItemModel item2) {
        int result = 0;
        // Only the price key honors descending; the tie-breakers below keep their fixed
        // high-to-low order. Example: with prices 9.9 and 19.9, 9.9 comes first by default and
        // 19.9 comes first when descending.
        if (item1.vip_price != item2.vip_price) {
            if (descending) {
                result = Double.valueOf(item2.vip_price).compareTo(item1.vip_price);
            } else {
                result = Double.valueOf(item1.vip_price).compareTo(item2.vip_price);
            }
        } else if (0 != item1.tb_order_count - item2.tb_order_count) {
            result = Integer.valueOf(item2.tb_order_count).compareTo(item1.tb_order_count);
        } else if (0 != item1.page_view - item2.page_view) {
            result = Integer.valueOf(item2.page_view).compareTo(item1.page_view);
        } else {
            result = Long.valueOf(item2.id).compareTo(item1.id);
        }
        return result;
    }

}
