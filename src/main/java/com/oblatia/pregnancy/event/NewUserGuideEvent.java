package com.oblatia.pregnancy.event;

import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;

/**
 * 新用户引导页的登录结果；loginBean不为空时进行联合登录
 */
public class NewUserGuideEvent {
    public UnionLoginBean loginBean;

    public NewUserGuideEvent(UnionLoginBean loginBean) {
        this.loginBean = loginBean;
    }
}
