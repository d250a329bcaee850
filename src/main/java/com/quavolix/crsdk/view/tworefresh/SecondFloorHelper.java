/*
 * A single shared helper that holds the current second floor ad model and stores per-plan state in
 * SPUtil user params. It keeps the remaining show count and the day timestamp per plan, plus a
 * launch-preload flag and the version of the resource package. setInfo loads a model and
 * reconciles its count with the stored one. isShowAD gates on the recommend-tab listener and the
 * count, and subtractADcount spends one show and stores it. init downloads and unzips the resource
 * zip only when its url differs from the stored version. The image url and height getters feed
 * SecondFloorAdView3.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.android.react.zip.ReactZipManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Calendar;

public class SecondFloorHelper {
    private static final String TAG = "SecondFloorADHelper";
    /**
     * Null until setInfo gets a non-null model and again after clear; the getters then return ""
     * and isShowAD returns false.
     */
    private CRModel mADModel;
    private final static String KEY_SECOND_FLOOR_VERSION = "KEY_SECOND_FLOOR_VERSION";
    /**
     * The time and count keys get the plan id appended, so each plan keeps its own entries.
     */
    private final static String KEY_SECOND_FLOOR_AD_DAYS_REQUEST_TIME = "KEY_SECOND_FLOOR_AD_DAYS_REQUEST_TIME";
    private final static String KEY_SECOND_FLOOR_AD_SHOWTIMES = "KEY_SECOND_FLOOR_AD_SHOWTIMES";
    private final static String KEY_SECOND_FLOOR_LUANCH_PRELOAD = "KEY_SECOND_FLOOR_LUANCH_PRELOAD";
    /**
     * Overwritten by every getADLoadImgHi call.
     */
    private int mADImgHi = 0;

    /**
     * Always returns the one holder instance. The JVM creates it when the holder class is first
     * used.
     */
    public static SecondFloorHelper newInstance() {
        return SecondFloorADHelperHolder.mInstance;
    }

    public static interface IHomeTabCurrentSelectListener {
        /**
         * 第二屏广告显示时 tab是否在推荐tab
         *
         * @return
         */
        boolean isInRecommendTab();
    }

    public void setHomeTabSelectListener(IHomeTabCurrentSelectListener listener) {
        this.listener = listener;
    }

    IHomeTabCurrentSelectListener listener;

    /**
     * False without a listener, so isShowAD stays false until setHomeTabSelectListener is called.
     */
    protected boolean isInRecommend() {
        if(listener != null){
            return listener.isInRecommendTab();
        }
        return false;
    }

    private static final class SecondFloorADHelperHolder {
        private static final SecondFloorHelper mInstance = new SecondFloorHelper();
    }


    /**
     * For daily caps (times_type 1), the stored count is used only within the same day as the
     * saved time. On a new day the time is reset and the server's show_times is kept and stored. Other types
     * always take the stored count, or the server value if none is stored.
     */
    public void setInfo(CRModel ADModel) {
        if (ADModel != null) {
            mADModel = ADModel;
            // 处理保存应用启动时是否预加载资源包
            if (mADModel.custom != null) {
                // Only written when custom is present; otherwise the stored flag keeps its earlier
                // value.
                setAdLuanchPreLoad(mADModel.custom.preLoad());
            }
            // Example for type 1: the first call stores the time and keeps the server value of 3.
            // After one subtractADcount, 2 is stored, and a later call the same day restores 2. A
            // call on the next day stores a new time and writes 3 back.
            if (mADModel.getTimes_type() == 1) {
                long lastSaveDTime = getLastSavedDTime(mADModel.planid);
                if (lastSaveDTime == 0) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    setLastSavedDTime(mADModel.planid, currentTime);
                } else {
                    if (isInOneDayCache(lastSaveDTime)) {
                        mADModel.show_times = getShowTimes(mADModel.planid, mADModel.show_times);
                    } else {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        setLastSavedDTime(mADModel.planid, currentTime);
                        setShowTimes(mADModel.planid, mADModel.show_times);
                    }
                }
            } else {
                mADModel.show_times = getShowTimes(mADModel.planid, mADModel.show_times);
            }

        }

    }

    /**
     * 初始化ZIP 包
     *
     * @param url       ZIP的文件地址
     * @param callBack  回调信息
     */
    public void init(final String url, final DLTaskListener callBack) {
        // newVersion stores the url as the current version before the download runs. A failed
        // download clears it, so the same url is tried again on a later call.
        if (!TextUtils.isEmpty(url) && newVersion(url)) {
            // Direct children of the target directory are deleted before the new package downloads
            // into it.
            final String dirPath = VideoDownManager.getSecondFloorDir(QuavolixFramework.getContext());
            File file = new File(dirPath);
            if(file.exists()&&file.listFiles().length>0) {
                File[] lists = file.listFiles();
                for (File f : lists) {
                    f.delete();
                }
            }
            // onFinish unzips into the same directory before forwarding, and a null file forwards
            // nothing. onError also clears the stored version, and onStart is passed through.
            DLManager.getInstance(QuavolixFramework.getContext()).download(url, "", dirPath, true, new DLTaskListener() {
                @Override
                public void onFinish(File file) {
                    super.onFinish(file);
                    if (file != null) {
                        ReactZipManager.getInstance().unzip(url, file,dirPath);
                        if (callBack != null) {
                            callBack.onFinish(file);
                        }

                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    setTwoRefreshVersion("");
                    if (callBack != null) {
                        callBack.onError(error);
                    }
                }

                @Override
                public void onStart(String id, String ex) {
                    super.onStart(id, ex);
                    if (callBack != null) {
                        callBack.onStart(id, ex);
                    }
                }
            });
        }
    }

    /**
     * 设置二次刷新版本
     */
    public void setTwoRefreshVersion(String version) {
        SPUtil.setUserParam(KEY_SECOND_FLOOR_VERSION, version);
    }
    //二次刷新版本判断
    public boolean newVersion(String newVersion) {
        // Compared case-insensitively. Because a true result stores the new value, two calls with
        // the same url return true and then false.
        String oldVersion = (String) SPUtil.getUserParam(KEY_SECOND_FLOOR_VERSION, "");
        if (!TextUtils.isEmpty(oldVersion) && oldVersion.equalsIgnoreCase(newVersion)) {
            return false;
        } else {
            setTwoRefreshVersion(newVersion);
            return true;
        }
    }


    /**
     * 保存一天请求的时间
     */
    private void setLastSavedDTime(String planId, long lastSaveDTime) {
        SPUtil.setUserParam(KEY_SECOND_FLOOR_AD_DAYS_REQUEST_TIME + planId, lastSaveDTime);
    }

    /**
     * 获取上次保存的请求时间，未保存时为0
     */
    private long getLastSavedDTime(String planId) {
        // The default 0l means nothing has been stored for this plan.
        return (long) SPUtil.getUserParam(KEY_SECOND_FLOOR_AD_DAYS_REQUEST_TIME + planId, 0l);
    }

    private void setAdLuanchPreLoad(boolean preload) {
        SPUtil.setUserParam(KEY_SECOND_FLOOR_LUANCH_PRELOAD, preload);
    }

    public boolean adLuanchPreload() {
        // True when never stored.
        return (boolean) SPUtil.getUserParam(KEY_SECOND_FLOOR_LUANCH_PRELOAD, true);
    }

    public String getADOpenUrl(Context context) {
        return mADModel != null ? mADModel.getAttr_text() : "";
    }


    public String getADLoadImg(Context context) {
        if (mADModel != null && mADModel.getImages() != null && mADModel.getImages().size() > 0)
            return mADModel.getImages().get(0);
        return "";
    }

    /**
     * Scales the image to screen width. Example: url size 750x1500 on a 1080 px screen gives
     * 1080·1500/750 = 2160. Multiplying before dividing keeps integer precision. The 200 dp
     * fallback is used when the url is empty or its size can't be read.
     */
    private int compuateADLoadImgHi(Context context, String ADImgUrl) {
        int defaultHi = DeviceUtils.dip2px(context, 200);
        if (!StringUtils.isNull(ADImgUrl)) {
            int screenWidth = DeviceUtils.getScreenWidth(context);
            // 从图片地址解析原图宽高，以屏幕宽度适配全屏
            int[] subWidthHeight = UrlUtil.getImageSize(ADImgUrl);
            if (subWidthHeight != null && subWidthHeight.length > 1) {
                int imgWidth = subWidthHeight[0];
                int imgHi = subWidthHeight[1];
                defaultHi = (screenWidth * imgHi / imgWidth);
            }
        }
        return defaultHi;
    }

    /**
     * 获取广告资源高度
     *
     * @param context
     * @return
     */
    public int getADLoadImgHi(Context context) {
        return getADLoadImgHi(context, getADLoadImg(context));
    }

    /**
     * 获取广告资源高度
     *
     * @return
     */
    public int getADLoadImgHi(Context context, String mADImgUrl) {
        int defaultHi = DeviceUtils.dip2px(context, 200);
        mADImgHi = compuateADLoadImgHi(context, mADImgUrl);
        if (mADImgHi < defaultHi) {
            mADImgHi = defaultHi;
        }
        return mADImgHi;
    }

    /**
     * 检查广告是否可展示
     *
     */
    public boolean isShowAD() {
        // Type 0 always shows. Type 1 and every other type show only while show_times is above
        // zero.
        boolean isShowAD = false;
        if (mADModel != null && isInRecommend()) {
            if (mADModel.getTimes_type() == 0) {//每次显示都请求
                isShowAD = true;
            } else if (mADModel.getTimes_type() == 1) {//每天最多显示
                if(mADModel.show_times>0){
                    isShowAD = true;
                }
            } else {//按总时间最大展现
                if (mADModel.show_times > 0) {// 展示次数 >0 才表示有效
                    isShowAD = true;
                }
            }
        }
        return isShowAD;
    }


    /**
     * 清空广告变量，注意！切勿在业务逻辑中使用
     */
    public void clear() {
        // Calls delete on the second-floor directory itself, not on its contents.
        mADModel = null;
        String dirPath = VideoDownManager.getSecondFloorDir(QuavolixFramework.getContext());
        File file = new File(dirPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 消耗一次广告剩余次数
     *
     */
    public void subtractADcount(Context context) {
        if (mADModel != null && context != null) {
            // No floor at zero. A negative count still reads as exhausted in isShowAD.
            mADModel.show_times--;
            LogUtils.d(TAG, "mADModel.show_times:" + mADModel.show_times);
            setShowTimes(mADModel.planid, mADModel.show_times);
        }
    }


    protected int getShowTimes(String planid, int defaultVal) {
        return (int) SPUtil.getUserParam(KEY_SECOND_FLOOR_AD_SHOWTIMES + planid, defaultVal);
    }

    protected void setShowTimes(String planid, int lastSaveDTime) {
        SPUtil.setUserParam(KEY_SECOND_FLOOR_AD_SHOWTIMES + planid, lastSaveDTime);
    }

    /**
     * Only year, month and day of month decide the result; hour and minute are only logged.
     * Example: saved on the 5th at 23:59 gives true on the 5th and false on the 6th, since 6 − 5 =
     * 1.
     */
    public boolean isInOneDayCache(long cacheTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cacheTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;// 0代表1月
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;// 0代表1月
        int nowDay = calendar.get(Calendar.DATE);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        LogUtils.d(TAG, "当前时间：" + nowYear + "-" + nowMonth + "-" + nowDay + " " + nowHour + ":" + nowMinute);
        LogUtils.d(TAG, "上次的缓存时间：" + year + "-" + month + "-" + day + " " + hour + ":" + minute);
        if (nowYear == year && month == nowMonth && (nowDay - day) < 1) {
            return true;
        } else {
            return false;
        }
    }

}
