/*
 * Carries one boolean that is fixed at construction and read through isTabOnClick; toString labels
 * it isTabOnClick, not by the field name.
 */
package com.quavolix.eco.event;

/**
 * 底部切换到购物车通知消息
 */
public class CartTabOnClickEventMessage {

    private boolean tabOnClick = false;

    public CartTabOnClickEventMessage(boolean tabOnClick) {
        this.tabOnClick = tabOnClick;
    }

    public boolean isTabOnClick() {
        return tabOnClick;
    }

    @Override
    public String toString() {
        return "CartTabOnClickEventMessage{" +
                "isTabOnClick=" + tabOnClick +
                '}';
    }
}
