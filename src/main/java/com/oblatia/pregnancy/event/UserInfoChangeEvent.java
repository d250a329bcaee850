package com.oblatia.pregnancy.event;

/**
 * 用户信息改变：type为1是头像，2是昵称；content为新的昵称
 */
public class UserInfoChangeEvent {
    public int type;
    public boolean isSuccess;
    public String content;

    public UserInfoChangeEvent(int type, boolean isSuccess) {
        this.type = type;
        this.isSuccess = isSuccess;
    }
}
