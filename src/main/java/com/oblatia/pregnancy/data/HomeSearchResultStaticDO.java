package com.oblatia.pregnancy.data;

public class HomeSearchResultStaticDO {
    public String pos_id;
    public String question_ids;
}
