/*
 * Runs the open-screen ad flow for cold starts and for returns from background. On a cold start,
 * handleOpenScreen requests ads, arms a 2500 ms timer and passes the usable models to
 * checkADImageLoad. That method makes sure the head model's image, video or preloaded InmobiDiff
 * object is ready, and success then shows the list in CRActivity or through CRController's window
 * path. On entering background, handleOpenScreenAppBackground requests awake ads, stores them
 * under "ad_cache_list" and preloads their assets. handleOpenScreenAppForground later reads that
 * cache, and canShowAwakeAD filters it by intervals, daily count and expiry. The timeout runnable,
 * fail and success share the flags mIsBack and isOverTime, so a cold start acts on the result or
 * the timeout, whichever comes first.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavolix.crsdk.CRActivity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.event.InmobiPreloadEvent;
import com.quavolix.crsdk.listener.InmobiLoadListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.InmobiDiff;
import com.quavolix.crsdk.util.CPUUtil;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.common.AppId;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Every preference, file and network call here goes through mContext, which is inherited from
 * BaseManager, and all flags below only coordinate calls made on the same instance.
 */
public class OpenScreenManager extends BaseManager {
    private static final String TAG = "OpenScreenManager";

    private long ADREQUEST_TIME = 2000;
    /**
     * Cleared when preloadInmobi starts and set from the validity check when that preload
     * succeeds; checkADImageLoad shows a preloaded Inmobi2 ad on the foreground path only while
     * this is true.
     */
    private boolean mIsInmobiAdValidate;

    /**
     * Mirrors the iswake codes: WELCOME (0) is a cold start and AWAKEN (1) a return from
     * background; doPostStatics receives value() + 1, so 1 for cold and 2 for awake.
     */
    public enum Mode {
        WELCOME(0),
        AWAKEN(1);

        private int nCode;

        public int value() {
            return nCode;
        }

        private Mode(int _code) {
            nCode = _code;
        }
    }

    /**
     * Set true once fail, success or the empty-list branch of checkADImageLoad has answered; the
     * timeout runnable checks it so it does not send noAd after a real result.
     */
    private boolean mIsBack = false;
    /**
     * Set by the 2500 ms timer in handleOpenScreen; while it is true, fail and the cold-path
     * success do nothing, so a late result can neither show an ad nor send a second noAd.
     */
    private boolean isOverTime = false;
    /**
     * Checked together with CPUUtil.isArmCPUSystem() both before a request enables video and
     * before any video download or playback check.
     */
    private boolean isEnableVideoAD = true;// 是否可以下载视频类型开屏
    /**
     * Holds the Inmobi2 object loaded by preloadInmobi and read back in checkADImageLoad, so the
     * preload and the later foreground show must go through the same manager instance.
     */
    private InmobiDiff mDiff = new InmobiDiff();
    private static Mode sMode = Mode.WELCOME;

    public OpenScreenManager(Context context) {
        super(context);
    }

    /**
     * Without network it answers noAd at once. Otherwise it arms the timeout, reports the start
     * action and requests ads. It keeps copies of the models with an open-screen SDK source,
     * records the request time and hands them to checkADImageLoad with isSecond and bawake false.
     * The Handler created here binds to the calling thread's Looper, so this must run on a thread
     * that has one, normally the main thread.
     */
    public void handleOpenScreen(final CRRequestConfig mCRRequestConfig, final int defaultBg, final int resLogo, final int resInfo) {
        try {
            // Both flags are reset so state left by an earlier flow cannot suppress this flow's
            // callbacks.
            mIsBack = false;
            isOverTime = false;

            if (!NetWorkStatusUtils.isNetworkAvailable(mContext)) {
                noAdCallback(mCRRequestConfig);
            } else {
                Handler handler = new Handler();
                //延时2500ms
                Runnable r = new Runnable() {
                    public void run() {
                        // Once isOverTime is set, fail and success stop acting, so the noAd sent
                        // here is the only answer the listener gets for this flow.
                        if (!mIsBack) {
                            isOverTime = true;

                            if (!mIsBack) {
                                LogUtils.d(TAG, "广告2500没返回,超时");
                                noAdCallback(mCRRequestConfig);// 超时调用失败回调
                            }
                        }
                    }
                };
                handler.postDelayed(r, 2500);

                // getIswake() is compared with the Mode codes: 0 reports APP_START_FIRST and any
                // other value reports APP_START_SECOND.
                if (mCRRequestConfig.getIswake() == Mode.WELCOME.value()) {
                    CRController.getInstance().postStatics(null, ACTION.APP_START_FIRST);//上报服务端

                } else {
                    CRController.getInstance().postStatics(null, ACTION.APP_START_SECOND);//上报服务端

                }
                //CPU 不支持则不下载视频类型开屏
                if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                    //启用视频类型广告
                    mCRRequestConfig.setEnableVideoAD();
                }
                CRController.getInstance().requestQuavolixAD(mCRRequestConfig, new OnCrListener() {
                    @Override
                    public void onComplete(HashMap<Integer, List<CRModel>> result) {
                        try {
                            if (!isOverTime) {
                                // Only the WELCOME slot of the result map is used; a missing slot
                                // behaves like an empty list and ends in fail, which answers noAd
                                // unless the timer already did.
                                List<CRModel> list = result.get(CR_ID.WELCOME.value());

                                List<CRModel> mAdlist = new ArrayList<>();
                                if (list != null && !list.isEmpty()) {
                                    for (CRModel model : list) {
                                        if (!StringUtils.isNull(model.source) && CRSource.isOpenScreenSDKSource(model)) {//有广告源
                                            mAdlist.add(new CRModel(model));
                                        }
                                    }
                                }

                                if (mAdlist.isEmpty()) {
                                    fail(mCRRequestConfig);
                                } else {
                                    // The time saved here is the base from which isADCacheExpired
                                    // later measures each model's expires.
                                    saveADRequestTime(mContext);
                                    LogUtils.d(TAG, "保存时间saveADRequestTime:" + System.currentTimeMillis());

                                    // Rechecked so that no asset loading starts once the timer has
                                    // already answered.
                                    if (!isOverTime) {
                                        checkADImageLoad(mContext, false, false, mAdlist, mCRRequestConfig, defaultBg, resLogo, resInfo);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //异常，则不显示
                            fail(mCRRequestConfig);
                        }

                    }

                    @Override
                    public void onFail(String errStr) {
                        fail(mCRRequestConfig);// 获取广告失败
                    }

                });
                // Schedules the cold-start inventory report (awakeType 1) half a second later,
                // whether or not the ad request succeeds.
                doPostStatics(Mode.WELCOME.value() + 1);
            }
        } catch (Exception e) {
            fail(mCRRequestConfig);
        }
    }

    /**
     * 回到前台时检查缓存的热启动广告，可展示则展示
     */
    public boolean handleOpenScreenAppForground(final CRRequestConfig mCRRequestConfig, final int defaultBg, final int resLogo, final int resInfo) {
        // Reads the cache written on background and keeps only API-source or Inmobi2 models that
        // canShowAwakeAD accepts, then starts checkADImageLoad with isSecond and bawake true.
        // Returns true when that check was started, not when an ad was actually shown. Returns
        // false when ads are disabled, nothing qualifies or an exception occurs. No timer is armed
        // on this path, so success relies on isSecond instead of isOverTime.
        if (CRController.getInstance().isDisableAD()) {
            return false;
        }
        try {

            isOverTime = false;
            ReportManager.INSTANCE.forground(mContext);

            if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                //启用视频类型广告
                mCRRequestConfig.setEnableVideoAD();
            }

            AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_send");

            handleStartStatics();
            List<CRModel> mAdlist = new ArrayList<>();
            List<CRModel> adCacheList = getADCacheList();
            // canShowAwakeAD(null) still runs its reporting side effects on an empty cache, though
            // it returns false for a null model.
            if (adCacheList.isEmpty()) {//没有请求到广告
                canShowAwakeAD(null);
            } else {
                boolean canShowAwake;
                // canShowAwakeAD runs for every cached model and may save the report time and post
                // a report; once the first call saves that time, later calls in the loop fail the
                // interval1 check when restart_ad_interval is above zero, so the report is usually
                // sent once.
                for (CRModel model : adCacheList) {
                    canShowAwake = canShowAwakeAD(model);
                    if (canShowAwake && (CRSource.isAPISource(model) || InmobiDiff.isInmobi2(model))) {
                        mAdlist.add(model);
                    }
                }
            }


            if (!mAdlist.isEmpty()) {
                checkADImageLoad(mContext, true, true, mAdlist, mCRRequestConfig, defaultBg, resLogo, resInfo);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 进入后台
     */
    public void handleOpenScreenAppBackground() {
        // Records the background time that canShowAwakeAD measures from. Then, with network and
        // while the daily awake show count is under its limit, it requests AWAKEN ads, caches
        // copies of the usable models and preloads API-source and Inmobi2 assets. A failure or
        // empty result stores null, so the next foreground finds nothing to show.
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        try {
            ReportManager.INSTANCE.background(mContext);
            EvaluationADTool.background();
            CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
            //记录进入后台的时间
            mAppBacktoBgTime = System.currentTimeMillis();

            //有网才请求
            if (NetWorkStatusUtils.isNetworkAvailable(mContext)) {

                //腾讯是否超限
                if (isTencentOverShowCount(mContext)) {//超过次数限制，所以不请求
                    LogUtils.d(TAG, "超出次数限制,不请求广告了");
                } else {
                    //请求广告并缓存虚拟库
                    CRRequestConfig mCRRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.WELCOME).
                            withIswake(Mode.AWAKEN.value()).withMode(BeanManager.getInstance().getUserIdentify(mContext.getApplicationContext())).withLocalKucunKey(1000).build());
                    // Unlike the cold-start config, this one enables open-screen ads explicitly
                    // and uses local inventory key 1000, the same key doPostStatics reports with.
                    mCRRequestConfig.setEnableOpenScreenAD();
                    //CPU 不支持则不下载视频类型开屏
                    if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                        //启用视频类型广告
                        mCRRequestConfig.setEnableVideoAD();
                    }
                    CRController.getInstance().requestQuavolixAD(mCRRequestConfig, new OnCrListener() {
                        @Override
                        public void onComplete(HashMap<Integer, List<CRModel>> result) {
                            try {
                                List<CRModel> list = result.get(CR_ID.WELCOME.value());

                                List<CRModel> mAdlist = new ArrayList<>();
                                if (list != null && !list.isEmpty()) {
                                    for (CRModel model : list) {
                                        if (!StringUtils.isNull(model.source) && CRSource.isOpenScreenSDKSource(model)) {//有广告源
                                            mAdlist.add(new CRModel(model));
                                        }
                                    }
                                }

                                if (mAdlist.isEmpty()) {
                                    // Storing null replaces the previous cache, so a stale list is
                                    // not reused after an empty or failed refresh.
                                    saveADCacheList(null);
                                } else {
                                    // The request time is saved together with the list because
                                    // isADCacheExpired measures each cached model's expires from
                                    // it.
                                    saveADRequestTime(mContext);
                                    saveADCacheList(mAdlist);
                                    // Only API-source and Inmobi2 models are preloaded, the same
                                    // filter handleOpenScreenAppForground applies when it reads
                                    // the cache.
                                    for (CRModel model : mAdlist) {
                                        if (CRSource.isAPISource(model) || InmobiDiff.isInmobi2(model)) {
                                            preLoadADImage(model);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                //异常，则不显示
                                saveADCacheList(null);
                            }

                        }

                        @Override
                        public void onFail(String errStr) {
                            //异常，则不显示
                            saveADCacheList(null);
                        }
                    });

                }


            }
        } catch (Exception e) {
            saveADCacheList(null);
        }

    }


    /**
     * 检查图片是否缓存完毕 并回调
     */
    private void checkADImageLoad(final Context context, final boolean isSecond, final boolean bawake, final List<CRModel> list, final CRRequestConfig requestConfig, final int defaultBg, final int resLogo, final int resInfo) {
        // Requires a non-empty list; only its head model decides the path. An Inmobi2 head on the
        // foreground path needs the preloaded object, a video head needs its downloaded file, and
        // any other head needs its first image loaded; then success shows the whole list.
        // Exceptions are only printed, so on the cold path the timer is what finally answers noAd.
        try {
            // 不满足悬浮窗展示条件时使用activity展示
            final boolean isOpenscreenUseActivity = AppId.getAppId() > 1 ||
                    !CPUUtil.getAppAlertWidonsOps(context) ||
                    requestConfig.getActivity() == null ||
                    !FileStoreProxy.getBoolean("is_show_windowmanager", true);

            // Every model gets the same flag because success reads it from whichever model is at
            // index 0 at that moment, which changes when stale Inmobi2 heads are removed.
            if (list!= null){
                for (CRModel model : list) {
                    model.isOpenscreenUseActivity = isOpenscreenUseActivity;
                }
            }

            CRModel model = list.get(0);
            if (InmobiDiff.isInmobi2(model)) {
                // Only the foreground path checks the preloaded object, because preloadInmobi runs
                // from preLoadADImage, which handleOpenScreenAppBackground calls.
                if (isSecond) {
                    boolean success = false;
                    Object inmobi = mDiff.getInmobi();
                    if (inmobi != null) {
                        // Both the validity flag from preloadInmobi's succeed callback and
                        // InmobiDiff's readiness check must hold; a preload still in flight leaves
                        // the flag false.
                        if (mIsInmobiAdValidate && InmobiDiff.isInmobiReady(inmobi)) {
                            success = true;
                            success(isSecond, list, context, requestConfig, bawake, inmobi, defaultBg, resLogo, resInfo);
                        }
                    }

                    // A stale or unready InMobi ad is dropped from the front of the list, which
                    // changes the caller's list. The next model is then tried recursively. When
                    // none remain, noAd is sent directly.
                    if (!success) {
                        list.remove(0);
                        if (list.isEmpty()) {
                            mIsBack = true;
                            noAdCallback(requestConfig);// 调用失败回调
                        } else {
                            checkADImageLoad(context, isSecond, bawake, list, requestConfig, defaultBg, resLogo, resInfo);
                        }
                    }
                } else {
                    // On the cold path an Inmobi2 head goes to success with a null object.
                    success(isSecond, list, context, requestConfig, bawake, null, defaultBg, resLogo, resInfo);
                }
            } else if (model.isVideoType() && isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                // 如果是视频类型,则检查是否下载完毕,否则不展示

                File f = new File(VideoDownManager.getOpenScreenVideoDir(context), MD5Utils.md5(model.video) + "_" + getFileNameFromUrl(model.video).replace("/", ""));
                // A video counts as ready only if the file exists, is non-empty and videoOnFinish
                // has flagged its URL, so a partial file from an interrupted download is not
                // played. For "path/clip.mp4" the file name is the URL's MD5, then "_", then
                // "clip.mp4".
                boolean isFinish = f.exists() && f.length() > 0 && videoIsFinish(model.video);

                if (isFinish) {
                    success(isSecond, list, context, requestConfig, bawake, null, defaultBg, resLogo, resInfo);
                } else {
                    // The download writes into the same directory; onFinish shows the ad before
                    // setting the finished flag, and onError answers through fail.
                    DLManager.getInstance(mContext.getApplicationContext()).download(model.video, "", VideoDownManager.getOpenScreenVideoDir(mContext), false, new DLTaskListener() {
                        @Override
                        public void onFinish(File file) {
                            super.onFinish(file);

                            OpenScreenManager.this.success(isSecond, list, context, requestConfig, bawake, null, defaultBg, resLogo, resInfo);
                            if (file != null && file.exists()) {
                                videoOnFinish(model.video);
                            }
                        }

                        @Override
                        public void onError(String reason) {
                            super.onError(reason);
                            OpenScreenManager.this.fail(requestConfig);
                        }
                    });
                }
            } else {

                // Only the first image URL is loaded; an empty images list throws here and is
                // caught below, and on the cold path the timer then answers noAd.
                String aimg = model.images.get(0);

                ImageLoader.getInstance().loadImage(context,
                        aimg, new ImageLoadParams(),
                        new AbstractImageLoader.onCallBack() {
                            @Override
                            public void onExtend(Object... objects) {
                            }

                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                                OpenScreenManager.this.success(isSecond, list, context, requestConfig, bawake, null, defaultBg, resLogo, resInfo);
                            }

                            @Override
                            public void onProgress(int i, int i1) {
                            }

                            @Override
                            public void onFail(String s, Object... objects) {
                                OpenScreenManager.this.fail(requestConfig);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends noAd only while the timer has not fired; once it has, the timer has already answered
     * and this call does nothing.
     */
    private void fail(CRRequestConfig requestConfig) {
        if (!isOverTime) {
            mIsBack = true;
            noAdCallback(requestConfig);// 调用失败回调
        }
    }

    /**
     * noAd reaches the listener only when the config exists, has open-screen enabled and carries a
     * listener; otherwise the outcome is dropped.
     */
    private void noAdCallback(CRRequestConfig requestConfig) {
        if (requestConfig != null && requestConfig.isEnableOpenScreen()
                && requestConfig.getOnOpenScreenListener() != null) {
            requestConfig.getOnOpenScreenListener().noAd();
        }
    }

    private void success(boolean isSecond, final List<CRModel> list, final Context context, final CRRequestConfig requestConfig, final boolean bawake, final Object objInmobi, final int defaultBg, final int resLogo, final int resInfo) {
        // The foreground path (isSecond true) skips the timeout check because no timer is armed
        // there; on the cold path a result that arrives after the timer is discarded.
        if (isSecond || !isOverTime) {
            mIsBack = true;
             // Reads the route flag that checkADImageLoad stamped on every model.
             final boolean isOpenscreenUseActivity = list.get(0).isOpenscreenUseActivity;
            if (isOpenscreenUseActivity) {
                //使用activity显示
                CRActivity.enterActivity(context, bawake, list, requestConfig, objInmobi, defaultBg, resLogo, resInfo);
            } else {
                //使用windowManager显示
                Handler mainHandler = new Handler(context.getMainLooper());
                // The window path is posted to the main looper so the window is shown from the
                // main thread, whichever thread delivered the asset callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CRController.getInstance().requestShowOpenScreenCR(context, requestConfig, list, bawake, objInmobi, defaultBg, resLogo, resInfo);
                    }
                });
            }
        }
    }

    /**
     * 服务端自主广告 需要缓存图片
     */
    public void preLoadADImage(final CRModel model) {
        // Fills caches for one model without showing it, using the same split as checkADImageLoad.
        // Inmobi2 models go to preloadInmobi. Video models are downloaded only when not already
        // finished. Other models have their first image loaded with empty callbacks, which only
        // warms the image cache. Errors are printed and ignored.
        if (InmobiDiff.isInmobi2(model)) {
            preloadInmobi(model);
        } else if (model.isVideoType() && isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
            try {
                File f = new File(VideoDownManager.getOpenScreenVideoDir(mContext), MD5Utils.md5(model.video) + "_" + getFileNameFromUrl(model.video).replace("/", ""));

                boolean isFinish = f.exists() && f.length() > 0 && videoIsFinish(model.video);

                if (!isFinish) {//先判断文件是否存在 再判断是否完成

                    // On success the URL is flagged as finished, so checkADImageLoad can later
                    // show the video without downloading it again.
                    DLManager.getInstance(mContext.getApplicationContext()).download(model.video, "", VideoDownManager.getOpenScreenVideoDir(mContext), false, new DLTaskListener() {
                        @Override
                        public void onFinish(File file) {
                            super.onFinish(file);
                            if (file != null && file.exists()) {
                                videoOnFinish(model.video);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String aimg = model.images.get(0);

                ImageLoader.getInstance().loadImage(mContext,
                        aimg, new ImageLoadParams(),
                        new AbstractImageLoader.onCallBack() {
                            @Override
                            public void onExtend(Object... objects) {
                            }

                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                            }

                            @Override
                            public void onProgress(int i, int i1) {
                            }

                            @Override
                            public void onFail(String s, Object... objects) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets other code see whether the cold-start timer has already answered noAd.
     */
    public boolean isOverTime() {
        return isOverTime;
    }


    /**
     * Setting this true from outside stops the pending timer from sending noAd, since the runnable
     * acts only while mIsBack is false.
     */
    public void setIsBack(boolean mIsBack) {
        this.mIsBack = mIsBack;
    }

    /**
     * Time of the last APP_START_SECOND report from handleStartStatics; it is 0 until the first
     * report.
     */
    private long mLastTime;//毫秒

    private void handleStartStatics() {
        // Throttles to one report per second; for example, two foreground calls 400 ms apart
        // produce one report.
        if (System.currentTimeMillis() - mLastTime >= 1000) {
            mLastTime = System.currentTimeMillis();
            CRController.getInstance().postStatics(null, ACTION.APP_START_SECOND);//上报服务端
        }
    }

    private void saveADCacheList(List<CRModel> modelList) {
        try {
            // Null clears the stored list; a non-null list is cast to Serializable, which the
            // ArrayList instances built in this file satisfy.
            Serializable dataList = modelList == null ? null : (Serializable) modelList;
            FastPersistenceDAO.save(mContext, dataList, "ad_cache_list");
        } catch (Exception e) {
            //异常不处理
        }

    }

    /**
     * Returns the cached awake models, or an immutable empty list when nothing is stored or
     * reading fails, so callers may only read the result.
     */
    public List<CRModel> getADCacheList() {
        try {
            @SuppressWarnings("unchecked")
            List<CRModel> list = FastPersistenceDAO.getList(mContext, "ad_cache_list",
                    CRModel.class);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            //异常不处理
        }
        return Collections.emptyList();
    }

    /**
     * 是否可以展示广告
     */
    public boolean canShowAwakeAD(CRModel model) {
        // First, when the time since the last inventory report and the time since going to
        // background both reach their thresholds, it saves the report time and schedules an awake
        // report (awakeType 2), even for a null model. Then it returns true only when the time
        // since the last show reaches restart_ad_interval and the background gap reaches
        // login_out_time. The model must also be non-null, under the daily limit, not expired, and
        // have an iswake other than 0.
        boolean isShowAD = false;
        CRConfigModel mADConfig = CRController.getInstance().getCRCacheManager().getADConfig();

        long mAwake_ad_Invalid_time = mADConfig.getRestart_ad_interval();// 热启动广告间隔 ,单位:s
        long mLogin_out_time = mADConfig.getLogin_out_time() * 1000;//热启动时间间隔值 单位s 转换为ms
        long currentTime = System.currentTimeMillis();
        long lastStaticTime = getStaticsDate(mContext);//上次上报时间
        // Example: restart_ad_interval 30 and login_out_time 10 give 30000 ms and 10000 ms; with
        // the app backgrounded 15 s ago and the last show 40 s ago, interval2 is 15000 and
        // interval3 is 40000, so the show check passes.
        long duration = mAwake_ad_Invalid_time * 1000;

        long interval1 = currentTime - lastStaticTime;//距上次上报的时间
        // mAppBacktoBgTime stays 0 until this instance first goes to background, so interval2 is
        // then the full epoch time and passes any realistic threshold.
        long interval2 = currentTime - mAppBacktoBgTime;


        if (interval1 >= duration && interval2 >= mLogin_out_time) {//大于跳出时间间隔 单位毫秒
            LogUtils.d(TAG, "大于跳出时间,可以上报虚拟库存 getLogin_out_time:" + mADConfig.getLogin_out_time() +
                    "-->duration:" + mAwake_ad_Invalid_time + "--interval1:" + interval1 + "--interval2:" + interval2 + "-->lastStaticTime:" + lastStaticTime);
            saveStaticsDate(mContext);
            doPostStatics(Mode.AWAKEN.value() + 1);
        } else {
            LogUtils.d(TAG, "小于跳出时间,所以不请求虚拟库存:" + mAwake_ad_Invalid_time);
        }
        long lastOpenScreenShowTime = getLastOpenScreenShowTime(mContext);
        long interval3 = currentTime - lastOpenScreenShowTime;//距上次展示开屏的时间
        if (interval3 >= duration && interval2 >= mLogin_out_time) {//大于热启动时间间隔
            if (model == null) {
                isShowAD = false;
                LogUtils.d(TAG, "没有请求到广告,所以不展示");
            } else if (isTencentOverShowCount(mContext)) {
                isShowAD = false;
                LogUtils.d(TAG, "广告展示次数超过了");
            } else if (isADCacheExpired(model)) {
                isShowAD = false;
                LogUtils.d(TAG, "自售广告过期了");
            } else if (model.getIswake() == 0) {
                isShowAD = false;
                LogUtils.d(TAG, "服务端控制不需要展示开屏");
            } else {
                String report = "大于跳出时间,可以展示 getLogin_out_time:" + mADConfig.getLogin_out_time() +
                        "-->getRestart_ad_interval:" + mAwake_ad_Invalid_time +
                        "-->interval3:" + interval3 + "-->interval2:" + interval2 +
                        "-->lastOpenScreenShowTime:" + lastOpenScreenShowTime;
                LogUtils.d(TAG, report);

                isShowAD = true;
            }
        } else {
            String report = "小于跳出时间,所以不展示 getLogin_out_time:" + mADConfig.getLogin_out_time() +
                    "-->getRestart_ad_interval:" + mAwake_ad_Invalid_time +
                    "-->interval3:" + interval3 + "-->interval2:" + interval2 +
                    "-->lastOpenScreenShowTime:" + lastOpenScreenShowTime;
            LogUtils.d(TAG, report);
        }

        return isShowAD;
    }

    /**
     * 是否过期
     */
    private boolean isADCacheExpired(CRModel model) {
        // Because getADRequestTime defaults to now, a never-saved time gives a gap near 0, and a
        // model then counts as expired only when its expires is 0 or below. Example: expires 600
        // with a request saved 11 minutes ago gives 660000 >= 600000, so the model is expired; the
        // 1000L keeps the product in long range.
        long ADrequestTime = getADRequestTime(mContext);
        return System.currentTimeMillis() - ADrequestTime >= model.expires * 1000L;
    }


    /**
     * @param awakeType 上报服务器awake类型
     */
    public void doPostStatics(final int awakeType) {
        // Waits 500 ms, then registers a page refresh for the WELCOME page. It builds a position
        // model for the WELCOME page and position with the given awake type, ordinal "1" and local
        // key 1000, asks CRController to post the inventory report if needed, and saves the report
        // time. It is called with 1 on cold start and 2 from canShowAwakeAD; the no-argument
        // Handler needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CRController.getInstance().addPageRefresh(CR_ID.WELCOME.value(), 1000);
                    CRPositionModel mCrPositionModel = CRPositionModel.newBuilder().
                            withPage_id(CR_ID.WELCOME.value())
                            .withPos_id(CR_ID.WELCOME.value())
                            .withIs_awake(awakeType)
                            .withOrdinal("1")
                            .withlocalKey(1000).build();
                    CRController.getInstance().handleCheckNeedToPostKucunStatics(mCrPositionModel);// 上报kucun库存
                    saveStaticsDate(mContext);//保存库存上报时间
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /****
     *
     * =============保存广告确认最后一次展示开屏广告的时间====================
     *
     ***/

    //保存当前显示开屏的时间
    public void saveOpenScreenShowTime(Context context) {
        // canShowAwakeAD measures interval3 from this time; until it is saved, the default 0 makes
        // that gap pass.
        SharedPreferencesUtil.putLong("show_fullscreen_ad_time", context,
                System.currentTimeMillis());
    }

    public long getLastOpenScreenShowTime(Context context) {
        return SharedPreferencesUtil.getLong("show_fullscreen_ad_time", context,
                0L);
    }

    //保存库存上报时间
    public void saveStaticsDate(Context context) {
        // Written both by canShowAwakeAD and after each doPostStatics run; canShowAwakeAD reads it
        // for interval1, and it is 0 when never saved.
        SharedPreferencesUtil.putLong("saveStaticsDate", context, System.currentTimeMillis());
    }

    public long getStaticsDate(Context context) {
        return SharedPreferencesUtil.getLong("saveStaticsDate", context, 0l);
    }

    //保存广告请求成功时间
    public void saveADRequestTime(Context context) {
        SharedPreferencesUtil.putLong("ADRequestTime", context, System.currentTimeMillis());
    }

    /**
     * Defaults to now rather than 0, which keeps isADCacheExpired from treating a never-saved time
     * as long ago.
     */
    public long getADRequestTime(Context context) {
        return SharedPreferencesUtil.getLong("ADRequestTime", context, System.currentTimeMillis());
    }


    /**
     * 获取腾讯的热启动广告当天展示次数
     */
    public int getTencentAwakeShowCount(Context context) {
        // Compares the calendar day of the last recorded show with today through
        // DateUtils.isSameDay and returns the stored count for today. On a different day it resets
        // the stored count to 0 and returns 0, so reading has a side effect. With no saved date,
        // the default 0 falls on a past day and triggers that reset.
        Calendar instances = Calendar.getInstance();
        Calendar today = (Calendar) Calendar.getInstance().clone();

        long date = getTencentAwakeShowDate(context);
        today.setTimeInMillis(date);

        LogUtils.d(TAG, "-->上次时间 " + today.get(Calendar.YEAR) + "," + today.get(Calendar.MONTH) + "," + today.get(Calendar.DAY_OF_MONTH));
        LogUtils.d(TAG, "-->这次时间 " + instances.get(Calendar.YEAR) + "," + instances.get(Calendar.MONTH) + "," + instances.get(Calendar.DAY_OF_MONTH));
        int saveCount = 0;
        if (DateUtils.isSameDay(today, instances)) {
            saveCount = SharedPreferencesUtil.getInt("today_show_awaken_tencent_ad_amount", context, 0);
        } else {
            saveTencentAwakeShowCount(context, 0);
        }
        return saveCount;
    }

    private void saveTencentAwakeShowCount(Context context, int count) {
        SharedPreferencesUtil.putInt("today_show_awaken_tencent_ad_amount", count, context);
    }

    public void addTencentAwakeShowCount(Context context) {
        // Example: a count of 2 saved today becomes 3; if the saved date is from yesterday, the
        // read resets it to 0 and 1 is saved. The date is written after the count, so the next
        // read treats the count as today's.
        int count = getTencentAwakeShowCount(context) + 1;
        saveTencentAwakeShowCount(context, count);

        saveTencentAwakeShowDate(context);
    }

    private void saveTencentAwakeShowDate(Context context) {
        SharedPreferencesUtil.putLong("show_awaken_tencent_ad_date", context, System.currentTimeMillis());
    }

    private long getTencentAwakeShowDate(Context context) {
        return SharedPreferencesUtil.getLong("show_awaken_tencent_ad_date", context, (long) 0);
    }

    /***
     * 是否腾讯广告展示超过次数
     */
    public boolean isTencentOverShowCount(Context context) {
        // Compares against restart_ad_show_limit from the cached config; with a limit of 3, a
        // count of 3 already counts as over. Reading the count may reset it on a new day.
        return getTencentAwakeShowCount(context) >= CRController.getInstance().getCRCacheManager().getADConfig().getRestart_ad_show_limit();
    }

    //--------------视频相关---------------

    /**
     * 视频下载完成后回调
     */
    public void videoOnFinish(String url) {
        // Flags a video as fully downloaded in SPUtil, keyed by its URL; videoIsFinish reads the
        // same key.
        SPUtil.setAppParam(url, true);
    }

    /**
     * 视频是否下载完成
     */
    public boolean videoIsFinish(String url) {
        // Defaults to false, so a file on disk without this flag is treated as unfinished.
        return (boolean) SPUtil.getAppParam(QuavolixFramework.getContext(), url, false);
    }

    /**
     * 文件名
     */
    public static String getFileNameFromUrl(String url) {
        // Returns the part from the last slash on, slash included: "path/clip.mp4" gives
        // "/clip.mp4", which callers strip with replace. A URL without a slash makes substring(-1)
        // throw, and both callers catch that.
        int i = url.lastIndexOf("/");
        String str = url.substring(i);
        return str;
    }

    /**
     * Time this instance last went to background; canShowAwakeAD measures interval2 from it.
     */
    private long mAppBacktoBgTime;

    //--------------------inmobi---------

    public void releaseInmobi() {
        // Delegates to mDiff so the preloaded object held there is released.
        if (mDiff != null) {
            mDiff.releaseInmobi();
        }
    }

    private void preloadInmobi(final CRModel model) {
        // Clearing the flag before loading means a foreground check made while the load is in
        // flight sees false.
        mIsInmobiAdValidate = false;
        model.setIswake(2);
        mDiff.loadInmobiAD(mContext, model.pid, new InmobiLoadListener() {
            @Override
            public void succeed(Object ad) {
                // Validity is decided from both the model and the loaded object, and the outcome
                // is reported together with the object.
                mIsInmobiAdValidate = InmobiDiff.isInmobiValidate(model, ad);
                InmobiDiff.reportGet(model, ad, mIsInmobiAdValidate, true);
            }

            @Override
            public void fail() {
                // A failed load leaves the validity flag false and reports an empty result for the
                // model.
                BaseLoadSDKManager.reportNullToServer(model,true);
            }

            @Override
            public void click(String url) {
                // Clicks are forwarded over EventBus as an InmobiPreloadEvent, which carries the
                // landing URL only when it is non-empty.
                InmobiPreloadEvent event = new InmobiPreloadEvent();
                if (!TextUtils.isEmpty(url)) {
                    event.mLandingPageUrl = url;
                }
                EventBus.getDefault().post(event);
            }
        });
    }

}
