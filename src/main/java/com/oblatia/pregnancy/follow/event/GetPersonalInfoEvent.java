package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.PersonDynmaicInfoModel;

/**
 * 个人主页的资料（加入的圈子等）：a 资料，b 用户 id；失败时 a 为null
 */
public class GetPersonalInfoEvent {
    public PersonDynmaicInfoModel a;
    public int b;

    public GetPersonalInfoEvent(PersonDynmaicInfoModel a, int b) {
        this.a = a;
        this.b = b;
    }
}
