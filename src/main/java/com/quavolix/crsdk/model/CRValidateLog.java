package com.quavolix.crsdk.model;

/**
 * 广告命中校验规则后的日志：命中的关键词或链接、广告源、时间、落地页和广告数据；ignore 为是否因此不展示
 */
public class CRValidateLog {
    private String keywords;
    private String source;
    private long log_time;
    private String url;
    private String data;
    private boolean ignore;

    public CRValidateLog(String keywords, String source, String url, boolean ignore) {
        this.keywords = keywords;
        this.source = source;
        this.url = url;
        this.ignore = ignore;
        this.log_time = System.currentTimeMillis() / 1000;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSource() {
        return source;
    }

    public long getLog_time() {
        return log_time;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isIgnore() {
        return ignore;
    }
}
