// Stand-in for Alibaba Baichuan's AlibcShowParams: how a trade page is shown.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String clientType;
    private String backUrl;
    private String degradeUrl;
    private AlibcFailModeType nativeOpenFailedMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }
}
