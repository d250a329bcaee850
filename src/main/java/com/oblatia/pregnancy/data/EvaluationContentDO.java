package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class EvaluationContentDO implements Serializable {
    private String appstore_title;
    private String close_title;
    private String suggest_title;
    private String title;

    public String getAppstore_title() {
        return appstore_title;
    }

    public String getClose_title() {
        return close_title;
    }

    public String getSuggest_title() {
        return suggest_title;
    }

    public String getTitle() {
        return title;
    }
}
