/*
 * Carries a batch of the user's received likes, with a hasMore flag and a refresh flag that marks
 * a reload.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;

import java.util.List;

/**
 * 获取我的获赞事件
 */
public class GetMyPraiseDataEvent {
    public boolean hasMore;
    public List<MyPraiseModel> praises;
    public boolean refresh;

    public GetMyPraiseDataEvent(boolean hasMore, List<MyPraiseModel> praises, boolean refresh) {
        this.hasMore = hasMore;
        this.praises = praises;
        this.refresh = refresh;
    }
}
