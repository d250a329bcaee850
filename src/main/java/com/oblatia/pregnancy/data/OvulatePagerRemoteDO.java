package com.oblatia.pregnancy.data;

/**
 * 同步到服务器的排卵试纸记录
 */
public class OvulatePagerRemoteDO {
    private String id;
    private String img;
    private String label;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
