package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 置顶/取消置顶圈子。d：1 置顶推荐圈子 2 置顶/取消置顶我的圈子 3 取消第 e 个置顶；f：圈子
 */
public class AddCancleUpTopEvent {
    public int d;
    public int e;
    public Object f;

    public AddCancleUpTopEvent(int d, int e, Object f) {
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
