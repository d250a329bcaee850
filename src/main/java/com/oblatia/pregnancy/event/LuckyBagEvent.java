package com.oblatia.pregnancy.event;

/**
 * 好运福袋提交结果，success为是否成功
 */
public class LuckyBagEvent {
    public boolean success;

    public LuckyBagEvent(boolean success) {
        this.success = success;
    }
}
