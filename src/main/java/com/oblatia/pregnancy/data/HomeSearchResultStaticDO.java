package com.oblatia.pregnancy.data;

/**
 * 首页搜索结果的统计数据
 */
public class HomeSearchResultStaticDO {
    public String pos_id;
    public String question_ids;
}
