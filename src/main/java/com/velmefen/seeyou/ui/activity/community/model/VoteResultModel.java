package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交投票的结果
 */
public class VoteResultModel implements Serializable {

    static final long serialVersionUID = -7181826211347839517L;

    public int vote_result;        // 1 成功 2 投票已结束
    public int vote_times;         // 投票人数
    public String tip;             // 提示
    public List<VoteOptionModel> items = new ArrayList<VoteOptionModel>(); // 各选项结果
}
