package com.oblatia.pregnancy.home.event;

/**
 * 搜索词被点击：type 1 历史词，2 热门词，3 相关词
 */
public class SearchKeywordClickEvent {
    public int type;
    public String keyword;
    public int position;

    public SearchKeywordClickEvent(int type, String keyword, int position) {
        this.type = type;
        this.keyword = keyword;
        this.position = position;
    }
}
