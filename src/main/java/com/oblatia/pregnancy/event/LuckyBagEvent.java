package com.oblatia.pregnancy.event;

/**
 * 好运福袋提交结果，a为是否成功
 */
public class LuckyBagEvent {
    public boolean a;

    public LuckyBagEvent(boolean a) {
        this.a = a;
    }
}
