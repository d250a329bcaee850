/*
 * Holds process-wide settings for the ad service in one lazily created singleton, plus a static
 * default-on flag that lives outside the instance. Integrators call the setters first and then
 * init(), which copies the intercept list, log flag, chid and domain into CookieConfig and
 * AdSetting. The other values stay here and are read through getters. Numeric limits start at
 * NOT_SET (-99) and keep it until a setter runs, so readers must treat -99 as unset rather than as
 * a real limit.
 */
package com.tencent.tads.service;

import android.util.Log;
import android.widget.ImageView;

import com.tencent.tads.utility.AdSetting;
import com.tencent.tads.utility.AdUtils;
import com.tencent.tads.view.AdServiceHandler;
import com.tencent.tads.view.CommonAdServiceHandler;

import java.util.List;

public class AppAdConfig {
    /**
     * Preset values for chid; the field defaults to APP_VIDEO, which is "0".
     */
    public static final String APP_AUTO = "15";
    public static final String APP_MAP = "11";
    public static final String APP_OTHER_OBLATIA = "116";
    public static final String APP_SPORT = "8";
    public static final String APP_STOCK = "16";
    public static final String APP_VIDEO = "0";
    /**
     * Sentinel held by every numeric limit below until its setter is called; no setter checks its
     * argument, so any int, negative ones included, can be stored.
     */
    public static final int NOT_SET = -99;
    private static AppAdConfig instance;
    private static boolean instanceCreated = false;
    private int adDetailShowTime = -99;
    /**
     * Static and separate from the instance, so it can be read or set before getInstance is ever
     * called.
     */
    private static boolean adDefaultOn = true;
    /**
     * Wrapped handler; null until setAdServiceHandler runs, and null again after clear().
     */
    private CommonAdServiceHandler adServiceHandler;
    private int adRequestTimeout = -99;
    private int bgResId;
    private BGTYPE bgType = BGTYPE.IMAGE;
    private int maxAdFrequencyPerDay = -99;
    private int maxAdAmount = -99;
    private int minAdInterval = -99;
    private int maxSameAdInterval = -99;
    private int skipAdThreshold = -99;
    private boolean showAdDetailButton = true;
    /**
     * Landing-page mode, BROWSER (0) or WEBVIEW (1); the setter stores any int as given.
     */
    private int openLandingPageWay = WEBVIEW;
    private boolean supportFullscreenClick = true;
    private boolean useMma = true;
    private boolean showAdLog = false;
    private boolean enableAdForCacheVideo = true;
    private boolean enableWarnerHaveAd = true;
    private boolean testMode = false;
    private boolean useLocalImageForShare = false;
    private boolean supportRichMedia = true;
    private int minVideoDurationForAd = -99;
    /**
     * Raw list handed to CookieConfig, together with interceptFlag, only when init() runs.
     */
    private List interceptList = null;
    private boolean interceptFlag = false;
    private String chid = AppAdConfig.APP_VIDEO;
    private String domain = "";
    /**
     * Starts as FIT_CENTER from the constructor; setSplashBackGround may change it.
     */
    private ImageView.ScaleType scaleType;

    public static final int BROWSER = 0;
    public static final int WEBVIEW = BROWSER + 1;

    public static enum BGTYPE {IMAGE, LAYOUT, WINDOW_BG}

    /**
     * Private so that instances come only from getInstance.
     */
    private AppAdConfig() {

        scaleType = ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppAdConfig getInstance() {
        if (AppAdConfig.instance == null) {
            AppAdConfig.instance = new AppAdConfig();
            instanceCreated = true;
        }
        return AppAdConfig.instance;
    }

    /**
     * Reports whether getInstance has ever run, not whether init() has been called.
     */
    public static boolean initialized() {
        return instanceCreated;
    }

    public static boolean isAdDefaultOn() {
        return AppAdConfig.adDefaultOn;
    }

    public static void setAdDefaultOn(final boolean adDefaultOn) {
        AppAdConfig.adDefaultOn = adDefaultOn;
    }

    /**
     * Drops only the wrapped handler so getAdServiceHandler returns null; every other setting is
     * kept.
     */
    public void clear() {
        if (this.adServiceHandler != null) {
            this.adServiceHandler = null;
        }
    }

    public int getAdDetailShowTime() {
        return this.adDetailShowTime;
    }

    public int getAdRequestTimeout() {
        return this.adRequestTimeout;
    }

    public CommonAdServiceHandler getAdServiceHandler() {
        return this.adServiceHandler;
    }

    public int getBGResId() {
        return this.bgResId;
    }

    public BGTYPE getBGType() {
        return this.bgType;
    }

    public int getMaxAdAmount() {
        return this.maxAdAmount;
    }

    public int getMaxAdFrequencyPerDay() {
        return this.maxAdFrequencyPerDay;
    }

    public int getMaxSameAdInterval() {
        return this.maxSameAdInterval;
    }

    public int getMinAdInterval() {
        return this.minAdInterval;
    }

    public int getMinVideoDurationForAd() {
        return this.minVideoDurationForAd;
    }

    public int getOpenLandingPageWay() {
        return this.openLandingPageWay;
    }

    public ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    public int getSkipAdThreshold() {
        return this.skipAdThreshold;
    }

    /**
     * Pushes a snapshot: changes made by setters after init() to the intercept list and flag, log
     * flag, chid or domain reach CookieConfig and AdSetting only when init() is called again. chid
     * must be non-null here, since toString() is called on it.
     */
    public void init() {
        CookieConfig.getInstance().setInterceptList(this.interceptList, this.interceptFlag);
        AdSetting.setLogEnabled(this.showAdLog);
        AdSetting.setAppId(this.chid.toString());
        Log.d("TENCENT_AD_", "set chid: " + this.chid.toString());
        AdSetting.appTag = this.domain;
        Log.d("TENCENT_AD_", "set domain: " + this.domain);
    }

    public boolean isEnableAdForCacheVideo() {
        return this.enableAdForCacheVideo;
    }

    public boolean isShowAdDetailButton() {
        return this.showAdDetailButton;
    }

    public boolean isShowAdLog() {
        return this.showAdLog;
    }

    public boolean isSupportFullscreenClick() {
        return this.supportFullscreenClick;
    }

    public boolean isSupportRichMedia() {
        return this.supportRichMedia;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public boolean isUseMma() {
        return this.useMma;
    }

    public void setAdDetailShowTime(final int adDetailShowTime) {
        this.adDetailShowTime = adDetailShowTime;
    }

    public void setAdRequestTimeout(final int adRequestTimeout) {
        this.adRequestTimeout = adRequestTimeout;
    }

    /**
     * Each call builds a new CommonAdServiceHandler around the given handler, replacing any
     * earlier wrapper.
     */
    public void setAdServiceHandler(final AdServiceHandler adServiceHandler) {
        this.adServiceHandler = new CommonAdServiceHandler(adServiceHandler);
    }

    public void setAppUI(final boolean b, final boolean b2, final boolean b3, final boolean b4, final boolean b5, final boolean b6) {
    }

    public void setChid(final String chid) {
        this.chid = chid;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setEnableAdForCacheVideo(final boolean enableAdForCacheVideo) {
        this.enableAdForCacheVideo = enableAdForCacheVideo;
    }

    public void setEnableWarnerHaveAd(final boolean enableWarnerHaveAd) {
        this.enableWarnerHaveAd = enableWarnerHaveAd;
    }

    /**
     * Only stored; CookieConfig sees the values once init() runs.
     */
    public void setInterceptList(final List interceptList, final boolean interceptFlag) {
        this.interceptList = interceptList;
        this.interceptFlag = interceptFlag;
    }

    public void setIsShowAdDetailButton(final boolean showAdDetailButton) {
        this.showAdDetailButton = showAdDetailButton;
    }

    public void setMaxAdAmount(final int maxAdAmount) {
        this.maxAdAmount = maxAdAmount;
    }

    public void setMaxAdFrequencyPerDay(final int maxAdFrequencyPerDay) {
        this.maxAdFrequencyPerDay = maxAdFrequencyPerDay;
    }

    public void setMaxSameAdInterval(final int maxSameAdInterval) {
        this.maxSameAdInterval = maxSameAdInterval;
    }

    /**
     * Not stored here; passed straight to AdUtils, so it applies at once without init().
     */
    public void setMid(final String mid) {
        AdUtils.setMid(mid);
    }

    public void setMinAdInterval(final int minAdInterval) {
        this.minAdInterval = minAdInterval;
    }

    public void setMinVideoDurationForAd(final int minVideoDurationForAd) {
        this.minVideoDurationForAd = minVideoDurationForAd;
    }

    public void setOpenLandingPageWay(final int openLandingPageWay) {
        this.openLandingPageWay = openLandingPageWay;
    }

    public void setShowAdLog(final boolean showAdLog) {
        this.showAdLog = showAdLog;
    }

    public void setSkipAdThreshold(final int skipAdThreshold) {
        this.skipAdThreshold = skipAdThreshold;
    }

    /**
     * An explicit scale type always wins. With null, WINDOW_BG switches to CENTER and any other
     * type keeps the previous value. For example, right after construction (id, IMAGE, null)
     * leaves FIT_CENTER, while (id, WINDOW_BG, null) gives CENTER.
     */
    public void setSplashBackGround(final int bgResId, final BGTYPE bgType, final ImageView.ScaleType scaleType) {
        this.bgResId = bgResId;
        this.bgType = bgType;
        if (scaleType != null) {
            this.scaleType = scaleType;
            return;
        }
        if (this.getBGType() == BGTYPE.WINDOW_BG) {
            this.scaleType = ImageView.ScaleType.CENTER;
        }
    }

    public void setSupportFullscreenClick(final boolean supportFullscreenClick) {
        this.supportFullscreenClick = supportFullscreenClick;
    }

    public void setSupportRichMedia(final boolean supportRichMedia) {
        this.supportRichMedia = supportRichMedia;
    }

    public void setTestMode(final boolean testMode) {
        this.testMode = testMode;
    }

    public void setUseFullScreenClick(final boolean useFullScreenClick) {
    }

    public void setUseLocalImageForShare(final boolean useLocalImageForShare) {
        this.useLocalImageForShare = useLocalImageForShare;
    }

    public void setUseMma(final boolean useMma) {
        this.useMma = useMma;
    }

    public boolean shouldWarnerHaveAd() {
        return this.enableWarnerHaveAd;
    }

    public boolean useLocalImageForShare() {
        return this.useLocalImageForShare;
    }
}
