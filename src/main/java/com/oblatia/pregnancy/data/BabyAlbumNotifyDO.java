package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 宝宝相册动态消息列表
 */
public class BabyAlbumNotifyDO {
    private List<BabyAlbumNotifyItemDO> data;

    public List<BabyAlbumNotifyItemDO> getData() {
        return data;
    }

    public void setData(List<BabyAlbumNotifyItemDO> data) {
        this.data = data;
    }
}
