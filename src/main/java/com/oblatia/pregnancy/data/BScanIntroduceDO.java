package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * B 超指标的说明
 */
public class BScanIntroduceDO {
    private List<BScanDO> localBScanListData;

    public List<BScanDO> getLocalBScanListData() {
        return localBScanListData;
    }

    public void setLocalBScanListData(List<BScanDO> localBScanListData) {
        this.localBScanListData = localBScanListData;
    }
}
