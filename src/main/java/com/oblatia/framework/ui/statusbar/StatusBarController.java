/*
 * Decides the status bar background color and icon contrast for an activity from a shared
 * StatusbarConfig. setConfig stores the config and posts a skin update event. applyStatusBar skips
 * pages whose class name is whitelisted, takes a per-page color or the global color and alpha, and
 * passes them to applyStatusBarColors. Below Android M that method only recolors the bar; from M
 * on it also turns dark icons on for white. Dark icons go through setDarkModeCompat, which tries
 * the isMiuiRom and isMeizuRom paths, then the standard light-status-bar flag, caching the ROM
 * checks in a preferences file; most public methods catch and print exceptions and return a
 * default.
 */
package com.oblatia.framework.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtilEx;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class StatusBarController {

    private static final String TAG = "StatusBarController";

    private static StatusBarController instance;


    /**
     * Null until setConfig is called; every getter then returns its default.
     */
    private StatusbarConfig config;

    /**
     * Holds is_miui, miui_version and is_meizu once detected, so later calls read the cache
     * instead of build.prop or reflection.
     */
    private SharedPreferencesUtilEx prefs = new SharedPreferencesUtilEx(QuavolixFramework.getContext(), "status_sp_file", false);


    public static synchronized StatusBarController getInstance() {
        if (instance == null) {
            synchronized (StatusBarController.class) {
                if (instance == null) {
                    instance = new StatusBarController();
                }
            }
        }
        return instance;
    }


    public static StatusBarController a() {
        return getInstance();
    }

    /**
     * 设置statusbar配置
     */
    public void setConfig(StatusbarConfig d) {
        try {
            // Assigned before the event is posted, so code reacting to SkinUpdateEvent reads the
            // new config; passing null makes hasConfig false.
            this.config = d;
            EventBus.getDefault().post(new SkinUpdateEvent(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StatusbarConfig getConfig() {
        return config;
    }

    /**
     * 判断是否有statusbar配置<br>
     *     有配置才能使用状态栏动态修改接口
     */
    public boolean hasConfig(){
        return config != null;
    }

    /**
     * 获取状态栏颜色，默认为白色
     */
    public int getColor() {
        int r = Color.WHITE;
        try {
            if (hasConfig()) {
                r = config.getColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 获取状体栏透明度，无配置时返回-1
     */
    public int getAlpha(){
        // -1 is also opaque white as a color int, the same value as Color.WHITE and
        // Color.parseColor("#ffffff"), so applyStatusBarColors treats a missing alpha exactly like
        // a white one.
        int r = -1;
        try {
            if (hasConfig()) {
                r = config.getAlpha();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 判断状体栏是否为深色模式（与暗色区分，深色指颜色值）<br>
     *     需要结合{@link #setDarkMode(Activity, boolean)}一起使用
     * @see #setDarkMode(Activity, boolean)
     */
    public boolean isDarkMode(){
        boolean r = false;
        try {
            if (hasConfig()) {
                r = config.isDarkMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 页面是否在白名单中
     */
    public boolean isInWhitelist(String pageName) {
        boolean r = false;
        try {
            // Exact, case-sensitive lookup; applyStatusBar passes the fully qualified activity
            // class name.
            if (!StringUtils.isEmpty(pageName) && hasConfig() && config.getWhitelist()!=null && config.getWhitelist().contains(pageName)) {
                r = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 获取指定页面状态栏颜色，没有指定页面则返回0，出错返回-1
     */
    public int getColorFor(String pageName) {
        int r = 0;
        try {
            // Linear scan with equals that returns the first match. A page mapped to 0 reads as
            // unmapped, and a null key or value met on the way throws, giving -1.
            if (!StringUtils.isEmpty(pageName) && hasConfig() && config.getPageColors()!=null) {
                Set<Map.Entry<String, Integer>> es = config.getPageColors().entrySet();
                String pn;
                for (Map.Entry<String, Integer> entry : es) {
                    pn = entry.getKey();
                    int value = entry.getValue();
                    if (pn.equals(pageName)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = -1;
        }
        return r;
    }

    /**
     * 判断指定页面状态栏是否为深色模式<br>
     *     需要结合{@link #setDarkMode(Activity, boolean)}一起使用
     * @see #setDarkMode(Activity, boolean)
     */
    public boolean isDarkModeFor(String pageName){
        boolean r = false;
        try {
            // Same scan as getColorFor; a null Boolean throws on unboxing and gives false.
            if (!StringUtils.isEmpty(pageName) && hasConfig() && config.getPageDarkModes()!=null) {
                Set<Map.Entry<String, Boolean>> es = config.getPageDarkModes().entrySet();
                String pn;
                for (Map.Entry<String, Boolean> entry : es) {
                    pn = entry.getKey();
                    boolean value = entry.getValue();
                    if (pn.equals(pageName)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * 系统版本为4.4及以下时，忽略<br>
     * 修改策略：<br>
     *     系统版本高于4.4时，使用本接口提供的方法进行修改<br>
     * @see #setStatusBarColor(Activity, int)
     * @see #setDarkModeCompat(Activity, boolean)
     */
    public void applyStatusBar(Activity activity){
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                // Only the global dark mode flag gates this; per-page values from isDarkModeFor
                // are not read here.
                if (getInstance().hasConfig() && getInstance().isDarkMode() ) {
                    // 有配置且为深色模式才修改状态栏
                    String pageName = activity.getClass().getName();

                    if (!getInstance().isInWhitelist(pageName)) {
                        // 不存在白名单中，才修改状态栏颜色

                        int alpha = 0;
                        // A per-page color is applied with alpha 0; only an unmapped page (0)
                        // takes the global color and alpha. A lookup error returns -1, which is
                        // applied as white.
                        int color = getInstance().getColorFor(pageName);;
                        if (color == 0) {
                            // 未设置当前页面状态颜色，所以使用全局颜色
                            color = getInstance().getColor();
                            alpha = getInstance().getAlpha();
                        }

                        applyStatusBarColors(activity, color, alpha);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在适当的场合会重新修改状体栏颜色<br>
     *     当alpha为透明模式或者不是白色时，修改全局颜色<br>
     */
    public void applyStatusBarColors(Activity activity, int statusColor, int alpha){
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                // Below M, a non-zero, non-white alpha wins, and with alpha 0 the color is used
                // unless it is white. Example: alpha 0xFF333333 with white paints 0xFF333333;
                // alpha 0 with white, or alpha -1, changes nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (alpha != 0 && alpha != Color.parseColor("#ffffff")) {
                        // 优先使用bar alpha颜色值
                        setStatusBarColor(activity, alpha);
                    } else if (alpha == 0 && statusColor != Color.parseColor("#ffffff")){
                        // 非白色才修改颜色
                        setStatusBarColor(activity, statusColor);
                    }
                } else {
                    // From M on, alpha is ignored; white also turns dark icons on and any other
                    // color turns them off. A color of 0 leaves the background as is but still
                    // turns dark icons off.
                    setStatusBarColor(activity, statusColor);
                    if (statusColor==Color.parseColor("#ffffff")) {
                        setDarkMode(activity, true);
                    } else {
                        setDarkMode(activity, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置<b>深色模式</b>。<br>
     *     当目标版本为>=23时，则系统会自动采用最新方法修改状态栏为深色模式<br>
     *     当目标版本为<23时，建议结合{@link #isDarkMode()}或者{@link #isDarkModeFor(String)}使用
     * @param enable
     *            true启动，false关闭
     */
    @Deprecated
    public boolean setDarkMode(Activity activity, boolean enable) {
        return setDarkModeCompat(activity, enable);
    }

    /**
     * 设置状态栏背景颜色<br>
     *     4.4及以下忽略此方法<br>
     * @param color
     *            设置颜色，为0时忽略
     */
    @Deprecated
    public boolean setStatusBarColor(Activity activity, int color) {
        boolean r = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (color != 0) {
                    // Returns false when skipped by API level or a zero color, otherwise the
                    // result of StatusBarUtil.setColor.
                    r = StatusBarUtil.setColor(activity, color, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 设置状态栏颜色: color from Android M on (white also turns the dark icons on), and
     * alphaColor below M, where the icons stay white, so a white page passes a dark alphaColor.
     */
    public void setStatusBarColor(Activity activity, int color, int alphaColor) {
        applyStatusBarColors(activity, color, alphaColor);
    }

    public void a(Activity activity, int color, int alphaColor) {
        setStatusBarColor(activity, color, alphaColor);
    }

    /**
     * 状态栏半透明（内容画到状态栏下面）：on 加上，off 去掉
     */
    public void setTranslucentStatus(Activity activity, boolean on) {
        // Accepts API 19 itself, where the translucent flag first exists, while the other methods
        // need a level above KITKAT.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 使用全局配置重新设置状态栏
     */
    @Deprecated
    public void refreshStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Not gated on hasConfig: with no config, color is white and alpha -1, so below M
                // nothing changes and from M on the bar turns white with dark icons.
                applyStatusBarColors(activity, this.getInstance().getColor(), this.getInstance().getAlpha());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The is_miui cache is filled on the first call from build.prop in the system root directory,
     * and any of the three properties named by the constants below sets it true. A read failure
     * returns false without caching, so the next call retries.
     */
    private boolean isMiuiRom(Context context) {
        boolean r = false;
        try {

            // 系统属性只获取一次,存sp
            if (!prefs.contains3(context,"is_miui")) {
                Properties prop = new Properties();
                FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                try {
                    prop.load(in);
                } finally {
                    in.close();
                }
                if (prop.getProperty(MIUI_VERSION_CODE_PROP, null) != null
                        || prop.getProperty(MIUI_VERSION_NAME_PROP, null) != null
                        || prop.getProperty(MIUI_STORAGE_PROP, null) != null) {
                    r = true;
                } else {
                    r = false;
                }
                prefs.putBoolean("is_miui", r);


                // Cached for setMiuiDarkMode; when the name is blank nothing is stored, and
                // getMiuiVersion returns an empty string.
                String miuiVersion = prop.getProperty(MIUI_VERSION_NAME_PROP, null);
                if (!StringUtils.isBlank(miuiVersion)) {
                    prefs.putString("miui_version", miuiVersion);
                }

            } else {
                r = prefs.getBoolean("is_miui",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    private String getMiuiVersion(Context context) {
        String version = prefs.getString("miui_version","");
        return version;
    }

    private boolean isMeizuRom(Context context) {
        boolean r = false;
        try {
            if (!prefs.contains3(context, "is_meizu")) {
                // getMethod throws when hasSmartBar is missing, so a negative result is returned
                // as false but never cached and the lookup repeats on each call; only a positive
                // result is stored.
                Method meizuSmart = Build.class.getMethod("hasSmartBar");
                if (meizuSmart != null) {
                    r = true;
                } else {
                    r = false;
                }
                prefs.putBoolean("is_meizu", r);
            } else {
                r = prefs.getBoolean("is_meizu",false);
            }
        } catch (Exception e) {
            r = false;
        }
        return r;
    }

    private boolean setMiuiDarkMode(Activity activity, boolean checked) {
        boolean r = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            String version = getMiuiVersion(activity.getApplicationContext());
            // A cached version name of V9, in any case, uses the standard light-status-bar flag.
            // Other versions use the window extension reached by reflection, and any reflective
            // failure returns false.
            if (!StringUtils.isBlank(version) && version.equalsIgnoreCase("V9")) {
                // MIUI V9 使用系统接口设置浅色状态栏
                if (checked) {
                    Window window = activity.getWindow();
                    // The light-status-bar flag only takes effect when the window draws the bar
                    // background and the translucent flag is off.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // setSystemUiVisibility replaces the whole flag set, so other visibility flags
                    // on the decor view are cleared both here and on the off path.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }else {
                int darkModeFlag = 0;
                String clazzName = "android.view.MiuiWindowManager$LayoutParams";
                Class<?> layoutParams = Class.forName(clazzName);
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The dark-mode bit is passed as the second argument every time and as the first
                // only when checked, so the same bit is switched on or off.
                extraFlagField.invoke(activity.getWindow(), checked ? darkModeFlag : 0, darkModeFlag);

            }
        } catch (Exception e) {
            // 反射异常
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * @return 不存在该接口时返回false
     */
    private boolean setMeizuDarkMode(Activity activity, boolean checked) {
        boolean r = true;
        if (activity != null) {
            Field darkFlag = null;
            Field meizuFlags = null;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            try {
                darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static field, hence getInt(null); the flags are edited on the
                // window attributes and written back with setAttributes. Example with bit 0b0010:
                // 0b0100 becomes 0b0110 when checked, and 0b0110 becomes 0b0100 when not.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (checked) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);

            } catch (Exception e) {
                r = false;
            }
        } else {
            r = false;
        }
        return r;
    }

    /**
     * 系统版本为4.4及以下，返回false
     */
    @Deprecated
    public boolean setDarkModeCompat(Activity activity, boolean checked) {
        boolean r = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Vendor checks come first at any API level, so a device matched by isMiuiRom or
                // isMeizuRom never reaches the standard path. On API 20 to 22 without either
                // match, nothing is done and false is returned.
                if (isMiuiRom(activity.getApplicationContext())) {
                    // 优先判断是否为miui
                    r = setMiuiDarkMode(activity, checked);
                } else if (isMeizuRom(activity.getApplicationContext())) {
                    r = setMeizuDarkMode(activity, checked);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checked) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                    r = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * build.prop keys read by isMiuiRom; the name key also supplies the cached version.
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
}
