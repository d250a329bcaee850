package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.PersonalModel;

/**
 * 用户的个人信息：userId 用户 id，personal 信息；失败时 personal 为null
 */
public class LoadPersonalMsgEvent {
    public int userId;
    public PersonalModel personal;

    public LoadPersonalMsgEvent(int userId, PersonalModel personal) {
        this.userId = userId;
        this.personal = personal;
    }
}
