package com.velmefen.seeyou.ui.event;

/**
 * 帐号流程的事件。type：1 第三方授权开始/登录失败 2 登录完成（loginType：0 登录 1 切换 2 恢复）
 * 8 第三方授权成功（data 为授权信息）9 ... 10/11 绑定手机 12 验证码已发（data 为 {time, needpass}）13 验证码发送失败
 */
public class AccountEvent {
    public int type;
    /** 与 type 相同 */
    public int eventType;
    public Object data;
    public int loginType;

    public AccountEvent(int type) {
        this.type = type;
        this.eventType = type;
    }

    public AccountEvent(int type, Object data) {
        this(type);
        this.data = data;
    }

    public AccountEvent(int type, int loginType) {
        this(type);
        this.loginType = loginType;
    }
}
