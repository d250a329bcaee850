package com.oblatia.pregnancy.data;

public class ExpectantPackageShareTopicListDO {
    private String content;
    private int forum_id;
    private int id;
    private String title;

    public String getContent() {
        return content;
    }

    public int getForum_id() {
        return forum_id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
