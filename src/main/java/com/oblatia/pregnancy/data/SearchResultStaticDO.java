package com.oblatia.pregnancy.data;

/**
 * 搜索结果的统计数据
 */
public class SearchResultStaticDO {
    public String[] cando;
    public String[] caneat;
    public String click_id;
    public int content_id;
    public int content_type;
    public String[] forum_ids;
    public int func;
    public String id;
    public int index;
    public int index_by_page;
    public String key;
    public int nav_id;
    public int page_num;
    public int page_size;
    public int pos_id;
    public String[] product;
    public String[] relevant_Search;
    public String search_key;
    public String[] tips;
    public String[] tools;
    public String[] topics;
    public int type;
}
