/*
 * A forum member entry with ids, an avatar and a screen name. sectionName lets an instance also
 * stand for a section label.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class Member implements Serializable {
    public int id;
    public int user_id;
    /**
     * The avatar is created for every new Member, so it is non-null unless replaced.
     */
    public TopicAvatarModel avatar = new TopicAvatarModel();
    public String screen_name;
    public String sectionName;
    public Member(){

    }

    /**
     * This constructor sets only sectionName; the ids stay 0 and screen_name stays null.
     */
    public Member(String section){
        this.sectionName = section;
    }
}
