package com.oblatia.pregnancy.event;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;

/**
 * 夜间模式皮肤包下载状态
 */
public class NightModeDownloadEvent {
    public DownloadStatus status;
    public DownloadConfig config;

    public NightModeDownloadEvent(DownloadStatus status, DownloadConfig config) {
        this.status = status;
        this.config = config;
    }
}
