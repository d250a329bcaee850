package com.oblatia.framework.biz.download;

/**
 * The older name of {@link com.oblatia.framework.download.DownloadConfig}.
 */
public class DownloadConfig extends com.oblatia.framework.download.DownloadConfig {
}
