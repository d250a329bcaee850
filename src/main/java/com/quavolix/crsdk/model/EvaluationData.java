package com.quavolix.crsdk.model;

import android.text.TextUtils;

/**
 * 一条测评（体验流）内容。没有内容（item_id 为 0 且无标题）的是列表头的占位
 */
public class EvaluationData {
    /**
     * 直播的内容类型
     */
    public static final int SOURCE_TYPE_LIVE = 5;

    public long item_id;
    /**
     * 内容类型
     */
    public int source_type;
    public String title;
    public String image_url;
    /**
     * 标签（作者名）及其跳转
     */
    public String tag;
    public String tag_jump_uri;
    public String detail_jump_uri;
    public String other1;
    public String other2;
    /**
     * 是否显示播放图标：1 显示
     */
    public int play_icon;
    /**
     * 是否显示标签提示：1 显示
     */
    public int show_tip;
    /**
     * 直播状态：0 未开始，10 预告，1/4 直播中，2 回放
     */
    public int live_status;
    /**
     * 最近一次行为（更新）时间，单位 s
     */
    public long action_time;

    public boolean isHeader() {
        return item_id == 0 && TextUtils.isEmpty(title);
    }

    public long getItemId() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getTag() {
        return tag;
    }

    public String getTagJumpUri() {
        return tag_jump_uri;
    }

    public String getDetailJumpUri() {
        return detail_jump_uri;
    }

    public String getOther1() {
        return other1;
    }

    public String getOther2() {
        return other2;
    }

    public boolean showPlayIcon() {
        return play_icon == 1;
    }

    public boolean showTip() {
        return show_tip == 1;
    }

    public boolean isLive() {
        return source_type == SOURCE_TYPE_LIVE;
    }

    public int getLiveStatus() {
        return live_status;
    }

    /**
     * 行为时间的描述：刚刚、N分钟前、N小时前，一天以上不显示
     */
    public String getActionDesc() {
        if (action_time <= 0) {
            return "";
        }
        long seconds = System.currentTimeMillis() / 1000 - action_time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return (seconds / 60) + "分钟前";
        } else if (seconds < 24 * 3600) {
            return (seconds / 3600) + "小时前";
        }
        return "";
    }

    /**
     * 描述还会随时间变化（一天以内）时需要定时刷新
     */
    public boolean needUpdate() {
        return action_time > 0 && System.currentTimeMillis() / 1000 - action_time < 24 * 3600;
    }
}
