package com.oblatia.pregnancy.data.classroom;

import java.io.Serializable;

/**
 * 妈妈课堂的一节课
 */
public class MotherClassRoomInfoDO implements Serializable {
    private String audio_time;
    private String audio_url;
    private String content;
    private boolean favorite_res;
    private int favorite_total;
    private String id;
    private boolean like_res;
    private int like_total;
    private String pic;
    private String produce;
    private String series;
    private String title;
    private int type;
    private String video_time;
    private String video_url;

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getFavorite_res() {
        return favorite_res;
    }

    public void setFavorite_res(boolean favorite_res) {
        this.favorite_res = favorite_res;
    }

    public int getFavorite_total() {
        return favorite_total;
    }

    public void setFavorite_total(int favorite_total) {
        this.favorite_total = favorite_total;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getLike_res() {
        return like_res;
    }

    public void setLike_res(boolean like_res) {
        this.like_res = like_res;
    }

    public int getLike_total() {
        return like_total;
    }

    public void setLike_total(int like_total) {
        this.like_total = like_total;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProduce() {
        return produce;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
