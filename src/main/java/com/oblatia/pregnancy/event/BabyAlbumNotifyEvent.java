package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.BabyAlbumNotifyItemDO;

import java.util.List;

/**
 * 宝宝相册通知列表加载结果；列表为空表示没有取到数据
 */
public class BabyAlbumNotifyEvent {
    public List<BabyAlbumNotifyItemDO> notifyList;

    public BabyAlbumNotifyEvent(List<BabyAlbumNotifyItemDO> notifyList) {
        this.notifyList = notifyList;
    }
}
