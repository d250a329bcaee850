package com.oblatia.pregnancy.data;

public class HomeSearchKeywordStaticDO {
    public String words_ids;
}
