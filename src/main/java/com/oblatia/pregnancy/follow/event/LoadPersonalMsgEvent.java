package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.PersonalModel;

/**
 * 用户的个人信息：a 用户 id，b 信息；失败时 b 为null
 */
public class LoadPersonalMsgEvent {
    public int a;
    public PersonalModel b;

    public LoadPersonalMsgEvent(int a, PersonalModel b) {
        this.a = a;
        this.b = b;
    }
}
