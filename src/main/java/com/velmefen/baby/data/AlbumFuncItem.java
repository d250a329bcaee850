package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 相册首页功能入口：标题、跳转类型（1 云相册、2 大事记、3 打印、4 亲友、5-7 其他）、链接、排序和亲友是否可见。
 */
public class AlbumFuncItem extends BaseDO {
    private long userId;
    public String title;
    public int jump_type;
    public String jump_url;
    public long sort;
    public int relative_show;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
