/*
 * Formats counts and durations into short display strings.
 */
package com.oblatia.pregnancy.tools.utils;

import com.oblatia.sdk.core.StringUtils;

public class FormatUtil {

    /**
     * Five or more characters drop the last four digits and append 万, truncating: 123456 gives
     * "12万" and 9999 stays "9999".
     */
    public static String formatCount(int count) {
        String mFormatCount = String.valueOf(count);
        int length = mFormatCount.length();
        if (mFormatCount.length() >= 5) {
            mFormatCount = mFormatCount.substring(0, length - 4);
            mFormatCount = StringUtils.concat(mFormatCount, "万");
        }
        return mFormatCount;
    }

    /**
     * Takes seconds; zero or negative gives "00:00". Hours appear unpadded only when above zero:
     * 3725 gives "1:02:05", 65 gives "01:05".
     */
    public static String formatDuration(long duration) {
        String time = "00:00";
        if (duration > 0) {
            StringBuffer buffer = new StringBuffer();
            int sec = (int) (duration / 1 % 60);
            int min = (int) (duration / 60 % 60);
            int hour = (int) (duration / 3600);
            if (hour > 0) {
                buffer.append(hour).append(":");
            }

            if (min < 10) {
                buffer.append("0").append(min).append(":");
            } else {
                buffer.append(min).append(":");
            }

            if (sec < 10) {
                buffer.append("0").append(sec);
            } else {
                buffer.append(sec);
            }
            time = buffer.toString();
            if (StringUtils.isNull(time)) {
                time = "00:00";
            }
        }
        return time;
    }
}
