package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联想 (tae_suggest_item_list): the goods names suggested for the word being typed.
 */
public class SearchItemModel implements Serializable {

    public List<ItemModel> items;

    /** A suggested goods. */
    public static class ItemModel implements Serializable {
        public long id;
        public String name;
        public String redirect_url;
    }
}
