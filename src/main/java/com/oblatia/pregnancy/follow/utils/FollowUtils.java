package com.oblatia.pregnancy.follow.utils;

import android.content.Context;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * 关注模块的数字格式与图片尺寸
 */
public class FollowUtils {

    private FollowUtils() {
    }

    /**
     * 人数、话题数：一万以上以“万”计，如 12345 为 "1.2万"
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenth = count / 1000;
        return tenth % 10 == 0 ? (tenth / 10) + "万" : (tenth / 10) + "." + (tenth % 10) + "万";
    }

    /**
     * 动态列表里分享图片的边长
     */
    public static int getDynamicShareImageSize(Context context) {
        return DeviceUtils.dp2px(context, 60);
    }

    /**
     * 关注首页里分享图片的边长
     */
    public static int getHomeShareImageSize(Context context) {
        return DeviceUtils.dp2px(context, 50);
    }

    /**
     * 头像的边长
     */
    public static int getAvatarSize(Context context) {
        return DeviceUtils.dp2px(context, 40);
    }

    /**
     * 好友列表里头像的边长
     */
    public static int getFriendAvatarSize(Context context) {
        return DeviceUtils.dp2px(context, 45);
    }
}
