package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * 评价内容
 */
public class EvaluationContentDO implements Serializable {
    private String appstore_title;
    private String close_title;
    private String suggest_title;
    private String title;

    public String getAppstore_title() {
        return appstore_title;
    }

    public void setAppstore_title(String appstore_title) {
        this.appstore_title = appstore_title;
    }

    public String getClose_title() {
        return close_title;
    }

    public void setClose_title(String close_title) {
        this.close_title = close_title;
    }

    public String getSuggest_title() {
        return suggest_title;
    }

    public void setSuggest_title(String suggest_title) {
        this.suggest_title = suggest_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
