package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.PersonDynmaicInfoModel;

/**
 * 个人动态的第一页：a 用户 id，b 动态；失败时 b 为null
 */
public class LoadDynmaicPeronInfoDataEvent {
    public int a;
    public PersonDynmaicInfoModel b;

    public LoadDynmaicPeronInfoDataEvent(int a, PersonDynmaicInfoModel b) {
        this.a = a;
        this.b = b;
    }
}
