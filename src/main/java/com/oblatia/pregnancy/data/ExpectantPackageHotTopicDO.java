package com.oblatia.pregnancy.data;

public class ExpectantPackageHotTopicDO {
    private int forum_id;
    private String forum_name;
    private String icon;
    private int id;
    private String img;
    private String title;
    private String total_view;

    public int getForum_id() {
        return forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_view() {
        return total_view;
    }
}
