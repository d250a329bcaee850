package com.oblatia.pregnancy.data;

public class LuckyBagModel {
    public int desc_type;
    public String img;
    public int lcid;
    public String luckBagDescModel;
}
