/*
 * Serializable holder of timing and position values, with public fields beside getters and
 * setters. setDuration, setEndAt and setStartAt each have an int and a float overload, and both
 * write the same float field.
 */
package com.quavolix.news.ui.news_home.web_video.model;

import java.io.Serializable;

/**
 * 该模型存放视频插播信息
 */

public class NewsWebVideoBreakModel implements Serializable {

    /**
     * No field has an initializer, so a new instance holds 0 for the int fields and 0.0f for the
     * float fields.
     */
    public int id;
    public int endType;
    public float endAt;
    public float duration;
    public float startAt;
    public int src_position;
    public int star_type;
    public float played;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The int is widened into the float field, for example 5 becomes 5.0f. A call with an int
     * argument picks this overload.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public void setEndAt(int endAt) {
        this.endAt = endAt;
    }

    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getEndAt() {
        return endAt;
    }

    public void setEndAt(float endAt) {
        this.endAt = endAt;
    }

    public float getStartAt() {
        return startAt;
    }

    public void setStartAt(float startAt) {
        this.startAt = startAt;
    }

    public float getPlayed() {
        return played;
    }

    public void setPlayed(float played) {
        this.played = played;
    }

    public float getDuration() {
        return duration;
    }

    public int getSrc_position() {
        return src_position;
    }

    public void setSrc_position(int src_position) {
        this.src_position = src_position;
    }

    public int getStar_type() {
        return star_type;
    }

    public void setStar_type(int star_type) {
        this.star_type = star_type;
    }


}
