package com.oblatia.pregnancy.data;

public class TopicDO {
    public int forum_id;
    public String forum_name;
    public long id;
    public String published_date;
    public String total_review;
    private long searchTimeMillis;

    public int getForum_id() {
        return forum_id;
    }

    public long getId() {
        return id;
    }

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
