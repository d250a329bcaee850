package com.oblatia.pregnancy.data;

import java.util.List;

public class BScanIntroduceDO {
    private List<BScanDO> localBScanListData;

    public List<BScanDO> getLocalBScanListData() {
        return localBScanListData;
    }
}
