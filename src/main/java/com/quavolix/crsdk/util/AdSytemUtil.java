/*
 * Static helpers for an ad SDK: screen size and dp/pixel conversion, queries for the top activity
 * and the current process, the screen-on state, and capturing, stacking and saving bitmaps. The
 * shared field mApplicationContent is filled only by initialize(), so initialize() must run before
 * any method that reads it; the methods that take a Context or Activity parameter do not use it. A
 * typical bitmap path is saveCustomViewBitmap to capture the window, mergeBitmap or mergeBitmap_TB
 * to stack two images vertically, then saveBitmap to write the result as a PNG.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdSytemUtil {

    /**
     * Application context taken from the framework; it stays null until initialize() runs, and the
     * screen, conversion and power helpers dereference it.
     */
    private static Context mApplicationContent;

    public static void initialize() {
        // Uses the application context rather than whatever context the framework returns, so no
        // Activity is held by this static field.
        mApplicationContent = QuavolixFramework.getContext().getApplicationContext();

    }

    /**
     * Delegates to DeviceUtils with the stored application context, so it depends on initialize()
     * having run.
     */
    public static int dp2pix(int dpValue) {
        return DeviceUtils.dip2px(mApplicationContent, dpValue);
    }

    public static int pix2dp(int screenPix) {
        return DeviceUtils.pxToDp(mApplicationContent, screenPix);
    }
    /**
     * 获取屏幕的宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        // 获得窗口大小、显示尺寸
        return mApplicationContent.getResources()
                .getDisplayMetrics().widthPixels; // 窗口宽度
    }

    /**
     * 获取屏幕的高度，竖屏
     *
     * @return
     */
    public static int getScreenHeight() {
        // 获得窗口大小、显示尺寸
        return mApplicationContent.getResources()
                .getDisplayMetrics().heightPixels; // 窗口高度
    }

    /**
     * 获取包含虚拟导航键的屏幕的高度，竖屏
     *
     * @return
     */
    public static int getScreenHeightWithStatusBar() {
        // 获得窗口大小、显示尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, unlike the resource metrics used by
        // getScreenHeight, which can leave out the navigation bar area.
        WindowManager wm = (WindowManager) mApplicationContent.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }


    public static int getNavigationBarHeight()
    {
        int resourceID=0;
        int navigationBarHeight = 0;
        // Looks up the system dimension by name; getIdentifier returns 0 when it does not exist,
        // so the height then stays 0.
        resourceID=mApplicationContent.getResources().getIdentifier("navigation_bar_height","dimen","android");
        if (resourceID > 0) {
            navigationBarHeight =  mApplicationContent.getResources().getDimensionPixelSize(resourceID);
        }

        return navigationBarHeight;
    }


    /*
     * 获取当前运行的activity的名字
     * */
    public static String getRunningActivityName(Context context) {
        // Returns "" on every missing step, and also when the top task belongs to any package
        // other than "com.velmefen.seeyou", so callers cannot tell those cases apart.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        if (activityManager == null) return "";
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.size() == 0) return "";
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        if (topActivity == null) return "";
        String pkgName = topActivity.getPackageName();
        if (pkgName.equalsIgnoreCase("com.velmefen.seeyou"))
            return topActivity.getClassName();
        else
            return "";
    }


    public static String getCurProcessName(Context context) {

        // Finds this process's name by matching its own pid against the running process list; null
        // is returned when no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    // 获取屏幕状态
    public static boolean powerOn() {
        // Starts as true, so if PowerManager cannot be reached and an exception is swallowed, the
        // screen is reported as on.
        boolean screenState = true;
        try {
            PowerManager pm = (PowerManager) mApplicationContent
                    .getSystemService(Context.POWER_SERVICE);
            screenState = pm.isScreenOn();
        } catch (Exception e) {
        }
        return screenState;
    }

    /**
     * 获取当前视图的截图
     * @param context
     * @return
     */
    public static Bitmap saveCustomViewBitmap(Activity context) throws IOException {


        View dView = context.getWindow().getDecorView();
        // The drawing cache is switched on and left on; the returned bitmap is the decor view's
        // cache rather than a separate copy made here.
        dView.setDrawingCacheEnabled(true);
        Bitmap bmp = dView.getDrawingCache();
        return bmp;
    }

    /**
     * 组合两个图片
     * @param bgd
     * @param fg 下面的图片
     * @return
     */
    public static Bitmap mergeBitmap(Bitmap bgd, Bitmap fg) {
        // Returns null when either bitmap is missing or recycled, so callers must check the
        // result.
        if (bgd == null || bgd.isRecycled() || fg == null || fg.isRecycled()) {
            return null;
        }
        int width = bgd.getWidth();
        // The output takes bgd's width and the sum of both heights; fg keeps its own width.
        // Example: bgd 100x50 and fg 80x30 give a 100x80 bitmap with fg in x 0..80, y 50..80 and
        // the rest unpainted.
        int height = bgd.getHeight() + fg.getHeight();
        // RGB_565 has no alpha channel, so transparency in either source is lost.
        Bitmap newbmp   =   Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(newbmp);

        Rect src1=new Rect(0,0,bgd.getWidth(),bgd.getHeight());//bitmap1显示区域,
        Rect dst1=new Rect(0,0,bgd.getWidth(),bgd.getHeight());//canvas中显示区域尺寸,

        Rect src2=new Rect(0,0,fg.getWidth(),fg.getHeight());//bitmap2显示区域,
        Rect dst2=new Rect(0,bgd.getHeight(),fg.getWidth(),newbmp.getHeight());//canvas中显示区域尺寸,

        cv.drawBitmap(bgd,src1,dst1,null);
        cv.drawBitmap(fg,src2,dst2,null);

        return newbmp;
    }


    public static void saveBitmap(Bitmap bm, Activity activity, String picName) throws IOException {

        // The file goes into the directory given by VideoDownManager.getRecordZipDir under
        // picName; an existing file with that name is overwritten.
        File f = new File(VideoDownManager.getRecordZipDir(activity) + File.separator + picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // The stream is flushed when compress succeeds; a failed compress throws IOException,
            // and the stream is always closed.
            if (bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            } else {
                throw new IOException("Bitmap compress failed: " + f.getPath());
            }

        }catch (FileNotFoundException e) {
            // Both catch blocks log and rethrow the same exception, so the caller still receives
            // the original failure.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 上下拼接两张图片
     * @param fg
     * @param bg
     * @param zoom
     * @return
     */
    public static Bitmap mergeBitmap_TB(Bitmap fg, Bitmap bg,boolean zoom) {
        if (fg == null || fg.isRecycled() || bg == null || bg.isRecycled()) {
            return null;
        }
        // With zoom the target width is the larger of the two widths (upscaling the narrower
        // image); without zoom it is the smaller (downscaling the wider one).
        int width = 0;
        if (zoom){
            //缩放
            if(fg.getWidth()>bg.getWidth()){
                width = fg.getWidth();
            }else{
                width = bg.getWidth();
            }

        }else{
            //不缩放
            if(fg.getWidth()<bg.getWidth()){
                width = fg.getWidth();
            }else{
                width = bg.getWidth();
            }
        }

        // At most one bitmap is rescaled, keeping its aspect ratio. Example without zoom: fg
        // 200x100 and bg 100x300 give width 100, fg scaled to 100x50, total 100x350; with zoom, bg
        // becomes 200x600 and the total is 200x700.
        if (fg.getWidth()!=width){
            float a = 1f * fg.getHeight() / fg.getWidth();
            fg = Bitmap.createScaledBitmap(fg,width,(int)(a * width),false);
        }else{
            if (bg.getWidth()!=width){
                float a = 1f * bg.getHeight() / bg.getWidth();
                bg = Bitmap.createScaledBitmap(bg,width,(int)(a * width),false);
            }
        }
        int height = fg.getHeight() + bg.getHeight();
        // ARGB_8888 keeps transparency, unlike mergeBitmap's RGB_565 output.
        Bitmap newbmp   =   Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);

        Rect src1=new Rect(0,0,fg.getWidth(),fg.getHeight());//bitmap1显示区域,
        Rect dst1=new Rect(0,0,fg.getWidth(),fg.getHeight());//canvas中显示区域尺寸,

        Rect src2=new Rect(0,0,bg.getWidth(),bg.getHeight());//bitmap2显示区域,
        // The bottom image fills the full output width, which after rescaling equals its own
        // width.
        Rect dst2=new Rect(0,fg.getHeight(),width,newbmp.getHeight());//canvas中显示区域尺寸,

        cv.drawBitmap(fg,src1,dst1,null);
        cv.drawBitmap(bg,src2,dst2,null);

        return newbmp;
    }

    /*
     * 获取当前最上面的activity的名字
     * */
    public static String getCurrentTopActivity(Context context) {
        // Same lookup as getRunningActivityName but with no package filter, so the top activity of
        // any app is returned.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if(tasks == null || tasks.isEmpty()){
            return "";
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        if (topActivity == null) {
            return "";
        }
        return topActivity.getClassName();
    }

}
