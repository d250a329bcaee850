/*
 * Carries the status, user id, success flag and message of a follow action as a plain event object
 * whose fields are all public.
 */
package com.oblatia.framework.ui.webview;

public class MyhFollowEvent {
    /**
     * Starts as true, so the four-argument constructor leaves it on and only the five-argument
     * constructor can turn it off when the event is built.
     */
    public boolean isShowToast = true;
    public int status;
    // 用户id
    public int uid;
    //是否成功
    public boolean success;
    //提示语
    public String message;

    public MyhFollowEvent(int status, int uid, boolean success, String message) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
    }

    public MyhFollowEvent(int status, int uid, boolean success, String message, boolean isShowToast) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
        this.isShowToast = isShowToast;
    }
}
