/*
 * Reads community feature switches and limits from remote door configuration through DoorHelper
 * and turns them into typed values with fixed fallbacks. Simple switches use DoorHelper.getStatus.
 * Compound ones fetch a sub-key with getValue and convert it by cast, by parsing its string form
 * or by an instanceof check. Methods taking a Context use the caller's; the rest use
 * QuavolixFramework's global context. This class caches nothing, and conversion failures in the
 * try-wrapped methods fall back to false, 0 or an empty list instead of throwing.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityModuleDoorController {
    private static volatile CommunityModuleDoorController instance;

    public static CommunityModuleDoorController getInstance() {
        if (instance == null) {
            synchronized (CommunityModuleDoorController.class) {
                if (instance == null) {
                    instance = new CommunityModuleDoorController();
                }
            }
        }
        return instance;
    }

    /**
     * 启用解析URL
     */
    public boolean isParseUrlEnabled(Context context) {
        // true is passed as the third argument here, while is_chase_post passes false.
        boolean enabled = DoorHelper.getStatus(context, "parse_url", true);
        return enabled;
    }

    /**
     * 是否开启删帖功能
     */
    public boolean isDeleteTopicEnabled(Context context) {
        try {
            // Delete-topic and delete-review settings share the user_delete_topic_review entry.
            // del_topic holds an object whose status and times fields are read here and in
            // getDeleteTopicTimes. A value that is not a JSONObject makes the cast throw, and the
            // catch returns false. A missing status field also gives false through optBoolean.
            JSONObject object = (JSONObject) DoorHelper.getValue(context, "user_delete_topic_review", "del_topic");
            if (object != null)
                return object.optBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 同一天删帖最大次数
     */
    public int getDeleteTopicTimes(Context context) {
        try {
            // A missing or non-numeric times field yields 0 through optInt, the same result as
            // having no configuration.
            JSONObject object = (JSONObject) DoorHelper.getValue(context, "user_delete_topic_review", "del_topic");
            if (object != null)
                return object.optInt("times");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否开启删除评论功能
     */
    public boolean isDeleteReviewEnabled(Context context) {
        try {
            // Same object shape as del_topic, read from the del_review sub-key.
            JSONObject object = (JSONObject) DoorHelper.getValue(context, "user_delete_topic_review", "del_review");
            if (object != null)
                return object.optBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 同一天删评论最大次数
     */
    public int getDeleteReviewTimes(Context context) {
        try {
            JSONObject object = (JSONObject) DoorHelper.getValue(context, "user_delete_topic_review", "del_review");
            if (object != null)
                return object.optInt("times");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 启用追帖
     */
    public boolean isChasePostEnabled(Context context) {
        boolean enabled = DoorHelper.getStatus(context, "is_chase_post", false);
        return enabled;
    }

    /**
     * 是否开启帖子缓存
     */
    public boolean isTopicCacheEnabled(Context context){
        // The switch is the status of topic_cache_time, the same entry whose time sub-key
        // getTopicCacheTime reads.
        return DoorHelper.getStatus(context, "topic_cache_time", false);
    }

    /**
     * 帖子缓存时间
     */
    public int getTopicCacheTime(Context context){
        Object obj=DoorHelper.getValue(context,"topic_cache_time","time");
        // Any present value is converted by StringUtils.toInt from its string form, so a number
        // and a numeric string are treated alike. An absent value gives 24.
        return obj!=null?StringUtils.toInt(obj.toString()):24;
    }

    /**
     * 获取版权文案
     */

    public String getCopyrightText(Context context){
        Object obj=DoorHelper.getValue(context,"copy_copyright","words");
        // Only a String value is returned. A number, a JSON object or null yields an empty string,
        // so callers never receive null.
        return obj instanceof String?(String)obj:"";
    }

    /**
     * 获取显示数量
     */
    public int getRevealNum(){
       Object obj= DoorHelper.getValue(QuavolixFramework.getContext(),"reveal_num","num");
       // Falls back to 5 when reveal_num has no num value.
       return obj!=null?StringUtils.toInt(obj.toString()):5;
    }

    /**
     * 发帖投票可添加的选项最大数
     */
    public int getVoteMaxItems(){
        Object obj=DoorHelper.getValue(QuavolixFramework.getContext(),"ttq_publish_topic_config","vote_max_items");
        return obj!=null?StringUtils.toInt(obj.toString()):5;
    }

    /**
     * 发帖是否是匿名发帖
     */
    public boolean isAnonymousPublish(){
        Object obj=DoorHelper.getValue(QuavolixFramework.getContext(),"ttq_publish_topic_config","is_anonymous");
        // Anonymous publishing falls back to true when the field is absent. A present value is
        // converted by StringUtils.toBoolean from its string form.
        return obj!=null? StringUtils.toBoolean(obj.toString()):true;
    }

    /**
     * 发帖匿名等级
     */
    public int getAnonymousLevel(){
        Object obj=DoorHelper.getValue(QuavolixFramework.getContext(),"ttq_publish_topic_config","anonymous_level");
        return obj!=null?StringUtils.toInt(obj.toString()):0;
    }

    /**
     * 发帖限制图片数，固定为3
     */
    public int getPublishImageLimit(){
        DoorHelper.getValue(QuavolixFramework.getContext(),"ttq_publish_topic_config","limit_image");

        return 3;
    }

    /**
     * 圈子首页布局模式1
     */
    public boolean isCircleHomeFeedsMode1() {
        Object obj = DoorHelper.getValue(QuavolixFramework.getContext(), "circle_home_feeds_type", "mode_1");
        // Only a value converting to exactly 1 enables the mode; absent, 0 or any other number
        // gives false. The three flag methods below follow the same rule.
        return obj != null && StringUtils.toInt(obj.toString()) == 1;
    }

    /**
     * 圈子首页布局模式其他
     */
    public boolean isCircleHomeFeedsModeOther() {
        Object obj = DoorHelper.getValue(QuavolixFramework.getContext(), "circle_home_feeds_type", "mode_other");
        return obj != null && StringUtils.toInt(obj.toString()) == 1;
    }

    /**
     * Feeds分割线是否显示
     */
    public boolean isFeedsSplitBarEnabled() {
        Object obj = DoorHelper.getValue(QuavolixFramework.getContext(), "feeds_type", "split_bar");
        return obj != null && StringUtils.toInt(obj.toString()) == 1;
    }

    /**
     * 显示反馈按钮功能
     */
    public boolean isFeedbackButtonEnabled() {
        Object obj = DoorHelper.getValue(QuavolixFramework.getContext(), "feeds_type", "feedback_button");
        return obj != null && StringUtils.toInt(obj.toString()) == 1;
    }

    @NonNull
    public List<Integer> getPublishToolbarItems() {
        try {
            // toolbar must be an org.json JSONArray. It is reserialized and parsed by fastjson
            // into Integers, so a wrong value type or a non-numeric element ends in the catch and
            // yields an empty list, keeping the @NonNull contract.
            JSONArray toolbarArray = (JSONArray) DoorHelper.getValue(QuavolixFramework.getContext(), "publish_toolbar_cfgs", "toolbar");
            if (toolbarArray != null) {
                return JSON.parseArray(toolbarArray.toString(), Integer.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public boolean isCircleFeedsCacheEnabled(){
        Object obj=DoorHelper.getValue(QuavolixFramework.getContext(),"feeds_cache","circle_feeds");
        // Unlike the other flag readers, only an Integer instance counts, so a value stored as the
        // string "1" or as a Long gives false.
        return obj instanceof Integer && StringUtils.toInt(obj.toString())==1;
    }
}
