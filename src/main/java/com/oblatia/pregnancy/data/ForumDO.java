package com.oblatia.pregnancy.data;

/**
 * 圈子
 */
public class ForumDO implements ISearchData {
    public String icon;
    public long id;
    public boolean is_joined;
    public boolean is_unable_quit;
    private String icon3;
    private String introduction;
    private String name;
    private long searchTimeMillis;

    public long getId() {
        return id;
    }

    public void setIs_joined(boolean is_joined) {
        this.is_joined = is_joined;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }

    @Override
    public int getSearchType() {
        return 4;
    }

    @Override
    public String getSearchTitle() {
        return name;
    }

    @Override
    public String getSearchContent() {
        return introduction;
    }
}
