package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 自制相册草稿中某一页的文字。
 */
public class StoryModel extends BaseDO {
    private long user_id;
    private String baby_id;
    private long draft_id;
    public Integer position;
    public String story;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public long getDraft_id() {
        return draft_id;
    }

    public void setDraft_id(long draft_id) {
        this.draft_id = draft_id;
    }

}
