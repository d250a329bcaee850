package com.velmefen.baby.ui.main.timeaxis.publish;

/**
 * 选图页中按日期分组的一张照片：时间、分组的日期文字和位置。
 */
public class TempPhotoModel {
    private long time;
    private String chinaTime;
    private int pos;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getChinaTime() {
        return chinaTime;
    }

    public void setChinaTime(String chinaTime) {
        this.chinaTime = chinaTime;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

}
