/*
 * Callbacks that report a password page result: success with a login URL, error, cancel or finish.
 */
package com.velmefen.seeyou.ui.activity.user.password;

public interface IPasswordListener {

    /**
     * 成功
     */
    void onSuccess(String loginUrl);

    /**
     * 错误
     */
    void onError(String errorMsg);

    /**
     * 取消
     */
    void onCancel();

    /**
     * 结束
     */
    void onFinish();

}
