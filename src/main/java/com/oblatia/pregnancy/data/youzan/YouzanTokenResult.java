package com.oblatia.pregnancy.data.youzan;

import com.oblatia.pregnancy.data.YouzanTokenDO;

public class YouzanTokenResult {
    private YouzanTokenDO data;

    public YouzanTokenDO getData() {
        return data;
    }
}
