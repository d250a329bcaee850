package com.oblatia.app.common.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * The sizes, in pixels, of the icons and avatars of the lists.
 */
public class ImageUtils {

    private static int dp(Context context, int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getListIconHeight40(Context context) {
        return dp(context, 40);
    }

    public static int getListIconHeight50(Context context) {
        return dp(context, 50);
    }

    public static int getListIconHeight64(Context context) {
        return dp(context, 64);
    }

    /** An avatar in a message list. */
    public static int getAvatarSize(Context context) {
        return dp(context, 40);
    }

    /** A head picture in a message list. */
    public static int getHeadPicSize(Context context) {
        return dp(context, 48);
    }
}
