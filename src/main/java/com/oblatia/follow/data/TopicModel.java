package com.oblatia.follow.data;

import java.io.Serializable;

/**
 * A topic of a user's dynamics list.
 */
public class TopicModel implements Serializable {
    public int topic_id;
    public String title;
    /** The picture of the topic. */
    public String images;
    public String published_date;
    public int total_review;
    public int user_id;
    public String user_screen_name;
    public String avatar;
}
