/*
 * Reads and changes screen brightness for video playback through static helpers. Two layers are
 * involved. The per-window override lives in the activity's LayoutParams and affects only that
 * window. The global brightness mode lives in Settings.System and is shared with the whole device.
 * All methods are static, so they work without the lazily created singleton that getInstance
 * returns. Reads fall back to a default when a setting is missing.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class VideoBrightManager {
    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialisation makes that creation happen once.
     */
    private static class VideoBrightManagerHolder {

        //内部类中声明并初始化外部类的对象
        public static final VideoBrightManager INSTANCE = new VideoBrightManager();

    }

    //返回外部类对象

    public static VideoBrightManager getInstance() {

        //不主动创建内部类对象（项目中第一次使用才启动创建）

        return VideoBrightManagerHolder.INSTANCE;

    }

    /**
     * 判断是否开启了自动亮度调节
     *
     * @param activity
     */
    public static boolean isAutoBrightnessMode(Activity activity) {
        boolean isAutoBrightnessMode = false;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            // True only when the stored mode equals the automatic constant. Any other value, or a
            // missing setting, gives false.
            isAutoBrightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            isAutoBrightnessMode = false;
            e.printStackTrace();
        }
        return isAutoBrightnessMode;
    }

    /**
     * 获取系统当前亮度
     *
     * @param activity
     * @return screenBrightness 当前屏幕亮度值
     */
    public static int getScreenBrightness(Activity activity) {
        // Stays 0 if the setting is missing, and a caller passing that to setScreenBrightness
        // clears the window override.
        int screenBrightness = 0;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // 未找到的异常处理
            e.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * 设置当前界面屏幕亮度值
     *
     * @param activity
     * @param screenBrightness screenBrightness
     */
    public static void setScreenBrightness(Activity activity, int screenBrightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams mWindowAttributes = activity.getWindow().getAttributes();
        // Maps the 0 to 255 scale onto the window's 0 to 1 range, so 128 becomes about 0.502. Zero
        // or negative gives -1, which removes the override and lets the window follow system
        // brightness.
        mWindowAttributes.screenBrightness = screenBrightness <= 0 ? -1 : screenBrightness / 255f;
        activity.getWindow().setAttributes(mWindowAttributes);
    }

    /**
     * 打开自动亮度调节
     *
     * @param activity
     */
    public static void enableAutoBrightness(Activity activity) {

        // Writes the device-wide setting rather than this window's, so the change outlives the
        // activity.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Notifying on the brightness URI prompts content observers of that setting to re-read it.
        Uri uri = Settings.System.getUriFor("screen_brightness");
        activity.getContentResolver().notifyChange(uri, null);
    }

    /**
     * 关闭自动亮度调节
     *
     * @param activity
     */
    public static void disableAutoBrightness(Activity activity) {

        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Uri uri = Settings.System.getUriFor("screen_brightness");
        activity.getContentResolver().notifyChange(uri, null);
    }

    /**
     * 设置屏幕亮度模式
     *
     * @param mode
     */
    public static void setBrightnessMode(Activity activity, int mode) {

        // Unlike the enable and disable methods, this writes the raw mode value with no check and
        // sends no change notification.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);

    }
}
