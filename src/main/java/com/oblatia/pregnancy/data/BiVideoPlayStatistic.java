package com.oblatia.pregnancy.data;

/**
 * 视频播放统计
 */
public class BiVideoPlayStatistic {
    private String column_id;
    private String content_id;
    private int duration;
    private int end_duration;
    private int end_type;
    private int is_free;
    private int position;
    private int source_type;
    private int star_duration;
    private int star_type;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEnd_duration() {
        return end_duration;
    }

    public void setEnd_duration(int end_duration) {
        this.end_duration = end_duration;
    }

    public int getEnd_type() {
        return end_type;
    }

    public void setEnd_type(int end_type) {
        this.end_type = end_type;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getStar_duration() {
        return star_duration;
    }

    public void setStar_duration(int star_duration) {
        this.star_duration = star_duration;
    }

    public int getStar_type() {
        return star_type;
    }

    public void setStar_type(int star_type) {
        this.star_type = star_type;
    }
}
