package com.oblatia.pregnancy.data;

public class SearchRelatesDO {
    public String keyword;
}
