package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 投票选项
 */
public class VoteOptionsDO extends BaseDO {
    private int evo_id;
    private boolean isMaxPercenet;
    private boolean isSelected;
    private int vote_count;
    private String vote_desc;
    private double vote_rate;
    private long userId;

    public int getEvo_id() {
        return evo_id;
    }

    public void setEvo_id(int evo_id) {
        this.evo_id = evo_id;
    }

    public boolean getIsMaxPercenet() {
        return isMaxPercenet;
    }

    public void setIsMaxPercenet(boolean isMaxPercenet) {
        this.isMaxPercenet = isMaxPercenet;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public String getVote_desc() {
        return vote_desc;
    }

    public void setVote_desc(String vote_desc) {
        this.vote_desc = vote_desc;
    }

    public double getVote_rate() {
        return vote_rate;
    }

    public void setVote_rate(double vote_rate) {
        this.vote_rate = vote_rate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
