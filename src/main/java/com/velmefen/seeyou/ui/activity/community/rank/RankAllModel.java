/*
 * Serializable rank-list payload: the viewer's own entry, the expert list, score, rule and title
 * URLs, and a list type.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankAllModel implements Serializable {
    public RankModel mine = new RankModel();
    public List<RankModel> experts = new ArrayList<>();
    public String score_url;
    public String rule_url;
    public String title_url;
    // 榜单类型（1 或 2），排行榜点用户时据此定来源
    public int type;
}
