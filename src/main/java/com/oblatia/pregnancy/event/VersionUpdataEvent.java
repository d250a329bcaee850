package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.VersionUpdate;

/**
 * 版本检查结果；versionInfo为空表示无新版本，from为发起检查的位置（0启动，2关于页）
 */
public class VersionUpdataEvent {
    public VersionUpdate versionInfo;
    public int from;

    public VersionUpdataEvent(VersionUpdate versionInfo, int from) {
        this.versionInfo = versionInfo;
        this.from = from;
    }
}
