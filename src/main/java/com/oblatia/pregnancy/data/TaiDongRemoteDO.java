package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 同步到服务器的胎动记录
 */
public class TaiDongRemoteDO {
    private List<TaiDongRemoteItemDO> list;

    public List<TaiDongRemoteItemDO> getList() {
        return list;
    }

    public void setList(List<TaiDongRemoteItemDO> list) {
        this.list = list;
    }
}
