package com.oblatia.pregnancy.data;

/**
 * 话题
 */
public class TopicDO implements ISearchData {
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

    /**
     * 话题标题
     */
    public String title;
    /**
     * 话题内容摘要
     */
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getSearchType() {
        return 3;
    }

    @Override
    public String getSearchTitle() {
        return title;
    }

    @Override
    public String getSearchContent() {
        return content;
    }
}
