package com.oblatia.pregnancy.data;

public class HomeTipsStaticDO {
    public int action;
    public String entrance_id;
    public int floor;
    public String from;
    public String tips_id;
}
