package com.quavolix.eco.event;

/**
 * MainActivity 中的 CartFragment 中的 webview 执行 百川协议跳转需要回调 webview 的 onResume 来通知 百川 sdk 触发  AlertUtil 的 backopt 点击事件
 */
public class FateBaiChuanOnResumeEventMessage {

    /**
     * Set only by the constructor; receivers read it to decide whether to forward onResume to the
     * webview.
     */
    private boolean mOnResume = false;

    public FateBaiChuanOnResumeEventMessage(boolean onResume) {
        mOnResume = onResume;
    }

    /**
     * 是否执行了 onResume 方法
     *
     * @return
     */
    public boolean isOnResume() {
        return mOnResume;
    }

    @Override
    public String toString() {
        return "FateBaiChuanOnResumeEventMessage{" +
                "mOnResume=" + mOnResume +
                '}';
    }
}
