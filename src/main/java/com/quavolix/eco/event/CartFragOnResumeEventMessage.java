package com.quavolix.eco.event;

/**
 * MainActivity 中的 CartFragment 的 onResume 事件通知消息
 */
public class CartFragOnResumeEventMessage {

    /**
     * Fixed at construction; there is no setter, so a posted message cannot change state
     * afterwards.
     */
    private boolean mOnResume = false;

    public CartFragOnResumeEventMessage(boolean onResume) {
        mOnResume = onResume;
    }

    /**
     * 是否执行了 CartFragment 的 onResume 方法
     *
     * @return
     */
    public boolean isOnResume() {
        return mOnResume;
    }

    @Override
    public String toString() {
        return "CartFragOnResumeEventMessage{" +
                "mOnResume=" + mOnResume +
                '}';
    }
}
