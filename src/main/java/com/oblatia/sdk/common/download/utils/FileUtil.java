package com.oblatia.sdk.common.download.utils;

import com.oblatia.sdk.core.StringUtils;

/**
 * File names for downloads.
 */
public class FileUtil {

    /** The last part of the address's path, without its query. */
    public static String getFileName(String url) {
        return StringUtils.getFileName(url);
    }
}
