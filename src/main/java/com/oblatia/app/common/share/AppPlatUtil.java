package com.oblatia.app.common.share;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;

/**
 * Which of the maker's apps runs, by its platform app id: "0"/"1" the main app, "2"/"8" the
 * secondary (pregnancy) apps, "4" the tertiary (slim) app.
 */
public class AppPlatUtil {

    private static String appId() {
        UtilSaver saver = BeanManager.getInstance();
        String id = saver == null ? null : saver.getPlatFormAppId();
        return id == null ? "" : id;
    }

    public static boolean isMainApp() {
        String id = appId();
        return "0".equals(id) || "1".equals(id);
    }

    public static boolean isSecondaryApp() {
        String id = appId();
        return "2".equals(id) || "8".equals(id);
    }

    public static boolean isTertiaryApp() {
        return "4".equals(appId());
    }

    /** Shares to Weibo of the main app mention the app's account. */
    public static boolean needsWeiboMention() {
        return isMainApp();
    }
}
