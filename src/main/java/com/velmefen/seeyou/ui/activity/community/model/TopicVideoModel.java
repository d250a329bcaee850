/*
 * Serializable video attachment holding its URL, thumbnail, time and size as strings, with a fixed
 * serialVersionUID.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class TopicVideoModel implements Serializable {
    static final long serialVersionUID = 6693445548303214560L;
    public String video_url;
    public String thum_pic;
    public String time;
    public String size;

}
