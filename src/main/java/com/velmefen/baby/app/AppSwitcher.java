package com.velmefen.baby.app;

import com.velmefen.baby.ui.R;

/**
 * Share texts and images of the baby album, taken from the host app's settings.
 */
public class AppSwitcher {

    public static String getDefaultShareImage() {
        return com.oblatia.pregnancy.app.AppSwitcher.getDefaultShareImageUrl();
    }

    /** Appended to Weibo share texts: the app's tag and its download page. */
    public static String getSinaShareSuffix() {
        com.oblatia.pregnancy.tools.base.AppSwitcher app = com.oblatia.pregnancy.tools.base.AppSwitcher.getInstance();
        return app.getShareTag() + " " + app.getDownloadUrl();
    }

    public static String getSinaPhotoShareContent() {
        return BabyApplication.getContext().getString(R.string.baby_sina_photo_share) + getSinaShareSuffix();
    }
}
