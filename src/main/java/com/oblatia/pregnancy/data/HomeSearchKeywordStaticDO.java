package com.oblatia.pregnancy.data;

/**
 * 首页搜索关键字的统计数据
 */
public class HomeSearchKeywordStaticDO {
    public String words_ids;
}
