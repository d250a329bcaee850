/*
 * Decides whether an interstitial ad may be shown and opens it in its own activity. Both public
 * entry points reject a missing ad and check the per-ad show limits kept in the insert_screen_file
 * preferences. They then open the dialog at once for trigger_type 1, or only after the first image
 * has loaded. showInsertDialog adds two more gates, the foreground activity for SCREEN_INSERT
 * requests and a new-version flag, then records the show and routes the dialog's callbacks to
 * analytics, CRController and the caller's listener. The flag changes only through EventBus events
 * delivered between onCreate and onDestory.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.oblatia.framework.common.AppId;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class InsertCRManager extends BaseManager {

    private final static String TAG = "InsertCRManager";
    /**
     * Holds the last Integer received over EventBus; while it is 1 every dialog is suppressed, and
     * other values let it through.
     */
    private int hasNewVersion = 0;

    public InsertCRManager(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The check keeps a repeated onCreate from registering the same instance a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestory(Activity activity) {
        super.onDestory(activity);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted Integer; a null event leaves the
     * previous value in place.
     */
    public void onEventMainThread(Integer isHasNewVersion) {
        if (isHasNewVersion != null) {
            hasNewVersion = isHasNewVersion;
        }
    }

    /**
     * 处理插屏广告的展示
     */
    public void handleShowInsertAD(final CRRequestConfig crRequestConfig, final CRModel admodel) {
        // Both entry points follow the same order. The show-count check runs first, and the show
        // is counted only when the dialog is actually opened.
        try {
            if (admodel == null) {
                LogUtils.log(TAG, "缓存里找不到插屏广告: " + crRequestConfig.getCr_id());
                return;
            }
            //查看控制显示次数
            if (isOverShowedCount(admodel)) {
                LogUtils.log(TAG, "显示过了,或者超过显示次数,不进行处理");
                return;
            }
            String imgUrl = null;
            // trigger_type 1 opens the dialog without loading any image first.
            if (admodel.trigger_type == 1) {
                showInsertDialog(crRequestConfig, admodel);
                return;
            }
            // Only the first image is loaded; with no image list or an empty URL, nothing is
            // shown.
            if (admodel.getImages() != null && admodel.getImages().size() != 0) {
                imgUrl = admodel.getImages().get(0);
            }
            if (StringUtils.isEmpty(imgUrl)) {
                return;
            }
            // Only the success of the load matters here: the dialog opens in onSuccess, which may
            // run after this method has returned, so the surrounding try block does not cover it.
            ImageLoader.getInstance().loadImage(null, imgUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... obj) {
                    showInsertDialog(crRequestConfig, admodel);
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                // A failed image load means nothing is shown, and the show is not counted.
                @Override
                public void onFail(String url, Object... obj) {

                }

                @Override
                public void onExtend(Object... obj) {
                }
            });
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets no signal that nothing was
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * 视频Tab插屏广告处理
     */
    public void videoTabInsert(final CRRequestConfig crRequestConfig, final CRModel admodel) {
        // Runs the same checks in the same order as handleShowInsertAD, so a change to one path
        // needs the same change here to keep both in step.
        try {
            if (admodel == null) {
                LogUtils.log(TAG, "缓存里找不到插屏广告: " + crRequestConfig.getCr_id());
                return;
            }
            //查看控制显示次数
            if (isOverShowedCount(admodel)) {
                LogUtils.log(TAG, "显示过了,或者超过显示次数,不进行处理");
                return;
            }
            String imgUrl = null;
            if (admodel.trigger_type == 1) {
                showInsertDialog(crRequestConfig, admodel);
                return;
            }
            if (admodel.getImages() != null && admodel.getImages().size() != 0) {
                imgUrl = admodel.getImages().get(0);
            }
            if (StringUtils.isEmpty(imgUrl)) {
                return;
            }
            ImageLoader.getInstance().loadImage(null, imgUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... obj) {
                    showInsertDialog(crRequestConfig, admodel);
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onFail(String url, Object... obj) {

                }

                @Override
                public void onExtend(Object... obj) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, meaning skip, when the foreground activity is unknown or is not the main
     * activity. The expected class name depends on AppId: an id of 1 or less selects the first
     * name. The comparison ignores case.
     */
    private boolean ignore() {
        String topActivity = AdSytemUtil.getCurrentTopActivity(mContext);
        if (TextUtils.isEmpty(topActivity)) {
            return true;
        }
        if (topActivity.equalsIgnoreCase(AppId.getAppId() <= 1
                ? "com.velmefen.seeyou.ui.activity.main.SeeyouActivity"
                : "com.oblatia.pregnancy.ui.main.MainActivity")) {
            return false;
        }
        return true;
    }

    private void showInsertDialog(final CRRequestConfig crRequestConfig, final CRModel admodel) {
        // The foreground check applies only to SCREEN_INSERT requests; other ids go straight to
        // the version gate.
        if (crRequestConfig.getCr_id() == CR_ID.SCREEN_INSERT.value() && ignore()) {
            return;
        }
        if (hasNewVersion == 1){
            return;
        }
        // The count and time are written before the activity starts, and only for times_type 1 and
        // 2, which are the only types isOverShowedCount limits.
        if (admodel.getTimes_type() == 1 || admodel.getTimes_type() == 2) {
            addInsertScreenTimeCount(admodel.getId());
        }
        // onCancle and onClose do the same work, so the caller's listener also sees a cancel as
        // onClose.
        TranscultInsertCRActivity.enterActivity(mContext, admodel, new OnInsertCRListener() {
            @Override
            public void onCancle(CRModel admodel) {
                try {
                    AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "cpad-qx");
                    CRController.getInstance().closeAD(admodel);
                    if (crRequestConfig.getOnInsertCRListener() != null) {
                        crRequestConfig.getOnInsertCRListener().onClose(admodel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(CRModel admodel) {
                try {
                    AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "cpad-qx");
                    CRController.getInstance().closeAD(admodel);
                    if (crRequestConfig.getOnInsertCRListener() != null) {
                        crRequestConfig.getOnInsertCRListener().onClose(admodel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(CRModel admodel) {
                try {
                    AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "cpad-tz");
                    CRController.getInstance().postStatics(admodel, ACTION.CLICK);
                    if (crRequestConfig.getOnInsertCRListener() != null) {
                        crRequestConfig.getOnInsertCRListener().onClick(admodel);
                    }
                    // isClicked is set last, so an exception from the caller's listener leaves it
                    // false.
                    admodel.isClicked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据控制规则,判断是否超过显示规则,是否能显示
     *
     * @return 是否超过显示次数
     */
    private boolean isOverShowedCount(CRModel admodel) {
        // A null ad, a times_type other than 1 or 2, or any exception all return false, which lets
        // the ad show.
        try {
            if (admodel == null) {
                return false;
            }
            int currentCount = getInsertScreentShowCount(admodel.getId());
            long showTime = getInsertScreentLastShowTime(admodel.getId());
            // Type 1 is a daily limit. If the last show was on another day, the count goes back to
            // 0 first. For example, with show_times 2, after two shows on the same day the next
            // call returns true, and the next day starts again from 0.
            if (admodel.getTimes_type() == 1) {
                // With no stored time the value is 0, the start of the epoch, which is never
                // today, so a first show resets the count and returns false.
                Calendar last = (Calendar) Calendar.getInstance().clone();
                last.setTimeInMillis(showTime);
                if (!DateUtils.isSameDay(last, Calendar.getInstance())) {
                    setInsertScreentShowCount(admodel.id, 0);
                }
                // currentCount was read before the reset, but this same-day test means the stale
                // value is used only when no reset happened.
                if (DateUtils.isSameDay(last, Calendar.getInstance()) && currentCount >= admodel.show_times) {
                    return true;
                }
                return false;
            } else if (admodel.getTimes_type() == 2) {
                // Type 2 is a lifetime limit that is never reset: with show_times 3, every call
                // after three shows returns true.
                if (currentCount >= admodel.show_times) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /****************************************** 插屏广告展现控制 *************************************************/

    /**
     * 获取插屏广告展现次数
     *
     * @param id
     */
    public int getInsertScreentShowCount(String id) {
        // The key is the prefix plus the ad id, so a null id reads the key ending in null; the
        // default is 0.
        return mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).getInt("insert_screen_show_time_" + id, 0);
    }

    /**
     * 设置插屏广告展现次数
     *
     * @param id
     * @param count
     */
    public void setInsertScreentShowCount(String id, int count) {
        // commit writes synchronously and blocks until the value is stored.
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putInt("insert_screen_show_time_" + id, count).commit();
    }

    /**
     * 获取插屏广告最后一次的展现时间
     *
     * @param id
     */
    public long getInsertScreentLastShowTime(String id) {
        // Uses its own key prefix, separate from the count key, and returns 0 when the ad has
        // never been shown.
        return mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).getLong("insert_screen_show_time_value" + id, 0L);
    }

    /**
     * 广告展现次数+1
     *
     * @param id
     */
    public void addInsertScreenTimeCount(String id) {
        // Count and time are stored in two separate commits, count first; isOverShowedCount uses
        // the time to detect a new day.
        int currentCount = getInsertScreentShowCount(id);
        currentCount++;
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putInt("insert_screen_show_time_" + id, currentCount).commit();
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putLong("insert_screen_show_time_value" + id, System.currentTimeMillis()).commit();
    }


    /**
     * get 是否跳过插播广告处理
     */
    public boolean isSkipInsertAD() {
        // A read error is printed, and the default false is returned.
        boolean isSkip = false;
        try {
            isSkip = SharedPreferencesUtil.getBoolean(mContext, "is_skip_insert_ad", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSkip;
    }

    /**
     * set 是否跳过插播广告处理
     */
    public void setSkipInsertAD(boolean isSkip) {
        // A write error is printed and swallowed, so the caller cannot tell it failed.
        try {
            SharedPreferencesUtil.saveBoolean(mContext, "is_skip_insert_ad", isSkip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
