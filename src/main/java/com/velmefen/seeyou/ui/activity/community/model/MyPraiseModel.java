/*
 * Flat serializable record of a single praise entry with its related content.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class MyPraiseModel implements Serializable {
    public String content;
    public String _id;
    public String uri;
    public String avatar;
    public int user_id;
    public String data_id;
    public String info_id;
    public String user_screen_name;
    public String images;
    public String created_at;
    public String title;
}
