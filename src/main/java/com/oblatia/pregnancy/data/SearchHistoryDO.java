package com.oblatia.pregnancy.data;

public class SearchHistoryDO {
    public String keyword;
}
