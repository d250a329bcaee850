/*
 * Keeps one persisted flag in shared preferences that reads true until resetFirstInsertPhoto
 * stores false; nothing here sets it back to true.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;

/**
 * 发帖辅助工具类
 */

public class PublishTopicHelper {

    private PublishTopicHelper() {
    }

    /**
     * 记录编辑器已插过图，之后不再算作「首次插图」
     */
    public static void resetFirstInsertPhoto() {
        SharedPreferencesUtil.saveBoolean(QuavolixFramework.getContext(), "publish_first_insert_photo", false);
    }

    /**
     * 编辑器是否首次插图
     */
    public static boolean isFirstInsertPhoto() {
        // Defaults to true when the key was never saved.
        return SharedPreferencesUtil.getBoolean(QuavolixFramework.getContext(), "publish_first_insert_photo", true);
    }
}
