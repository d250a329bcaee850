package com.oblatia.pregnancy.home.event;

/**
 * 首页事件：2 福袋状态更新，4 刷新首页，7 日期变化的刷新提示，8 刷新消息数，9 好孕值更新，
 * 11 回到今天，12 选择日期。code 与 type 是同一个值。
 */
public class HomeFragmentEvent {
    public int type;
    public int code;

    public HomeFragmentEvent(int type) {
        this.type = type;
        this.code = type;
    }
}
