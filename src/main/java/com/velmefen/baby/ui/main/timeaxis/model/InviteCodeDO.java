package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 邀请码及其密文。
 */
public class InviteCodeDO {
    private String invite_code;
    private String invite_code_secret;

    /** 尚未选择身份 */
    public static final int IDENTITY_ID_NONE = 0;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_code_secret() {
        return invite_code_secret;
    }

    public void setInvite_code_secret(String invite_code_secret) {
        this.invite_code_secret = invite_code_secret;
    }

}
