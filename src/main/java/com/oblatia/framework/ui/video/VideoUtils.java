package com.oblatia.framework.ui.video;

import java.util.Locale;

/**
 * 视频相关的工具方法
 */
public class VideoUtils {

    /**
     * Formats a play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; a negative
     * time counts as 0. Example: 75000 gives "01:15", 3725000 gives "1:02:05".
     */
    public static String formatTime(long timeMs) {
        long totalSeconds = timeMs <= 0 ? 0 : timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
