package com.quavolix.crsdk.model;

import java.util.List;

/**
 * 待请求的第三方监测链接，以及它们所属的广告（请求失败时上报用，可为空）
 */
public class PingReportModel {
    public CRModel crModel;
    public List<String> ping_urls;

    public PingReportModel(CRModel crModel, List<String> ping_urls) {
        this.crModel = crModel;
        this.ping_urls = ping_urls;
    }
}
