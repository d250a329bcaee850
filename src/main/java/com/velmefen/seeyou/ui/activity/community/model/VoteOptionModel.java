package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 投票的一个选项
 */
public class VoteOptionModel implements Serializable {

    static final long serialVersionUID = -5022340434356871201L;

    public int id;
    public String name;
    public int rate;               // 得票百分比
    public boolean is_selected;    // 本地：已选
}
