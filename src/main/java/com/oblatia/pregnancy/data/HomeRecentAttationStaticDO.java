package com.oblatia.pregnancy.data;

/**
 * 首页最近关注的统计数据
 */
public class HomeRecentAttationStaticDO {
    public int code;
    public int func;
    public String key_id;
    public String pregnancy_mode;
    public String tips_id;
    public int week_month;
}
