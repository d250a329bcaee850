/*
 * Holds the interstitial ads sent by the server, shows the one that matches a request, and limits
 * how often each appears per day. save replaces the in-memory list and writes it to a file on a
 * background thread. On the first save it also replays a show request that arrived before any
 * data. handleShowInsertAD picks the first ad whose position equals the request's ad id and checks
 * and records the daily count through isOverShowedCount. It then opens TranscultInsertADActivity
 * with a listener that posts statistics and forwards click and close to the request's own
 * listener. Counts and last-show times are kept in the SharedPreferences file
 * "insert_screen_file", keyed by ad id.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.OnInsertADListener;
import com.quavolix.adsdk.TranscultInsertADActivity;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.FastPersistenceDAO;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InsertADManager {
    private static final String TAG = "InsertADManager";
    /**
     * Name under which FastPersistenceDAO stores the saved list.
     */
    String INSERT_FILE = "insert_ad_file";
    Context mContext;
    private ADGlobalConfig mADGlobalConfig;
    /**
     * Holds the latest request made while no ad data had arrived. Only one is kept, so an earlier
     * waiting request is overwritten.
     */
    private ADRequestConfig mADRequestConfig;
    /**
     * Set on the first save and not cleared anywhere here. Once it is true, show requests that
     * find no ads are dropped instead of queued.
     */
    private boolean mIsResultBack = false;// 是否平台请求结果有返回
    private List<ADModel> mInsertADModels = new ArrayList<ADModel>();

    public InsertADManager(Context context, ADGlobalConfig ADGlobalConfig) {
        this.mContext = context;
        this.mADGlobalConfig = ADGlobalConfig;
    }

    /**
     * 保存缓存广告数据
     *
     * @param list
     */
    public void save(final List<ADModel> list) {
        try {
            // The list is copied into the field. A null argument throws here, is caught, and
            // leaves the replay flag unchanged.
            mInsertADModels.clear();
            mInsertADModels.addAll(list);
            // The waiting request is replayed only on the first save. Later saves show nothing by
            // themselves.
            if (mADRequestConfig != null && !mIsResultBack) {// 当服务器数据还没有的时候走的进入插屏广告
                handleShowInsertAD(mADRequestConfig);
            }
            // Set after the replay, so a replay that still finds no ads stores its config again
            // rather than dropping it.
            mIsResultBack = true;
            // The disk write runs off the caller's thread and writes the caller's list object. A
            // list that is not Serializable fails the cast inside the thread, where the exception
            // is caught.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (FastPersistenceDAO.save(mContext, (Serializable) list, INSERT_FILE)) {
                            LogUtils.d(TAG,
                                    "保存插屏广告成功:" + list.size());
                        } else {
                            LogUtils.d(TAG,
                                    "保存插屏广告失败:" + list.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            MobclickAgent.onEvent(mContext, "cpad");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示插屏广告
     *
     * @param config
     */
    public void handleShowInsertAD(final ADRequestConfig config) {
        try {
            // With no ads, the config is kept for replay only until the first save has happened.
            if (mInsertADModels == null || mInsertADModels.size() == 0) {
                LogUtils.d(TAG,
                        "handleShowInsertAD faile :" + mIsResultBack);
                if (!mIsResultBack) {
                    LogUtils.d(TAG,
                            "handleShowInsertAD SAVE TEMP DATA :" + config.getAd_id());
                    // 如果服务端结果没有返回,那么就保存起来
                    mADRequestConfig = config;
                }
                return;
            }
            ADModel adModel = null;
            // The first match wins. For example, if two ads have a position equal to the ad id,
            // only the earlier one in the list is used.
            for (ADModel item : mInsertADModels) {
                if (item.position == config.getAd_id()) {
                    adModel = item;
                    break;
                }
            }
            if (adModel == null) {
                LogUtils.d(TAG,
                        "缓存里找不到插屏广告: " + config.getAd_id());
                return;
            }
            // This check also counts the show when it passes, so every call that gets past it uses
            // up one of the day's shows before the activity opens.
            if (isOverShowedCount(adModel)) {
                LogUtils.d(TAG,
                        "显示过了,或者超过显示次数,不进行处理");
                return;
            }
            TranscultInsertADActivity.enterActivity(mContext, adModel, new OnInsertADListener() {

                @Override
                public void onClick(ADModel mModel) {
                    try {
                        MobclickAgent.onEvent(mContext.getApplicationContext(),
                                "cpad-tz");
                        ADController.getInstance().postStatics(mModel,
                                ACTION.CLICK);

                        if (config.getOnInsertADListener() != null) {
                            config.getOnInsertADListener().onClick(
                                    mModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cancel and close are handled the same way: an event, closeAD, then the request
                // listener's onClose.
                @Override
                public void onCancle(ADModel mModel) {
                    try {
                        MobclickAgent.onEvent(mContext.getApplicationContext(),
                                "cpad-qx");
                        ADController.getInstance().closeAD(mModel);

                        if (config.getOnInsertADListener() != null) {
                            config.getOnInsertADListener().onClose(
                                    mModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(ADModel mModel) {
                    try {
                        MobclickAgent.onEvent(mContext.getApplicationContext(),
                                "cpad-qx");
                        ADController.getInstance().closeAD(mModel);

                        if (config.getOnInsertADListener() != null) {
                            config.getOnInsertADListener().onClose(
                                    mModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否超过了展示次数或者展示过了。
     * <p>
     * 获取显示次数,判断当前日期,如果同一天并且次数超出范围,那么就返回true
     *
     * @param cmInsertADMode
     * @return true代表显示过了,无需处理
     */
    private boolean isOverShowedCount(ADModel cmInsertADMode) {
        boolean bFalg = false;
        try {
            if (cmInsertADMode == null) {
                // A null model counts as not over the limit and records nothing.
                return false;
            } else {
                int showcount = getInsertScreentShowCount(cmInsertADMode
                        .getId());
                long showTime = getInsertScreentLastShowTime(cmInsertADMode
                        .getId());
                // A stored time of 0, meaning never shown, is not today, so the count is reset.
                Calendar lastTimeC = (Calendar) Calendar.getInstance().clone();
                lastTimeC.setTimeInMillis(showTime);
                // Example: with show_times 3, a count of 3 today returns true and records nothing.
                // A count of 2 returns false and raises the count to 3.
                if (DateUtils.isSameDay(lastTimeC, Calendar.getInstance())) {// 是今天,那么判断显示次数
                    if (showcount >= cmInsertADMode.show_times)
                        bFalg = true;
                } else {// 不是今天,重新计数
                    // On a new day the count goes back to 0, and the call below then makes it 1.
                    mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit()
                            .putInt("insert_screen_show_time_" + cmInsertADMode.getId(), 0).commit();
                }

                if (!bFalg) { // 记录本次展示的次数和时间
                    addInsertScreenTimeCount(cmInsertADMode.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFalg;

    }

    /**
     * Returns 0 for an id that has never been shown.
     */
    public int getInsertScreentShowCount(String inserAdId) {
        return mContext
                .getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE)
                .getInt("insert_screen_show_time_" + inserAdId, 0);
    }

    /**
     * Milliseconds of the last recorded show, or 0 if there is none.
     */
    public long getInsertScreentLastShowTime(String inserAdId) {
        return mContext
                .getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE)
                .getLong("insert_screen_show_time_value" + inserAdId, 0l);
    }

    /**
     * Reads, increments and writes the count, then stamps the current time in a separate commit.
     * For example, a count of 2 becomes 3, with the time set to now.
     */
    public void addInsertScreenTimeCount(String id) {
        int count = getInsertScreentShowCount(id);
        count += 1;
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit()
                .putInt("insert_screen_show_time_" + id, count).commit();
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE)
                .edit()
                .putLong("insert_screen_show_time_value" + id,
                        System.currentTimeMillis()).commit();
    }
}
