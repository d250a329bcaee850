package com.oblatia.pregnancy.data;

import java.util.List;

public class TaiDongRemoteDO {
    private List<TaiDongRemoteItemDO> list;

    public List<TaiDongRemoteItemDO> getList() {
        return list;
    }
}
