/*
 * Event holding one show flag. Unlike the other flag events, it has a setter, so the value can
 * change after it is built.
 */
package com.quavolix.eco.event;

/**
 * 闪购 tab列表 h5网页展示 消息通知
 */
public class ShowH5EventMessage {

    /**
     * 是否展示
     */
    private boolean mIsShow = false;

    public ShowH5EventMessage(boolean isShow) {
        mIsShow = isShow;
    }

    public boolean isShow() {
        return mIsShow;
    }

    public void setShow(boolean show) {
        mIsShow = show;
    }

    @Override
    public String toString() {
        return "ShowH5EventMessage{" +
                "mIsShow=" + mIsShow +
                '}';
    }
}
