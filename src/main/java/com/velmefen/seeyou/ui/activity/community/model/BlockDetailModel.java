/*
 * Deserialization target for a forum block detail: counts, flags, member avatar lists, pinned
 * topic links and an optional god_info entry. The nested God and CircleActivity classes carry a
 * few string fields each for those parts.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

public class BlockDetailModel {
    public int id;
    public String name;
    public boolean broadcast;
    public String introduction;
    public String icon2;
    public int total_post;
    public int total_user;
    public String published_date;
    public boolean is_joined;
    public boolean is_owner_request;
    public boolean has_owner_request;
    /**
     * All five lists start empty, so a model with no data assigned still has non-null lists to
     * iterate.
     */
    public List<Member> user_avatar = new ArrayList<Member>();
    public List<Member> admin_avatar = new ArrayList<Member>();
    public List<Member> master_avatar = new ArrayList<Member>();
    public List<Member> learn_master_avatar = new ArrayList<Member>();
    public List<CircleActivity> top_topic_list = new ArrayList<CircleActivity>();
    /**
     * This field has no initializer and may be null until check() runs.
     */
    public God god_info;
    public boolean is_unable_quit;
    public String owner_admin_url;
    public String owner_request_url;

    public static class God{
        public String icon;
        public String title;
        public String url;
    }

    public static class CircleActivity {
        public int id;
        public String title;
        public String redirect_uri;
    }

    /**
     * Call this before reading god_info's fields. It creates an empty God only when none exists,
     * so calling it again changes nothing.
     */
    public void check(){
        if(god_info == null){
            god_info = new God();
        }
    }
}
