package com.oblatia.pregnancy.data;

/**
 * 自建故事专辑的信息
 */
public class AlbumsStoryInfoForSelfDO {
    private String collection_id;
    private String img;
    private String logo;
    private String title;

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
