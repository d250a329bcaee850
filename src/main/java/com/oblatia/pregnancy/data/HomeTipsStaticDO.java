package com.oblatia.pregnancy.data;

/**
 * 首页知识的统计数据
 */
public class HomeTipsStaticDO {
    public int action;
    public String entrance_id;
    public int floor;
    public String from;
    public String tips_id;
}
