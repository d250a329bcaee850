package com.oblatia.pregnancy.data;

public class LocalMessageDO {
    public String content;
    public String image;
    public String publisher;
    public String push_title;
    public String title;
    public String updated_date;
    public String uri;
    public String uri_title;
    public int uri_type;
    public String url_title;
}
