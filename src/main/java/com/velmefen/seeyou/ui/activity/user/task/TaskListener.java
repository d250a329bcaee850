/*
 * Callback with empty default methods; subclasses override only what they need.
 */
package com.velmefen.seeyou.ui.activity.user.task;

/**
 * Description: 异步调用的结果监听回调
 */
public class TaskListener {

    public void onSuccess(Object object) {
    }

    public void onError(String errMsg) {
    }
}
