package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.TaeChildItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a special's goods (special_tab_category, tae_item_list): the goods, the special's
 * category tabs, the page and whether more follow.
 */
public class SpecialTabModel implements Serializable {

    public int page;
    public boolean has_more;
    public List<TaeChildItemModel> item_list;
    public List<TabTagModel> brand_area_tab_list;

    /** A category tab of the special: its name or picture and its list style. */
    public static class TabTagModel implements Serializable {
        public int id;
        public String name;
        public String bg_image;
        public int list_style;
        public boolean select;
        /** For the tab with id -1: how many of its items the page shows. */
        public int item_show_num;
    }
}
