package com.oblatia.pregnancy.data;

import java.util.List;

public class BabyAlbumNotifyDO {
    private List<BabyAlbumNotifyItemDO> data;

    public List<BabyAlbumNotifyItemDO> getData() {
        return data;
    }
}
