/*
 * Shows a welcome-screen ad and decides when it may be shown again. setActivity must run first so
 * the views exist. showAd then takes the WELCOME model cached by ADModelManager, displays its
 * first image and starts a one-second countdown; the countdown ending, the skip control or an
 * image tap each post an ADViewEvent on EventBus. requestAd refreshes that cached model and
 * prefetches its image. shouldShowAd gates display on timestamps kept in FileStoreProxy, which are
 * written by saveShowTime, saveRequestTime and saveStatisticTime.
 */
package com.oblatia.pregnancy.controller.welcome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmefen.supportlib.BeanManager;
import com.velmefen.yunqi.R;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.OnAdListener;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADImageLoadInfo;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.plugin.manager.ADModelManager;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * remainingSeconds and countdownTimer are touched both by the Timer's background thread and by
 * UI-thread click handlers and runnables.
 */
public class ADViewController extends PregnancyController {

    /**
     * Every read and write in this class uses the AD_ID.WELCOME slot of this cache.
     */
    @Inject
    ADModelManager adModelManager;

    /**
     * Set by loadAdImage and replaced by a fresh cache read in the image click handler; the
     * countdown and both click listeners read whatever it holds when they run.
     */
    ADModel adModel;
    /**
     * Set only through setActivity; all view lookups and runOnUiThread calls go through it.
     */
    Activity activity;
    RelativeLayout countLayout;
    LoaderImageView adImageView;
    TextView countText;

    private RelativeLayout titleLayout;
    private TextView titleText, subTitleText;

    /**
     * Non-null only while a countdown is scheduled; stopCountdown cancels it and nulls it, so
     * repeated stops do nothing.
     */
    private Timer countdownTimer;
    /**
     * Starts at the model's stay_seconds and is decremented once per timer tick.
     */
    long remainingSeconds;

    /**
     * Passed in as wake_type and copied into ADModel.iswake or ADRequestConfig before reporting.
     */
    public static final int WAKE_TYPE_FIRST = 1;// 第一次唤醒类型
    public static final int WAKE_TYPE_SECOND = 2;// 第二次唤醒类型

    /**
     * Becomes true only on an image tap and is never reset here, so it stays true for the life of
     * this instance.
     */
    boolean clicked = false;// 是否被点击


    /**
     * Used on an image tap to open the ad's target.
     */
    @Inject
    JumperUtil promotionJumperUtil;

    /**
     * Dagger calls this and then injects the fields, so injected fields are still null inside the
     * constructor.
     */
    @Inject
    public ADViewController() {

    }


    /**
     * Must be called before showAd, because the countdown and image loading use the views resolved
     * here.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {

        adImageView = (LoaderImageView) activity.findViewById(R.id.ivImage);
        countLayout = (RelativeLayout) activity.findViewById(R.id.rl_count);
        // Forces the countdown container to a 44dp square, converted to pixels for the current
        // screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countLayout
                .getLayoutParams();
        layoutParams.width = DeviceUtils.dip2px(activity
                .getApplicationContext(), 44.0F);
        layoutParams.height = DeviceUtils.dip2px(activity
                .getApplicationContext(), 44.0F);
        // Needed so the changed width and height take effect on a view that may already be laid
        // out.
        countLayout.requestLayout();
        countText = (TextView) activity.findViewById(R.id.tv_count);

        titleLayout = (RelativeLayout) activity.findViewById(R.id.rl_title);
        titleText = (TextView) activity.findViewById(R.id.tv_title);
        subTitleText = (TextView) activity.findViewById(R.id.tv_title_sub);
        // The title bar stays hidden until the image has loaded and showTitles decides what to
        // show.
        titleLayout.setVisibility(View.GONE);
    }


    /**
     * 展示广告
     *
     * @param context
     * @param wake_type
     */
    public void showAd(Context context, final int wake_type) {
        loadAdImage(context, wake_type);
    }

    private void loadAdImage(final Context context, final int wake_type) {
        // This reads only the cache and makes no network request; with no model or no image URL
        // nothing is displayed, no countdown starts and no ADViewEvent is ever posted.
        adModel = adModelManager.getADModel(context, AD_ID.WELCOME.value());
        if (adModel != null && adModel.getImages() != null
                && adModel.getImages().size() > 0) {
            ImageLoader.getInstance().displayImage(PregnancyApp.getContext(), adImageView,
                    adModel.getImages().get(0), new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... extra) {
                            if (bitmap != null && adImageView != null) {
                                adImageView.setImageBitmap(bitmap);
                            }

                            // The count and title views become visible only here, after the bitmap
                            // arrives.
                            showTitles(adModel);

                            // The model is read again from the cache, stamped with the wake type,
                            // and reported as a SHOW.
                            ADModel adPopModel = adModelManager.getADModel(
                                    context, AD_ID.WELCOME.value());
                            if (adPopModel != null) {
                                adPopModel.iswake = wake_type;// 填入唤醒类型

                                ADController.getInstance().postStatics(adPopModel, ACTION.SHOW);//提交展示上报的统计
                            }
                            // This display time is what shouldShowAd measures its minimum interval
                            // from.
                            saveShowTime();
                        }

                        @Override
                        public void onFail(String msg, Object... extra) {

                        }

                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onExtend(Object... extra) {

                        }
                    });
            // The countdown starts as soon as display is requested, not on success, so it runs
            // even if the image fails to load.
            startCountdown(context, wake_type);
        }
    }

    /**
     * 请求广告，图片加载成功后记录请求时间并上报加载信息
     */
    public void requestAd(final Context context, int wake_type) {
        ADRequestConfig config = new ADRequestConfig();
        config.setAd_id(AD_ID.WELCOME);
        config.setIswake(wake_type);
        ADController.getInstance().requestQuavolixAD(config, new OnAdListener() {
            @Override
            public void onComplete(HashMap<Integer, List<ADModel>> map) {
                // The old model is removed before the response is checked, so a null or empty
                // result leaves nothing cached and the next loadAdImage shows nothing.
                adModelManager.removeADModel(context, AD_ID.WELCOME.value());
                if (map != null) {
                    List<ADModel> list = map.get(AD_ID.WELCOME.value());
                    if (list != null && list.size() != 0) {
                        ADModel model = list.get(0);
                        if (model != null) {
                            // The model is cached before its image is fetched, so it stays cached
                            // even if the download fails.
                            adModelManager.saveADModel(context, model, AD_ID.WELCOME.value());
                            if (model != null && model.getImages() != null && model.getImages().size() != 0) {
                                String imageUrl = model.getImages().get(0);
                                final long startTime = System.currentTimeMillis();
                                // Prefetches into the image cache without a target view, so a
                                // later display can reuse it.
                                ImageLoader.getInstance().loadImage(context, imageUrl, new ImageLoadParams(),
                                        new AbstractImageLoader.onCallBack() {
                                            @Override
                                            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... extra) {
                                                if (bitmap != null) {
                                                    // The request time is saved only when a bitmap
                                                    // arrives; if it was never saved, the default 0
                                                    // makes isAdExpired treat the ad as expired.
                                                    saveRequestTime();
                                                    postImageLoadInfo(context, startTime, bitmap, url);
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg, Object... extra) {

                                            }

                                            @Override
                                            public void onProgress(int current, int total) {

                                            }

                                            @Override
                                            public void onExtend(Object... extra) {

                                            }
                                        });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 上报图片加载信息
     */
    final void postImageLoadInfo(Context context, long startTime, Bitmap bitmap, String url) {
        // Any failure while reporting is caught and printed, so reporting never breaks the image
        // callback.
        try {
            // Example: a request started at 1000 ms that completes at 1350 ms reports a load_time
            // of 350.
            long loadTime = System.currentTimeMillis() - startTime;
            ADImageLoadInfo info = new ADImageLoadInfo();
            // Reports the URL of the image just fetched.
            info.url = url;
            // Looks up the file that the image library's disk cache holds for this URL.
            File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(url);
            if (file.exists()) {
                info.size = file.length();
            } else {
                // With no cached file, size falls back to a pixel count; for example, a 100×200
                // bitmap gives 20000.
                info.size = bitmap.getWidth() * bitmap.getHeight();
            }
            info.load_time = loadTime;
            info.network = NetWorkStatusUtil.getNetworkType(context.getApplicationContext());
            ADController.getInstance().postImageLoadInfoStatics(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTitles(ADModel adPopModel) {
        try {
            countLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            String title = adPopModel.getTitle();
            String sub_title = adPopModel.getSub_title();
            // Example: title "A" with an empty subtitle keeps the bar and title visible and hides
            // only the subtitle; both empty hides the whole bar.
            if(StringUtil.isEmptyOrNull(title) && StringUtil.isEmptyOrNull(sub_title)){
                titleLayout.setVisibility(View.GONE);
            }
            if (StringUtil.isEmptyOrNull(title)) {
                titleText.setText("");
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isEmptyOrNull(sub_title)) {
                subTitleText.setText("");
                subTitleText.setVisibility(View.GONE);
            } else {
                subTitleText.setText(sub_title);
                subTitleText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(final Context context, final int wake_type) {
        try {
            // The task is scheduled with a 0 delay, so the first tick decrements at once. Example:
            // stay_seconds 3 shows "2", then "1" a second later, and closes on the third tick,
            // about two seconds after start.
            remainingSeconds = adModel.getStay_seconds();
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        remainingSeconds--;
                        // A stay_seconds of 0 or less ends the countdown on the first tick; the
                        // timer is stopped so the close event is posted once.
                        if (remainingSeconds <= 0) {
                            stopCountdown();
                            // TimerTask runs on the Timer's own thread, so view changes have to be
                            // posted to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        countLayout.setVisibility(View.GONE);
                                        // Posted without a type (type 0), which marks the ad as
                                        // closed rather than tapped.
                                        EventBus.getDefault().post(new ADViewEvent());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        countText.setVisibility(View.VISIBLE);
                                        countText.setText(String
                                                .valueOf(remainingSeconds));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L, 1000L);
            // Skip tap: stamps the wake type, tells the SDK the ad was closed, stops the timer and
            // posts a close event.
            countLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        adModel.iswake = wake_type;
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "kpgg-tg");
                        ADController.getInstance().closeAD(adModel);
                        stopCountdown();
                        EventBus.getDefault().post(new ADViewEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked = true;
                    // The timer is stopped first so a tick cannot also post a close event after
                    // the tap.
                    stopCountdown();

                    adModel.iswake = wake_type;

                    ADController.getInstance().postStatics(adModel, ACTION.CLICK);

                    // Re-reads the cache; if requestAd has since cleared it, no event is posted
                    // and no jump happens.
                    adModel = adModelManager.getADModel(context,
                            AD_ID.WELCOME.value());
                    if (adModel != null) {
                        // The event carries the ad's type, which tells listeners this was a tap
                        // rather than a close.
                        EventBus.getDefault().post(new ADViewEvent(adModel.getType()));

                        // The JSON serialize-then-parse round trip copies the ad fields into a
                        // CRModel whose property names match.
                        promotionJumperUtil.handleCrModelClick(activity, JSON.parseObject(JSON.toJSONString(adModel), CRModel.class), "kpgg");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so the hosting screen can stop ticks when it leaves; Timer.cancel stops future ticks,
     * but a tick already running may still finish.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * type stays 0 for timeout and skip events and holds the ad's type after an image tap.
     */
    public static class ADViewEvent {
        public int type;

        public ADViewEvent() {
        }

        public ADViewEvent(int type) {
            this.type = type;
        }
    }

    /**
     * 是否展示广告
     *
     * @param context
     * @return
     */
    public boolean shouldShowAd(Context context) {
        // min is in seconds. Example: min 300 with the last show 200000 ms ago gives 200000 <
        // 300000, so the result is false.
        long min = ADController.getInstance().getADSecondDuration();
        long now = System.currentTimeMillis();

        // Runs before the showable check, so statistics can be sent even when the ad is not shown.
        sendStatisticsIfDue(min, now);

        // 全屏开关，且距上次展示的时间间隔已到
        return isAdShowable(adModelManager.getADModel(context, AD_ID.WELCOME.value()))
                && now - getShowTime() >= min * 1000L;
    }

    /**
     * 统计上报
     * @param min
     * @param now
     */
    private void sendStatisticsIfDue(long min, long now) {
        // Uses the same interval to throttle stock statistics; with nothing stored, the default 0
        // makes the first call always send.
        if ((now - getStatisticTime()) >= (min * 1000)) {
            // Passes 2, the same value as WAKE_TYPE_SECOND.
            postKucunStatics(2);
            saveStatisticTime();
        }
    }

    /**
     * The SDK check runs between adding and removing the WELCOME page refresh, with page and
     * position both set to the WELCOME id and ordinal "1".
     */
    public void postKucunStatics(int is_awake) {
    	ADController.getInstance().addPageRefresh(AD_ID.WELCOME.value());
    	ADPositionModel adPositionModel = ADPositionModel.newBuilder()
    			.withPage_id(AD_ID.WELCOME.value())
    			.withPos_id(AD_ID.WELCOME.value())
    			.withIs_awake(is_awake).withOrdinal("1").build();
    	ADController.getInstance().handleCheckNeedToPostKucunStatics(adPositionModel);
    	ADController.getInstance().removePageRefresh(AD_ID.WELCOME.value(), null);
    }

    /**
     * 上报统计
     * @param adPopModel
     * @param postFirst 为 true 时上报 APP_START_SECOND，否则上报 APP_START_FIRST
     */
    public void postAdStatics(ADModel adPopModel,boolean postFirst){
        if(postFirst){
            ADController.getInstance().postStatics(adPopModel, ACTION.APP_START_SECOND);
        }else{
            ADController.getInstance().postStatics(adPopModel, ACTION.APP_START_FIRST);
        }

    }

    /**
     * 判断广告是否可展示
     * @param adModel
     * @return
     */
    public boolean isAdShowable(ADModel adModel) {
        // Returns false for a null model, an iswake of 0, or an expired model.
        return adModel != null && adModel.iswake != 0 && !isAdExpired(adModel);
    }

    /**
     * 广告是否过期
     * @param adModel
     * @return
     */
    private boolean isAdExpired(ADModel adModel) {
        // expires is in seconds. Example: expires 3600 with the request saved 4000 s ago gives
        // 4000000 ≥ 3600000, so the ad is expired.
        return System.currentTimeMillis() - getRequestTime() >= adModel.expires * 1000;
    }

    public void saveRequestTime() {
        // Written only after a requested ad's image loads successfully.
        FileStoreProxy.setLong("request_quavolix_full_screen_ad_time", System.currentTimeMillis());
    }

    public long getRequestTime() {
        return FileStoreProxy.getLong("request_quavolix_full_screen_ad_time", 0L);
    }

    public void saveShowTime() {
        // Read by shouldShowAd; the 0 default lets the first show pass the interval check.
        FileStoreProxy.setLong("show_fullscreen_ad_time", System.currentTimeMillis());
    }

    public long getShowTime() {
        return FileStoreProxy.getLong("show_fullscreen_ad_time",
               0L);
    }

    public long getStatisticTime() {
        return FileStoreProxy.getLong("SendAD_Statistic_time",
                0L);
    }

    /**
     * 保存上报统计时间
     */
    public void saveStatisticTime() {
        // Written only by sendStatisticsIfDue after it posts.
        FileStoreProxy.setLong("SendAD_Statistic_time", System.currentTimeMillis());
    }

    public ADModel getFullScreenAd(Context context) {
        ADModel adModel = adModelManager.getADModel(context, AD_ID.WELCOME.value());
        // Returns the cached model only when the SDK marked it full screen; otherwise null.
        if (adModel != null && adModel.getIs_full_screen()) {
            return adModel;
        }

        return null;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * SDK初始化
     *
     * @param context
     */
    public void initAdSdk(Context context) {
        // The virtual token is sent when it is non-empty; otherwise the normal user token is used.
        String token = getAccountManager().getUserToken();
        String virtualToken = getAccountManager().getVirtualUserToken();
        ADController.getInstance().init(context,
                ADGlobalConfig.newBuilder()
                .withPlatFormAppId(AppSwitcher.getAppId())
                .withBoundleId(ChannelUtil.a(PregnancyApp.getContext()))
                .withPlatForm("android").withVersion(PackageUtil.getVersionName(context))
                .withMode(String.valueOf(getAccountMode())).withClientId(BeanManager.getUtilSaver().getClient())
                .withMyClient(BeanManager.getUtilSaver().getMyClient()).withStateInfo(ChannelUtil.c(context))
                .withDeviceId(DeviceUtils.getDeviceId(context)).withToken(!TextUtils.isEmpty(virtualToken)?virtualToken:token)
                .withUserAgent(DeviceUtils.getUserAgent(context))
                .withIsVirtual(TextUtils.isEmpty(virtualToken)).withIsDebug(Contants.a).build());
    }
}
