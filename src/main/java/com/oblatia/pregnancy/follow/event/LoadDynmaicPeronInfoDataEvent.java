package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.PersonDynmaicInfoModel;

/**
 * 个人动态的第一页：userId 用户 id，info 动态；失败时 info 为null
 */
public class LoadDynmaicPeronInfoDataEvent {
    public int userId;
    public PersonDynmaicInfoModel info;

    public LoadDynmaicPeronInfoDataEvent(int userId, PersonDynmaicInfoModel info) {
        this.userId = userId;
        this.info = info;
    }
}
