package com.velmefen.seeyou.account.safe.bean;

import com.velmefen.seeyou.account.safe.runnable.DnaLoginSuccessTask;

/**
 * 一次登录的信息：帐号、平台、凭据等，需要安全验证（DNA 验证）时留着，验证通过后用它完成登录。
 */
public class LoginMsg {

    private final String account;
    private final String platform;
    private final DnaLoginSuccessTask task;
    private String credential;
    private String verifyCode;
    private String actionType;
    private String unionId;

    public LoginMsg(String account, String platform, DnaLoginSuccessTask task) {
        this.account = account;
        this.platform = platform;
        this.task = task;
    }

    public String getAccount() {
        return account;
    }

    public String getPlatform() {
        return platform;
    }

    public DnaLoginSuccessTask getTask() {
        return task;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /** 1 登录 11 绑定 */
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
