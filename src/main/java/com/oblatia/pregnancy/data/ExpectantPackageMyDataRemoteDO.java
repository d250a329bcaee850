package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 服务器上的我的待产包统计
 */
public class ExpectantPackageMyDataRemoteDO {
    private List<ExpectantPackageMyDataDO> list;

    public List<ExpectantPackageMyDataDO> getList() {
        return list;
    }

    public void setList(List<ExpectantPackageMyDataDO> list) {
        this.list = list;
    }
}
