package com.oblatia.pregnancy.event;

/**
 * 头像修改状态：status为0时可修改，isVipUser为敏感用户禁止改头像，message为提示
 */
public class GetStatusEvent {
    public int status;
    public boolean isVipUser;
    public String message;

    public GetStatusEvent(int status, boolean isVipUser, String message) {
        this.status = status;
        this.isVipUser = isVipUser;
        this.message = message;
    }
}
