package com.oblatia.pregnancy.tools.event;

/**
 * 贴士详情事件。
 * 网页事件带贴士ID与动作（4 显示关闭按钮，5、6、8 网页加载状态，7 标题）；
 * 收藏事件带收藏状态与结果码（-2 请求失败，-1 查询结果，0 收藏成功，1 收藏失败，2 取消成功，3 取消失败）。
 */
public class TipsDetailEvent {
    public long tipsId;
    public int action;
    public String title;

    public String id;
    public boolean collected;
    public int code;

    public TipsDetailEvent(long tipsId, int action) {
        this.tipsId = tipsId;
        this.action = action;
    }

    public TipsDetailEvent(long tipsId, int action, String title) {
        this(tipsId, action);
        this.title = title;
    }

    public TipsDetailEvent(String id, boolean collected, int code) {
        this.id = id;
        this.collected = collected;
        this.code = code;
        try {
            this.tipsId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            this.tipsId = 0;
        }
        this.action = -1;
    }
}
