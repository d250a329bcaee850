/*
 * Serializable data holder for one topic or reply entry in a user's topic list, carrying forum,
 * topic, review and floor ids, dates, counts and display flags. Every field is public, so callers
 * may read and write fields directly or through the getter/setter pairs, each of which touches
 * exactly one field. Only the default values set at declaration hold any logic.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTopicModel implements Serializable {

    /**
     * A fixed version id keeps previously serialized instances readable after compatible class
     * changes; changing it makes older serialized data fail to load.
     */
    static final long serialVersionUID = 6693445548309156174L;

    public int forum_id;

    public String forum_name;

    /**
     * Starts false on a new object; no accessor in this class changes it.
     */
    public boolean isSelect = false;

    public int type;

    public int review_id;

    public int topic_id;//主题id

    public boolean hasView;

    public String created_date;

    public String review_date;

    public String title;

    public int total_review;

    public int praise;

    public boolean has_image;

    public int floor_id;

    public boolean is_elite = false;

    public boolean is_recommended = false;

    public boolean is_falls;

    public boolean is_feeds;

    public int width;

    public boolean for_help = false;//是否是求助贴


    /**
     * Starts as an empty list, never null on construction, so callers can iterate or add at once;
     * has_image is a separate flag and is not derived from this list.
     */
    public List<String> images = new ArrayList<String>(); //图片列表


    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    // 是否有图片
    public boolean isHas_image() {
        return has_image;
    }

    // 置图片开关
    public void setHas_image(boolean has_image) {
        this.has_image = has_image;
    }

    /**
     * The accessor names differ from the field: getTopicid and setTopicid read and write topic_id.
     */
    public int getTopicid() {
        return topic_id;
    }

    public void setTopicid(int topic_id) {
        this.topic_id = topic_id;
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

    /**
     * getTime and setTime map to created_date, not review_date.
     */
    public String getTime() {
        return created_date;
    }

    public void setTime(String created_date) {
        this.created_date = created_date;
    }

    public int getTotal_review() {
        return total_review;
    }

    public void setTotal_review(int total_review) {
        this.total_review = total_review;
    }

    /**
     * Unlike the boolean is_ flags, is_video is an int, and no accessor here reads or writes it.
     */
    public int is_video;

    /**
     * @return the floor_id
     */
    public int getFloor_id() {
        return floor_id;
    }

    /**
     * @param floor_id the floor_id to set
     */
    public void setFloor_id(int floor_id) {
        this.floor_id = floor_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

}
