/*
 * Groups a goods section: heading text, a "more" link and the list of goods items.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultGoodsRootModel implements Serializable {
    public String head;
    public String more_uri;
    public ArrayList<SearchResultGoodsModel> goods;
}
