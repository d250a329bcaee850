package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of a search: the word, the page of the shop's and of Taobao's results, the category
 * filter and the rows found so far.
 */
public class SearchResultParams implements Serializable {

    public String keyword;
    public int sortType;
    public int isCoupon;
    public int page = 1;
    public int taoBaoPage = 1;
    public String categrotIds;
    public int isAssociation;
    public boolean isFilter;
    public boolean isRecommend;
    public boolean isLoadMore;
    public boolean isLoadEnd;
    public List<String> recommendList;
    public List<SearchResultItemModel> yzjList;
    public List<SearchResultModel.CategoryData> categoryList = new ArrayList<>();
    public List<SearchResultModel.CategoryData> cacheCategoryList = new ArrayList<>();
}
