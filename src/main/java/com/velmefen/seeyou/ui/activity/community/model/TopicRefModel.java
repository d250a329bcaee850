/*
 * Holds one topic or reply reference parsed from a JSON object, with its author (publisher) and
 * the user being replied to (replygoal). Every field starts with a default, so anything the JSON
 * leaves out keeps a non-null value. Numeric ids and the floor number are read as ints and stored
 * as strings.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 中间转存类：标记话题所属的实体类
 */
public class TopicRefModel implements Serializable {
    static final long serialVersionUID = 6693445548309156170L;

    public String topic_id = "0";
    public String id = "0";

    public TopicUserModel publisher = new TopicUserModel(null);  //楼主

    public TopicUserModel replygoal = new TopicUserModel(null); // 被评论者

    public String content = "";
    public String image = "";
    public String review_counts;
    public String floor_no = "0";
    public String updated_date = "";

    public String score;
    public boolean is_deleted = false;
    public String jsonArrayString;

    public TopicRefModel(){}

    /**
     * A null object leaves all defaults in place. If any read throws, parsing stops there: fields
     * already assigned keep their parsed values and the rest keep their defaults.
     */
    public TopicRefModel( JSONObject jsonObject ) {
        if (null != jsonObject) {
            try {
                is_deleted = StringUtils.getBoolean(jsonObject,"is_deleted");
                id = String.valueOf(StringUtils.getInt(jsonObject,"id"));
                topic_id = String.valueOf(StringUtils.getInt(jsonObject,"topic_id"));
                content = StringUtils.getString(jsonObject,"content");
                image = StringUtils.getString(jsonObject, "image");
                updated_date = StringUtils.getString(jsonObject,"updated_date");
                floor_no = String.valueOf(StringUtils.getInt(jsonObject,"floor_no"));

                JSONObject json = StringUtils.getJSONObject(jsonObject,"publisher");
                // A nested user is replaced only when its object is present, so the constructors
                // never leave publisher or replygoal null. isEmpty depends on this.
                if (null != json) {
                    publisher = new TopicUserModel(json);
                }
                json = StringUtils.getJSONObject(jsonObject,"replygoal");
                if (null != json) {
                    replygoal = new TopicUserModel(json);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isEmpty(){
        // The reference counts as empty only when both the content and the publisher are empty;
        // content alone is not enough.
        if(StringUtils.isNull(content)&&publisher.isEmpty()){
            return true;
        }else{
            return false;
        }
    }
}
