package com.oblatia.pregnancy.data;

/**
 * 本地生成的消息内容
 */
public class LocalMessageDO {
    public String content;
    public String image;
    public LocalPublisherDO publisher;
    public String push_title;
    public String title;
    public String updated_date;
    public String uri;
    public String uri_title;
    public int uri_type;
    public String url_title;
}
