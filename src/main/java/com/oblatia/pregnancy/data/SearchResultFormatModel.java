package com.oblatia.pregnancy.data;

public class SearchResultFormatModel {
    public String content;
    public String forum_name;
    public String icon;
    public String id;
    public String published_date;
    public TipsDetailDO rawModel;
    public String title;
    public String total_review;
    public boolean type;

    public static SearchResultFormatModel format(SearchResultFormatModel arg0) {
        // MANUAL
        return null;
    }

    public static String format(TopicDO arg0) {
        // MANUAL
        return null;
    }
}
