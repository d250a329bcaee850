package com.oblatia.pregnancy.data;

public class HomeRecentAttationStaticDO {
    public int code;
    public int func;
    public String key_id;
    public String pregnancy_mode;
    public String tips_id;
    public int week_month;
}
