package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.PersonDynmaicInfoModel;

/**
 * 个人主页的资料（加入的圈子等）：info 资料，userId 用户 id；失败时 info 为null
 */
public class GetPersonalInfoEvent {
    public PersonDynmaicInfoModel info;
    public int userId;

    public GetPersonalInfoEvent(PersonDynmaicInfoModel info, int userId) {
        this.info = info;
        this.userId = userId;
    }
}
