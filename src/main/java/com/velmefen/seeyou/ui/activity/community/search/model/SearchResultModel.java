/*
 * Wraps one search result entry, tagged by a type string. It has slots for a topic, a goods
 * section and a list of related words, all set and read through plain accessors. Nothing here
 * links the type to which slot is filled, so readers must check each slot for null.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultModel implements Serializable {

    /**
     * A free-form string, not a SearchType value.
     */
    private String type;

    private SearchResultTopicModel topicModel;

    private SearchResultGoodsRootModel goodsRootModel;

    //联想词
    private ArrayList<String> relates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SearchResultTopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(SearchResultTopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public SearchResultGoodsRootModel getGoodsRootModel() {
        return goodsRootModel;
    }

    public void setGoodsRootModel(SearchResultGoodsRootModel goodsRootModel) {
        this.goodsRootModel = goodsRootModel;
    }

    public ArrayList<String> getRelates() {
        return relates;
    }

    public void setRelates(ArrayList<String> relates) {
        this.relates = relates;
    }
}
