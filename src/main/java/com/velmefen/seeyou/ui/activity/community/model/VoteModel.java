package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子里的投票
 */
public class VoteModel implements Serializable {

    static final long serialVersionUID = 1938006615040224836L;

    public int id;
    public String title;
    public int vote_type;          // 1 单选 2 多选
    public int item_type;          // 选项类型
    public int most_choose;        // 多选最多选几项
    public boolean is_voted;       // 已投过
    public int vote_times;         // 投票人数
    public long over_time;         // 结束时间（秒），0 为已结束
    public List<VoteOptionModel> items = new ArrayList<VoteOptionModel>();

    public boolean isVoteOver() {
        return over_time * 1000L <= System.currentTimeMillis();
    }

    /**
     * Options can be picked while the vote runs and this user has not voted yet.
     */
    public boolean isCanVote() {
        return !is_voted && !isVoteOver();
    }
}
