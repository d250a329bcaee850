/*
 * Container for one search response. Its three result lists start as empty ArrayLists, and paging
 * and total counts are kept as strings.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResultModel {
    public List<SearchResultItemModel> docs = new ArrayList<SearchResultItemModel>();
    public List<SearchResultItemModel> forums = new ArrayList<SearchResultItemModel>();
    public List<SearchResultItemModel> allForumsDocs = new ArrayList<>();
    public String cust;
    public String page;
    // 0: 随便搜，1：搜索症状
    public int search_type;
    public String total;
    public String search_key;
}
