/*
 * Enumerates what started a search, each constant with a fixed int code from 1 to 6. value()
 * returns the code and valueOf(int) maps a code back to its constant.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

/**
 * 搜索类型
 */
public enum SearchType {
    //发起热词搜索
    SEARCH_COMMON_PROBLEM(1),
    //点击TAG
    SEARCH_TAG(2),
    //点击历史搜索热词
    SEARCH_CLICK(3),
    //点击联想词
    SEARCH_CLICK_ASSOCIATION(4),
    //搜索部落或内容
    SEARCH_RESULT_FORUM(5),
    //点击大家都在搜索
    SEARCH_RESULT_ABOUTSEARCH(6),
    /**
     * The lone semicolon ends the constant list so that fields and methods can follow.
     */
    ;

    private final int code;

    private SearchType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads the enum's built-in valueOf(String). Any code outside 1 to 6 returns null, for
     * example valueOf(0), so callers must check the result before using it.
     */
    public static SearchType valueOf(int value) {
        switch (value) {
            case 1:
                return SEARCH_COMMON_PROBLEM;
            case 2:
                return SEARCH_TAG;
            case 3:
                return SEARCH_CLICK;
            case 4:
                return SEARCH_CLICK_ASSOCIATION;
            case 5:
                return SEARCH_RESULT_FORUM;
            case 6:
                return SEARCH_RESULT_ABOUTSEARCH;
        }
        return null;
    }
}
