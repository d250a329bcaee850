package com.oblatia.pregnancy.data;

public class AlbumsStoryInfoForSelfDO {
    private String collection_id;
    private String img;
    private String logo;
    private String title;

    public String getCollection_id() {
        return collection_id;
    }

    public String getImg() {
        return img;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }
}
