/*
 * Runs the client side of the ad system as one shared controller. Ad requests go to background
 * tasks, and their results come back as messages to a main-thread Handler. That Handler sorts each
 * ad by its position into per-slot lists and passes those lists to the list, recycler, banner,
 * beside, header and insert managers. The controller also sends show, click, close, validation,
 * show-period and third-party ping statistics, and it drains a queue of stock ("kucun") reports
 * one at a time, with mIsPosting and the KUCUN_TONGJI_* messages keeping at most one report in
 * flight. init must run before any request because it sets mContext and registers the loader
 * protocols; initConfigByServer then fetches config, the statistics position list and the
 * validation rules once.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.adapter.manager.AdapterRecyclerManager;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.listener.OnRNBundleReady;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.BlockSignCRManager;
import com.quavolix.crsdk.manager.CRCacheManager;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.manager.CRThirdManager;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.manager.InsertCRManager;
import com.quavolix.crsdk.manager.LoadFollowSDKFactory;
import com.quavolix.crsdk.manager.LoadRecyclerSDKFactory;
import com.quavolix.crsdk.manager.LoadSDKFactory;
import com.quavolix.crsdk.manager.NewsDetailCRManager;
import com.quavolix.crsdk.manager.NewsDetailHeaderCRManager;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.manager.PhotoAlbumAdManager;
import com.quavolix.crsdk.manager.PregnancyWelfareCRManager;
import com.quavolix.crsdk.manager.RecordAdManager;
import com.quavolix.crsdk.manager.ReportManager;
import com.quavolix.crsdk.manager.SecondFloorManager;
import com.quavolix.crsdk.manager.TopicBannerFactory;
import com.quavolix.crsdk.manager.TopicDetailCRManager;
import com.quavolix.crsdk.manager.VideoCountDownManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.EvaluationLocalModel;
import com.quavolix.crsdk.model.EvaluationModel;
import com.quavolix.crsdk.model.InmobiDiff;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.model.PingReportModel;
import com.quavolix.crsdk.model.RecordADType;
import com.quavolix.crsdk.model.ReportType;
import com.quavolix.crsdk.model.ResultAdapter;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TaskModel;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.summer.ILoadFollowSDKFactory;
import com.quavolix.crsdk.summer.ILoadRecyclerSDKFactory;
import com.quavolix.crsdk.summer.ILoadSDKFactory;
import com.quavolix.crsdk.summer.ITopicBannerFactory;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.CPUUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.OpenScreenView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.common.AppId;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.event.AppVisibleEvent;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each manager field is created on first use by its getter from mContext, so those getters give
 * managers without a context when called before init. The constructor is public, so getInstance is
 * not the only way to get an instance, but static state such as manager is shared only through
 * getInstance.
 */
public class CRController {
    private static final String TAG = "CRController";
    private CRThirdManager mCRThirdManager;
    private CRManager mCRManager;
    private CRCacheManager mCRCacheManager;
    private CommunityBannerCRManager mCommunityBannerCRManager;
    private SecondFloorManager mSecondFloorManager;
    private InsertCRManager mInsertCRManager;
    private OpenScreenManager mOpenScreenManager;
    private RecordAdManager mRecordAdManager;
    private VideoCountDownManager mVideoCountDownManager;
    private AdapterManager mAdapterManager;
    private AdapterRecyclerManager mAdapterRecyclerManager;
    /**
     * Set only by init; initConfigByServer does nothing while it is false.
     */
    private boolean isInit = false;
    private ConfigManager configManager;
    private long mLastTime;

    /**
     * True from the moment a stock report is queued to start until the wait queue is found empty.
     * It stops a second drain loop from starting while one report is still in flight.
     */
    private boolean mIsPosting = false;
    /**
     * Message codes for handler. Each one is sent from a background task or from a public method
     * and is handled on the handler's thread in handleMessage.
     */
    private static final int LOAD_AD_FINISH = 1;
    private static final int LOAD_AD_FAIL = 2;
    private static final int API_CR_PING = 3;
    private static final int KUCUN_TONGJI_COMPLETE = 6;
    private static final int SAVE_CACHE_FOR_STATICS = 7;
    private static final int REFRESH_RESULT_CACHE = 8;
    private static final int KUCUN_TONGJI_CONTINUE = 9;
    private static final int SAVE_CACHE_FOR_RULE = 10;
    private static final int KUCUN_TONGJI_START = 11;
    private static final int LOAD_EVALUATION_FINISH = 12;
    private static final int LOAD_EVALUATION_FAIL = 13;

    public static final String CLIENT_ID = "0";

    /**
     * Always a two-element array; location() replaces it only with a non-null array of length two.
     */
    private String[] mLocation = new String[2];
    private com.quavolix.crsdk.adapter.manager.AdapterGalleryManager mAdapterGalleryManager;

    /**
     * Created lazily with mContext and reused afterwards. removePageRefresh and the community
     * banner path in handleADFilter share this one instance.
     */
    public AdapterGalleryManager getGalleryAdapterManager() {
        if (mAdapterGalleryManager == null) {
            mAdapterGalleryManager = new AdapterGalleryManager(mContext);
        }
        return mAdapterGalleryManager;
    }

    /**
     * The shared instance that getInstance assigns on first call. Most methods read their disable
     * flag through it rather than through this.
     */
    public static CRController manager = null;

    private Context mContext;

    /**
     * Synchronized so that two threads making the first call at once still end up with a single
     * instance.
     */
    public static synchronized CRController getInstance() {
        if (manager == null) {
            manager = new CRController();
        }
        return manager;
    }

    /**
     * Registering with EventBus lets onEventMainThread receive AppVisibleEvent. If anything here
     * throws, the error is printed and swallowed, so configManager can stay null while the
     * instance is still returned.
     */
    public CRController() {
        try {
            configManager = ConfigManager.getInstance(BeanManager.getInstance()
                    .getContext());
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained with location(). The summer protocols must be
     * registered here before handleADFilter resolves the ILoad* and ITopicBanner factories through
     * ProtocolInterpreter.
     */
    public CRController init(Context mContext_) {
        AdSytemUtil.initialize();
        ApiManager.initialize();
        // The list and banner loaders are reached through their summer protocols.
        ProtocolInterpreter.getDefault().addProtocol(LoadSDKFactory.class);
        ProtocolInterpreter.getDefault().addProtocol(LoadFollowSDKFactory.class);
        ProtocolInterpreter.getDefault().addProtocol(LoadRecyclerSDKFactory.class);
        ProtocolInterpreter.getDefault().addProtocol(TopicBannerFactory.class);
        isInit = true;
        // Stores the application context rather than the caller's context, so the managers created
        // from it later do not keep an Activity alive.
        mContext = mContext_.getApplicationContext();
        // The CPU check runs once; handleADFilter reads the cached result to drop video ads on
        // non-ARM devices.
        isArm = CPUUtil.isArmCPUSystem();
        HttpHelper.init(mContext, Contants.DEBUG, "UTF-8");
        return this;
    }

    /**
     * A null array or one whose length is not 2 is ignored and the previous value stays. Otherwise
     * the caller's own array object is kept, so later writes by the caller show through
     * getLocation.
     */
    public CRController location(String[] localtion) {
        if (localtion != null && localtion.length == 2) {
            this.mLocation = localtion;
        }
        return this;
    }

    public CRManager getCRManager() {
        if (mCRManager == null) {
            mCRManager = new CRManager(mContext);
        }
        return mCRManager;
    }

    private CRThirdManager getCRThirdManager() {
        if (mCRThirdManager == null) {
            mCRThirdManager = new CRThirdManager(mContext);
        }
        return mCRThirdManager;
    }

    /**
     * Makes initConfigByServer a once-per-instance action; the flag never goes back to false.
     */
    private boolean isInitConfiged = false;

    /**
     * All four conditions must hold: network available, ads enabled, not yet configured, and init
     * already called. The flag is set before the three requests are submitted, so if those
     * requests fail they are not retried on a later call. The three tasks are independent and no
     * order between them is guaranteed.
     */
    public void initConfigByServer() {
        try {
            if (NetWorkStatusUtils.isNetworkAvailable(mContext) && !getInstance().isDisableAD() && !isInitConfiged && isInit) {
                isInitConfiged = true;
                requestQuavolixADListForStatics();
                requestQuavolixADConfig();
                requestQuavolixADValidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it is reached both from the main-thread handler and from background
     * callbacks such as the location response in get, and both must see the same cache instance.
     */
    public synchronized CRCacheManager getCRCacheManager() {
        if (mCRCacheManager == null) {
            mCRCacheManager = new CRCacheManager(mContext);
        }
        return mCRCacheManager;
    }

    public VideoCountDownManager getVideoCountDownManager() {
        if (mVideoCountDownManager == null) {
            mVideoCountDownManager = new VideoCountDownManager(mContext);
        }
        return mVideoCountDownManager;
    }

    private AdapterManager getAdapterManager() {
        if (mAdapterManager == null) {
            mAdapterManager = new AdapterManager(mContext);
        }
        return mAdapterManager;
    }

    private AdapterRecyclerManager getAdapterRecyclerManager() {
        if (mAdapterRecyclerManager == null) {
            mAdapterRecyclerManager = new AdapterRecyclerManager(mContext);
        }
        return mAdapterRecyclerManager;
    }

    /**
     * Returns whatever handleADWork returns, which is null if it throws. The ad list itself
     * arrives later through listener, from the handler: onComplete with the filtered map, or
     * onFail. Setting the city id from setCityID and the screen values on adConfig must happen
     * before the task is submitted, because the task reads the same object.
     */
    public ResultAdapter requestQuavolixAD(final CRRequestConfig adConfig, final OnCrListener listener) {
        adConfig.setCity_id(mCityID);
        ResultAdapter resultAdapter = new ResultAdapter();
        try {
            resultAdapter.setBaseAdapter(adConfig.getFeedsAdapter());
            resultAdapter.setRecyclerAdapter(adConfig.getRecyclerAdapter());
            // Runs on the caller's thread before the network request. It queues the stock reports
            // for the page and attaches the ad-aware adapter, so the list already has its adapter
            // when the ads arrive.
            resultAdapter = handleADWork(adConfig);
            adConfig.setResolution(DeviceUtils.getScreenWidth(mContext) + "," + DeviceUtils.getScreenHeight(mContext));
            adConfig.setDensity(DeviceUtils.getDensity(mContext));
            // WELCOME requests are sent without the last-shown ids; every other position sends the
            // ids the cache kept from its previous response.
            if (adConfig.getCr_id() != CR_ID.WELCOME.value())
                adConfig.setLastIds(getCRCacheManager().getLastIds(adConfig.getCr_id()));
            TaskManager.getInstance().submit("ad_sdk", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    HashMap<Integer, List<CRModel>> map = getAD(httpHelper, adConfig);
                    if (handler != null) {
                        Message message = new Message();
                        TaskModel model = new TaskModel();
                        // getAD returns null only when the request failed or threw, and that
                        // becomes LOAD_AD_FAIL carrying an empty map. A successful response with
                        // no ads comes back as an empty map and still goes through LOAD_AD_FINISH.
                        if (map == null) {
                            model.map = new HashMap<Integer, List<CRModel>>();
                            model.mListener = listener;
                            model.mAdid = adConfig.getCr_id();
                            model.mCRRequestConfig = adConfig;
                            message.obj = model;
                            message.what = LOAD_AD_FAIL;
                        } else {
                            model.map = map;
                            model.mListener = listener;
                            model.mAdid = adConfig.getCr_id();
                            model.mCRRequestConfig = adConfig;
                            message.obj = model;
                            message.what = LOAD_AD_FINISH;
                        }
                        // The open-screen request in WELCOME mode is put at the front of the
                        // handler queue, so it is handled before any messages already waiting; all
                        // other results wait their turn.
                        boolean isWelcome = (adConfig.getCr_id() == CR_ID.WELCOME.value() && adConfig.getIswake() == OpenScreenManager.Mode.WELCOME.value());
                        if (isWelcome) {
                            handler.sendMessageAtFrontOfQueue(message);
                            LogUtils.log("kaiping", "开屏广告数据从后台线程往UI线程传送");
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                }
            });
            // Posts VideoTabEvent(1, 0) when the request is flagged as the video tab, or when it
            // is the TAB_VIDEO page asking for the TAB_VIDEO_ITEM position.
            if ((adConfig != null && adConfig.isVideoTab() || (adConfig.getCr_id() == CR_ID.TAB_VIDEO.value() && adConfig.getAd_pos() == CR_ID.TAB_VIDEO_ITEM))) {
                EventBus.getDefault().post(new VideoTabEvent(1, 0));
            }
        } catch (Exception e) {
            // A synchronous failure calls onFail on the caller's thread with "exception". Failures
            // that come through the handler use an empty string instead.
            e.printStackTrace();
            if (listener != null)
                listener.onFail("exception");
        }
        return resultAdapter;
    }

    /**
     * Fetches the ad config in the background. When the config asks for it, a location lookup
     * starts first using the server-supplied user agent, and then the config is saved to the
     * cache. Whatever the outcome of the request, ReportManager.loadAll is posted to the main
     * looper and cached ad video files are cleared. Any exception inside the task is swallowed
     * with no log.
     */
    private void requestQuavolixADConfig() {
        try {
            TaskManager.getInstance().submit("ad_sdk_seconde_duration", new HttpRunnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<CRConfigModel> mHttpResult = getCRManager().requestQuavolixADConfig(httpHelper);
                        if (mHttpResult != null && mHttpResult.isSuccess()) {
                            CRConfigModel mCRConfigModel = mHttpResult.getResult();
                            if (mCRConfigModel != null) {

                                // The lookup is asynchronous, so starting it before saveADConfig
                                // only means the request is already in flight; its result writes
                                // the ip and city id into the cache later.
                                if (mCRConfigModel.fetchLocation()) {
                                    fetchLocation(mCRConfigModel.getUserAgent());
                                }
                                getCRCacheManager().saveADConfig(mContext, mCRConfigModel);
                            }
                        }
                        //在主线程初始化批量上报广告数据
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ReportManager.INSTANCE.loadAll(mContext);
                            }
                        });

                        //也在此处清理下缓存的视频
                        VideoDownManager.clearADVideoCacheFiles(mContext, true);


                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the positions that take stock statistics. A successful response with a null list is
     * replaced by an empty list, so a successful fetch always reaches the cache with a non-null
     * list. A failed fetch sends nothing and the cache keeps whatever it had, which
     * handleCheckNeedToPostKucunStatics checks for null.
     */
    private void requestQuavolixADListForStatics() {
        try {
            TaskManager.getInstance().submit("ad_sdk_list_statics", new HttpRunnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<List<CRPositionModel>> mHttpResult = getCRManager().requestADListForStatics(httpHelper, String.valueOf(AppId.getAppId()));
                        if (mHttpResult != null && mHttpResult.isSuccess()) {
                            List<CRPositionModel> mList = mHttpResult.getResult();
                            if (mList == null) {
                                // The list is handed to the handler instead of being written here,
                                // so the cache is only written from the handler's thread.
                                handler.sendMessage(handler.obtainMessage(SAVE_CACHE_FOR_STATICS, new ArrayList<CRPositionModel>()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(SAVE_CACHE_FOR_STATICS, mList));
                            }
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
     * Fetches the validation rules the same way. A null result becomes an empty CRRule, and the
     * save happens on the handler's thread through SAVE_CACHE_FOR_RULE.
     */
    private void requestQuavolixADValidate() {
        try {
            TaskManager.getInstance().submit("ad_sdk_list_check_rule", new HttpRunnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<CRRule> mHttpResult = getCRManager().requestQuavolixADValidate(httpHelper);
                        if (mHttpResult != null && mHttpResult.isSuccess()) {
                            CRRule mList = mHttpResult.getResult();
                            if (mList == null) {
                                handler.sendMessage(handler.obtainMessage(SAVE_CACHE_FOR_RULE, new CRRule()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(SAVE_CACHE_FOR_RULE, mList));
                            }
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
     * The mContext parameter hides the field of the same name. A new BlockSignCRManager is built
     * for each call that the config allows.
     */
    public void requestShowBlockSignCR(Activity mContext, CRModel crModel, CRRequestConfig config) {
        if (config.isEnableBlockSignAD()) {
            getBlockSignCRManager(mContext).handleSignAD(crModel, config);
        }
    }

    /**
     * Builds a new OpenScreenView on every call and shows it at once; the controller keeps no
     * reference to it.
     */
    public void requestShowOpenScreenCR(Context context, CRRequestConfig config, List<CRModel> models, boolean isFirstBackfore, Object data, int first_open_limit, int firstTime, int frequency) {
        OpenScreenView mOpenScreenView = new OpenScreenView(context, config, models, isFirstBackfore, data, first_open_limit, firstTime, frequency);
        mOpenScreenView.showOpenScreen(true);
    }

    /**
     * This public overload passes no model. API_CR_PING only reports a failed ping when a model is
     * attached, so failures of these URLs are never sent to postPingFailedReport.
     */
    public void handlePingCRUrl(List<String> ping_urls) {
        handlePingCRUrl(null, ping_urls);
    }

    /**
     * A null or empty list does nothing. Otherwise the URLs go to the handler as one API_CR_PING
     * message, and the handler then submits one background request per non-empty URL.
     */
    private void handlePingCRUrl(CRModel crModel, List<String> ping_urls) {
        if (ping_urls != null && ping_urls.size() > 0) {
            if (handler != null) {
                Message message = new Message();
                message.what = API_CR_PING;
                message.obj = new PingReportModel(crModel, ping_urls);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Does nothing when ads are disabled or the model is null. KUCUN_TONGJI_COMPLETE depends on
     * the null case being a no-op, because it passes null after a failed report.
     */
    public void removeMarkADPage(CRPositionModel postionModel) {
        if (getInstance().isDisableAD()) {
            return;
        }
        if (postionModel == null) {
            return;
        }
        getCRCacheManager().removeMarkADPage(postionModel);
    }

    /**
     * The null check comes before the disable check. Each element goes through removeMarkADPage,
     * which repeats both checks and skips null entries.
     */
    public void removeMarkADPageList(List<CRPositionModel> postionModels) {
        if (postionModels == null) {
            return;
        }
        if (getInstance().isDisableAD()) {
            return;
        }
        for (CRPositionModel crPositionModel : postionModels) {
            removeMarkADPage(crPositionModel);
        }
    }

    /**
     * Returns null when the request fails or throws, and an empty map when it succeeds with no
     * ads. requestQuavolixAD turns null into LOAD_AD_FAIL and an empty map into LOAD_AD_FINISH, so
     * these two cases must stay distinct.
     */
    private HashMap<Integer, List<CRModel>> getAD(HttpHelper httpHelper, CRRequestConfig config) {
        try {
            // The request runs on the calling background thread; getAD is only called from the
            // task submitted by requestQuavolixAD.
            HttpResult<List<CRModel>> mHttpResult = getCRManager().requestAD(httpHelper, config);
            HashMap<Integer, List<CRModel>> mapResult = new HashMap<Integer, List<CRModel>>();
            if (mHttpResult == null || !mHttpResult.isSuccess()) {
                return null;
            }
            List<CRModel> mList = mHttpResult.getResult();
            if (mList == null || mList.size() == 0) {
                return mapResult;
            }
            // Sends the raw list with the requested cr_id in arg1, so the result cache is replaced
            // on the handler's thread. The same CRModel objects are grouped below, so the cache
            // and the returned map share instances.
            if (handler != null && mapResult != null) {
                Message message = new Message();
                message.obj = mList;
                message.arg1 = config.getCr_id();
                message.what = REFRESH_RESULT_CACHE;
                handler.sendMessage(message);
            }
            // Collects the distinct positions in the order they first appear. isInList is a linear
            // scan, which fits the short lists a single response carries.
            List<Integer> companyIds = new ArrayList<Integer>();
            for (CRModel crModel : mList) {
                if (!isInList(crModel.position, companyIds)) {
                    companyIds.add(crModel.position);
                }
            }
            // Joins every ad id with a trailing separator; for example, ids 7 and 9 give "7|9|".
            // Every model then gets this full string as lastIds. The string is assigned once for
            // each position group, but it is the same value each time.
            StringBuilder adIDs = new StringBuilder();
            for (CRModel crModel : mList) {
                adIDs.append(crModel.id).append("|");
            }
            // Groups ads by position. For example, positions [3, 5, 3] for ads a, b, c give {3:
            // [a, c], 5: [b]}. Each group keeps response order, but HashMap keeps no order between
            // groups.
            for (int companyId : companyIds) {
                List<CRModel> resultList = new ArrayList<CRModel>();
                for (CRModel crModel : mList) {
                    crModel.lastIds = adIDs.toString();
                    if (companyId == crModel.position) {
                        resultList.add(crModel);
                    }
                }
                mapResult.put(companyId, resultList);
            }

            return mapResult;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * crModel may be null, as it is for the app-start actions. A non-null model is copied so that
     * the id rewrite does not change the caller's object. For SDK-source ads on actions other than
     * app start, the id becomes source, planid and a fixed suffix; for example, source "s" with
     * planid 12 gives "s-12-abcd-efgh-hijk".
     */
    public void postStatics(CRModel crModel, ACTION action) {
        CRModel adTemp = crModel;
        if (getInstance().isDisableAD()) {
            return;
        }
        try {

            if (adTemp != null) {
                adTemp = new CRModel(adTemp);

                if (CRSource.isSDKSource(adTemp.source) && action.value() != ACTION.APP_START_FIRST.value() && action.value() != ACTION.APP_START_SECOND.value()) {
                    adTemp.setId(adTemp.source + "-" + adTemp.planid + "-abcd-efgh-hijk");
                }
            }


            final CRModel finalAdTemp = adTemp;
            // The HTTP work runs in a background task under a key stamped with the current time.
            // Its result is dropped, and any exception thrown while submitting is swallowed.
            TaskManager.getInstance().submit("ad_sdk_tongji_" + System.currentTimeMillis(), new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    handlePostStatics(httpHelper, finalAdTemp, action);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Posts one show-period record in the background. handlePostADShowPeriod returns whether the
     * post succeeded, but nothing here reads that value.
     */
    public void postADShowPeriod(final CRShowPeriodModel crShowPeriodModel) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {

            TaskManager.getInstance().submit("ad_show_period_tongji_" + System.currentTimeMillis(), new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    handlePostADShowPeriod(httpHelper, crShowPeriodModel);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Unlike postStatics, the model is sent as given, with no copy and no id rewrite, together
     * with the raw third-party response and the usefulness flag.
     */
    public void postSDKStatics(final CRModel crModel, final ACTION action, final String third_response, final boolean isUseful) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {


            TaskManager.getInstance().submit("ad_sdk_tongji_third", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    getCRManager().postSDKStatics(httpHelper, crModel, action, third_response, isUseful);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Marks the whole page (position 0) for refreshCount. doKucunStaticsReal sends a stock report
     * only for models found in this mark cache, unless the model skips the cache.
     */
    public void addPageRefresh(int page_id, int refreshCount) {
        if (getInstance().isDisableAD()) {
            return;
        }
        getCRCacheManager().markADPage(page_id, 0, refreshCount);
    }

    /**
     * Same as addPageRefresh, but the mark is for one position on the page.
     */
    public void addPageAndPosRefresh(int page_id, int pos_id, int refreshCount) {
        if (getInstance().isDisableAD()) {
            return;
        }
        getCRCacheManager().markADPage(page_id, pos_id, refreshCount);

    }

    /**
     * Clears the page mark if one exists and unbinds the ListView's feeds adapter. For community
     * home it also drops the gallery adapter used by the community banner. Exceptions are
     * swallowed, so a partial removal is not reported.
     */
    public void removePageRefresh(int page_id, int refreshCount, ListView mListView) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            getCRCacheManager().removeMarkADPageIfExist(page_id, 0, refreshCount);
            getAdapterManager().removeFeedsAdapter(page_id, mListView);
            if (page_id == CR_ID.COMUNITY_HOME.value()) {
                getGalleryAdapterManager().removeFeedsAdapter(page_id,getCommunityBannerCRManager().getGalleryAD());
            }
        } catch (Exception e) {

        }
    }

    /**
     * RecyclerView version of removePageRefresh. There is no gallery step here.
     */
    public void removePageRefreshRecyclerView(int page_id, int refreshCount, RecyclerView mRecyclerView) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            getCRCacheManager().removeMarkADPageIfExist(page_id, 0, refreshCount);
            getAdapterRecyclerManager().removeFeedsAdapter(page_id, mRecyclerView);
        } catch (Exception e) {

        }
    }


    /**
     * Adds a model to the stock wait queue. It returns without doing anything until the statistics
     * position list has been cached by initConfigByServer. mIsPosting is set before the start
     * message is sent, so calls that come in before the handler runs only add to the queue and do
     * not start a second drain.
     */
    public void handleCheckNeedToPostKucunStatics(CRPositionModel detailPostionModel) {
        try {
            if (getInstance().isDisableAD()) {
                return;
            }
            if (detailPostionModel == null) {
                return;
            }
            if (getCRCacheManager().getADListForStatics() == null) {
                return;
            }
            detailPostionModel.handleCheckDataOk();
            getCRCacheManager().addToWaitSendKucunCache(detailPostionModel);
            if (!mIsPosting) {
                mIsPosting = true;
                handler.sendMessage(handler.obtainMessage(KUCUN_TONGJI_START, detailPostionModel));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Decides whether a given ordinal at a page and position needs show-period statistics. A zero
     * page or position, or an empty ordinal, gives false. Every cached position model with a
     * matching page and position is checked. An ordinal the model lists explicitly wins at once;
     * otherwise the long-tail rule below decides.
     */
    public boolean handleCheckNeedToPostShowPeriodStatics(int page_id, int pos_id, String ordinal) {
        try {
            if (page_id == 0) {
                return false;
            }
            if (pos_id == 0) {
                return false;
            }
            if (StringUtils.isEmpty(ordinal)) {
                return false;
            }
            if (getInstance().isDisableAD()) {
                return false;
            }
            List<CRPositionModel> postionModels = getCRCacheManager().getADListForStatics();
            if (postionModels == null) {
                return false;
            }
            for (CRPositionModel crPositionModel : postionModels) {
                if (crPositionModel.getPage_id() == page_id && crPositionModel.getPos_id() == pos_id) {
                    if (crPositionModel.containsOrdinal(ordinal))
                        return true;
                    // The long-tail start comes from the cache, and the interval comes from
                    // config. Block items use the topic interval and every other position uses the
                    // general one.
                    int iStartKucun = getCRCacheManager().getLongTailStartKucun(crPositionModel);
                    int iLongTailSpace;
                    if (crPositionModel.getPos_id() == CR_ID.BLOCK_ITEM.value()) {
                        iLongTailSpace = getCRCacheManager().getADConfig().getTopic_long_tail_intervals();
                    } else {
                        iLongTailSpace = getCRCacheManager().getADConfig().getLong_tail_intervals();
                    }
                    // Both values must be positive. Besides turning the rule off, this keeps a
                    // zero interval away from the modulo below.
                    if (iStartKucun > 0 && iLongTailSpace > 0) {
                        try {
                            // The ordinal is reported when its distance from the long-tail start
                            // kucun is a multiple of the interval. Example: start 5, interval 3,
                            // ordinal 11 gives 6 % 3 == 0, so it is reported; ordinal 10 gives 5 %
                            // 3 == 2, so it is not. Ordinals before the start kucun, such as 2,
                            // give a negative distance and do not match. A non-numeric ordinal
                            // throws here and is treated as no match.
                            int itemKucun = Integer.parseInt(ordinal) - iStartKucun;
                            if (itemKucun >= 0 && itemKucun % iLongTailSpace == 0)
                                return true;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Removes the head of the wait queue, which is the model just handled, and starts the next
     * one; an empty queue clears mIsPosting. This depends on every drain step working on the head
     * of the queue, which is how both KUCUN_TONGJI_START and this method pick their model.
     */
    private void continueDoKuncunStatics() {
        try {
            getCRCacheManager().removeFirstWaitSendKucunCache();
            CRPositionModel detailPostionModel = getCRCacheManager().getFirstWaitSendKucunCache();
            if (detailPostionModel != null) {
                doKucunStaticsReal(detailPostionModel);
            } else {
                mIsPosting = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same test as doKucunStaticsReal. The ternary comes down to isSkipCache() or
     * presence in the mark cache. Because of short-circuiting, isOverLimitToday runs only when the
     * earlier checks pass, and when it runs it also advances the daily open-screen counter, so
     * calling this method counts as one show.
     */
    public boolean isStockNeedReport(CRPositionModel detailPostionModel) {
        //保存在缓存的才真正请求
        return !getInstance().isDisableAD() && ((detailPostionModel.isSkipCache()) ? detailPostionModel.isSkipCache() : getCRCacheManager().isExistInMarkCache(detailPostionModel)) && !isOverLimitToday(detailPostionModel);
    }

    /**
     * Sets mIsPosting again because the API_CR_PING branch can call this directly. A skipped model
     * posts KUCUN_TONGJI_CONTINUE instead of calling continueDoKuncunStatics directly, so the next
     * item starts from a fresh handler message.
     */
    private void doKucunStaticsReal(final CRPositionModel detailPostionModel) {
        try {

            mIsPosting = true;
            //保存在缓存的才真正请求
            if (!((detailPostionModel.isSkipCache()) ? detailPostionModel.isSkipCache() : getCRCacheManager().isExistInMarkCache(detailPostionModel))) {
                handler.sendMessage(handler.obtainMessage(KUCUN_TONGJI_CONTINUE, detailPostionModel));
                return;
            }
            // 超过每日的广告曝光次数也不发送
            if (isOverLimitToday(detailPostionModel)) {
                handler.sendMessage(handler.obtainMessage(KUCUN_TONGJI_CONTINUE, detailPostionModel));
                return;
            }
            final List<CRPositionModel> list = new ArrayList<>();
            list.add(detailPostionModel);
            // Runs in the "kucun_ad_group" task group under a key stamped with the current time.
            // The task always ends in kucunComplete, whether it succeeds or throws.
            TaskManager.getInstance().submitInGroup(TaskManager.createTaskKey("kucun_ad_" + System.currentTimeMillis()), "kucun_ad_group", new HttpRunnable() {
                @Override
                public void run() {
                    boolean isOk = false;
                    try {
                        // In the new reporting mode the model is only queued in ReportManager and
                        // counted as sent at once. In the old mode it is posted now, and a null
                        // result counts as a failure.
                        if (ReportManager.useNewStockReport()) {
                            ReportManager.INSTANCE.addReportItem(mContext, ReportType.STOCK, detailPostionModel);
                            isOk = true;
                        } else {
                            HttpResult result = postKucunADStatics(list);
                            isOk = result == null ? false : result.isSuccess();
                        }
                        // If the task throws before this line, the catch below sends a failed
                        // completion so the drain still moves on.
                        kucunComplete(isOk, detailPostionModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        kucunComplete(false, detailPostionModel);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stock 上报完成后，进行需要进行detailPostionModel清理，完全上报过这个计划广告过后，就需要删除本地保存的数据
     */
    private void kucunComplete(boolean isOk, CRPositionModel detailPostionModel) {
        handler.sendMessage(handler.obtainMessage(KUCUN_TONGJI_COMPLETE, isOk ? detailPostionModel : null));
    }

    /**
     * 上报前端广告库存数据
     */
    public HttpResult postKucunADStatics(List<CRPositionModel> list) {
        if (getInstance().isDisableAD()) {
            return null;
        }
        return getCRManager().postKucunADStatics(new HttpHelper(), list, String.valueOf(AppId.getAppId()));
    }

    /**
     * 上报前端广告验证数据
     */
    public boolean handleCheckValidateLog(CRModel crModel, String tt_vleu, String attr_value, String response_str) {
        try {
            if (getInstance().isDisableAD()) {
                return false;
            }
            CRValidateLog crValidateLog = getCRCacheManager().checkValidate(crModel, tt_vleu, attr_value);
            if (crValidateLog != null) {
                boolean isIgnore = crValidateLog.isIgnore();
                crValidateLog.setData(response_str);
                TaskManager.getInstance().submit("ad_sdk_validate_log", new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCRManager().postADValidateLog(httpHelper, crValidateLog);
                    }
                });
                return isIgnore;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 关闭广告上报
     */
    public void closeAD(CRModel crmodel) {
        ArrayList<CRModel> list = new ArrayList<CRModel>();
        if (crmodel != null)
            list.add(crmodel);
        closeAD(list);
    }

    /**
     * 关闭广告上报
     */
    public void closeAD(List<CRModel> crModels) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {

            final List<CRModel> list = new ArrayList<CRModel>();
            for (CRModel crModel : crModels) {
                if (!crModel.isnotad) {
                    CRModel adTemp = new CRModel(crModel);
                    if (CRSource.isSDKSource(adTemp.source)) {
                        adTemp.setId(adTemp.source + "-" + adTemp.planid + "-abcd-efgh-hijk");
                    }
                    list.add(adTemp);
                }
            }
            TaskManager.getInstance().submit("ad_sdk_close", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    getCRManager().postCloseAD(httpHelper, list);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when the main statistics post succeeds. App-start actions go to their own
     * endpoint and log analytics events for success or failure; a null result logs nothing. Every
     * other action needs a model, and a null model sends nothing.
     */
    private boolean handlePostStatics(HttpHelper httpHelper, CRModel crModel, ACTION action) {
        boolean result = false;
        if (action == ACTION.APP_START_FIRST || action == ACTION.APP_START_SECOND) {
            HttpResult mHttpResult = getCRManager().postAppStartStatics(httpHelper, action);
            if (mHttpResult != null) {
                if (mHttpResult.isSuccess()) {
                    if (action == ACTION.APP_START_FIRST) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance()
                                .getContext(), "appbg_send_success_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance()
                                .getContext(), "appbg_send_success_second");
                    }
                    result = true;
                } else {
                    if (action == ACTION.APP_START_FIRST) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance()
                                .getContext(), "appbg_send_fail_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance()
                                .getContext(), "appbg_send_fail_second");
                    }
                }
            }
        } else {
            if (crModel != null) {
                // Changes the copy made by postStatics, so the empty-string source is never seen
                // by the caller's model.
                if (crModel.source == null) {
                    crModel.source = "";
                }
                // && binds tighter than ||, so every action other than SHOW is always posted. A
                // SHOW is posted only for ads not marked isnotad that meet one of these: they are
                // at the DING_KUN_DAN position, their id is still in the ad-list cache, they skip
                // the filter, they are at one of the listed feed positions, or their source passes
                // the InmobiDiff check.
                if ((crModel.position == CR_ID.DING_KUN_DAN.value() && action.value() == ACTION.SHOW.value()) || (getCRCacheManager().isInADListCache(crModel.id) || crModel.isSkipFilter || crModel.position == CR_ID.HOME.value() || crModel.position == CR_ID.HOME_ITEM_FOLLOW.value() ||
                        crModel.position == CR_ID.NEWS_DETAIL_VIDEO_COUNT_DOWN.value() || crModel.position == CR_ID.HOME_P_NEWS_TAB.value() || crModel.position == CR_ID.HOME_P_NEWS_FOLLOW.value() ||
                        crModel.position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value() || crModel.position == CR_ID.BLOCK_ITEM.value() || crModel.position == CR_ID.CIRCLE_SEARCH_ITEM.value() || InmobiDiff.isInmobi2(crModel.source)) && !crModel.isnotad || action.value() != ACTION.SHOW.value()) {
                    HttpResult mHttpResult = getCRManager().postADStatics(httpHelper, crModel, action);
                    if (mHttpResult != null) {
                        if (mHttpResult.isSuccess()) {
                            result = true;
                            // After a successful post the id is removed from the ad-list cache, so
                            // a later SHOW of the same cached ad is stopped by the cache test
                            // above. Records at the DING_KUN_DAN position keep their cache entry.
                            if (crModel.position != RecordADType.DING_KUN_DAN.getPostionID()) {
                                getCRCacheManager().removeAdFromCache(crModel.id);
                            }
                        }
                    }
                    // The third-party statistic is tried whatever the outcome of the main post,
                    // and its failure does not affect the return value.
                    try {
                        getCRThirdManager().postADGXBStatics(httpHelper, crModel, action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!StringUtils.isEmpty(crModel.source)) {
                            // Only API-source ads carry ping URLs. For sources under the
                            // click-once rule, click pings are skipped once isClicked is set,
                            // video start pings once reportStartOver is set, and the other video
                            // pings once reportCompleteOver is set. This method reads those flags
                            // but never sets them.
                            if (CRSource.isAPISource(crModel)) {
                                if (action == ACTION.SHOW) {
                                    handlePingCRUrl(crModel, crModel.show_ping);
                                } else if (action == ACTION.CLICK) {
                                    if (!(crModel.isClicked && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.click_ping);
                                    }
                                } else if (action == ACTION.VIDEO_PLAY) {
                                    if (!(crModel.reportStartOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.start_ping);
                                    }
                                } else if (action == ACTION.VIDEO_COMPLETE) {
                                    if (!(crModel.reportCompleteOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.complete_ping);
                                    }
                                } else if (action == ACTION.VIDEO_ONEQUARTER) {
                                    if (!(crModel.reportCompleteOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.firstQuartile_ping);
                                    }
                                } else if (action == ACTION.VIDEO_HALF) {
                                    if (!(crModel.reportCompleteOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.midPoint_ping);
                                    }
                                } else if (action == ACTION.VIDEO_THREEQUARTER) {
                                    if (!(crModel.reportCompleteOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.thirdQuartile_ping);
                                    }
                                } else if (action == ACTION.VIDEO_PAUSE) {
                                    if (!(crModel.reportCompleteOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.pause_ping);
                                    }
                                } else if (action == ACTION.VIDEO_CONTINUE) {
                                    if (!(crModel.reportCompleteOver && CRSource.isCheckClickOnceSource(crModel))) {
                                        handlePingCRUrl(crModel, crModel.resume_ping);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Success means a non-null result whose isSuccess is true. postADShowPeriod is the only caller
     * and it ignores the value.
     */
    private boolean handlePostADShowPeriod(HttpHelper httpHelper, CRShowPeriodModel crModel) {
        boolean result = false;
        HttpResult mHttpResult = getCRManager().postADShowPeriod(httpHelper, crModel, String.valueOf(AppId.getAppId()));
        if (mHttpResult != null) {
            if (mHttpResult.isSuccess()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Linear scan used to keep getAD's position list free of duplicates.
     */
    private boolean isInList(int adid, List<Integer> list) {
        for (int value : list) {
            if (adid == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only welcome-page models with is_awake 2 are limited. A daily count and the time of the last
     * allowed show are kept in SharedPreferences. With a limit of 3, calls on one day read 0, 1
     * and 2, pass, and save 1, 2 and 3; the fourth call reads 3 and returns true without saving
     * the time. On a new day the count restarts at 1, and that call is included. A stored time
     * that is missing defaults to now, so the first call ever is treated as the same day.
     */
    private boolean isOverLimitToday(CRPositionModel detailPostionModel) {
        if (detailPostionModel == null) {
            return false;
        }
        if (detailPostionModel.getPage_id() == CR_ID.WELCOME.value() && detailPostionModel.getIs_awake() == 2) {

            long startTime = SharedPreferencesUtil.getLong("second_screen_count_time", mContext, Calendar.getInstance()
                    .getTimeInMillis());
            Calendar startCalendar = (Calendar) Calendar.getInstance()
                    .clone();
            startCalendar.setTimeInMillis(startTime);
            Calendar endCalendar = (Calendar) Calendar.getInstance()
                    .clone();
            if (DateUtils.isSameDay(startCalendar, endCalendar)) {
                int second_count = SharedPreferencesUtil.getInt("second_screen_count", mContext, 0);
                if (second_count >= getCRCacheManager().getADConfig()
                        .getRestart_ad_show_limit()) {
                    return true;
                }
                second_count += 1;
                SharedPreferencesUtil.saveInt("second_screen_count", second_count, mContext);
            } else {
                SharedPreferencesUtil.saveInt("second_screen_count", 1, mContext);
            }
            SharedPreferencesUtil.saveLong("second_screen_count_time", mContext, Calendar.getInstance()
                    .getTimeInMillis());
        }
        return false;
    }

    /**
     * Before the request goes out, this queues a stock report for ordinal "1" of each side, banner
     * or album slot that the config turns on. It then attaches the adapters without forcing a
     * clear, and returns null if anything throws.
     */
    private ResultAdapter handleADWork(CRRequestConfig config) {

        try {
            ResultAdapter resultAdapter = new ResultAdapter();
            if (config.getCr_id() == CR_ID.TOPIC_DETAIL.value() && config.isEnableBesideAD()) {
                CRPositionModel detailPostionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.TOPIC_DETAIL.value()).withPos_id(CR_ID.TOPIC_DETAIL_BESIDE.value()).
                        withForum_id(config.getForum_id()).withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
                getInstance().handleCheckNeedToPostKucunStatics(detailPostionModel);
            }
            // Appended (paging) requests skip this report, so loading more items does not report
            // the beside slot again.
            if (config.getCr_id() == CR_ID.BLOCK_HOME.value() && config.isEnableBesideAD() && !config.isAppendAD()) {
                CRPositionModel detailPostionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.BLOCK_HOME.value()).withPos_id(CR_ID.BLOCK_BESIDE.value())
                        .withForum_id(config.getForum_id()).withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
                getInstance().handleCheckNeedToPostKucunStatics(detailPostionModel);
            }
            // The photo album slot is reported on every album request, with no enable flag.
            if (config.getCr_id() == CR_ID.PHOTOALBUM.value()) {
                CRPositionModel detailPostionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.PHOTOALBUM.value()).withPos_id(CR_ID.PHOTOALBUM_ITEM.value())
                        .withForum_id(config.getForum_id()).withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
                getInstance().handleCheckNeedToPostKucunStatics(detailPostionModel);
            }
            if (config.getCr_id() == CR_ID.PREGNANCY_HOME.value() && config.isEnableBesideAD() && !config.ismIsNotShowImpression()) {
                CRPositionModel detailPostionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.PREGNANCY_HOME.value()).withPos_id(CR_ID.PREGNANCY_HOME_BESIDE.value())
                        .withForum_id(config.getForum_id()).withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
                getInstance().handleCheckNeedToPostKucunStatics(detailPostionModel);
            }
            if (config.getCr_id() == CR_ID.PREGNANCY_WELFARE.value() && config.isEnablePWelfareAD() && !config.ismIsNotShowImpression()) {
                CRPositionModel detailPostionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.PREGNANCY_WELFARE.value()).withPos_id(CR_ID.PREGNANCY_WELFARE_ITEM.value())
                        .withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
                getInstance().handleCheckNeedToPostKucunStatics(detailPostionModel);
            }

            // A block home request can queue two reports, one for the beside slot and one for the
            // banner slot.
            if (config.getCr_id() == CR_ID.BLOCK_HOME.value() && config.isEnableCommunityBlockBanner()) {
                CRPositionModel detailPostionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.BLOCK_HOME.value()).withPos_id(CR_ID.BLOCK_BANNER.value())
                        .withForum_id(config.getForum_id()).withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
                getInstance().handleCheckNeedToPostKucunStatics(detailPostionModel);
            }

            resultAdapter = updateAdapter(resultAdapter, config, false);
            return resultAdapter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A ListView takes precedence over a RecyclerView. On first sight the adapter is created with
     * a forced clear and set on the view. Later calls update the existing adapter with
     * isForceClear. When resultAdapter is null the adapter is only updated and nothing is returned
     * through it.
     */
    private ResultAdapter updateAdapter(ResultAdapter resultAdapter, CRRequestConfig config, boolean isForceClear) {
        try {
            if (config.getFeedsListView() != null) {
                AdapterModel adapterModel = getAdapterManager().existInMap(config, config.getFeedsListView());
                if (adapterModel == null) {
                    FeedsAdapter mFeedsAdapter = getAdapterManager().createOrUpdateFeedsAdapter(config, true);
                    config.getFeedsListView().setAdapter(mFeedsAdapter);
                    if (resultAdapter != null) {
                        resultAdapter.setBaseAdapter(mFeedsAdapter);
                    }
                } else {
                    if (resultAdapter != null) {
                        resultAdapter.setBaseAdapter(getAdapterManager().createOrUpdateFeedsAdapter(config, isForceClear));
                    } else {
                        getAdapterManager().createOrUpdateFeedsAdapter(config, isForceClear);
                    }
                }
            } else if (config.getRecyclerView() != null) {
                if (getAdapterRecyclerManager().existInMap(config.getCr_id(), config.getRecyclerView()) == null) {
                    FeedsRecyclerAdapter mFeedsAdapter = getAdapterRecyclerManager().createOrUpdateFeedsAdapter(config, config.getCr_id(), config.getForum_id(), config.getRecyclerView(), config.getRecyclerAdapter(), true);
                    config.getRecyclerView().setAdapter(mFeedsAdapter);
                    if (resultAdapter != null) {
                        resultAdapter.setRecyclerAdapter(mFeedsAdapter);
                    }
                } else {
                    if (resultAdapter != null) {
                        resultAdapter.setRecyclerAdapter(getAdapterRecyclerManager().createOrUpdateFeedsAdapter(config, config.getCr_id(), config.getForum_id(), config.getRecyclerView(), config.getRecyclerAdapter(), isForceClear));
                    } else {
                        getAdapterRecyclerManager().createOrUpdateFeedsAdapter(config, config.getCr_id(), config.getForum_id(), config.getRecyclerView(), config.getRecyclerAdapter(), isForceClear);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultAdapter;
    }

    /**
     * Sends validation logs only for API-source ads whose source is not "myad". The text passed
     * for checking is the title and content joined together. A null source throws inside the try
     * and gives false.
     */
    public boolean checkValidateLogMyAD(CRModel crModel) {
        if (getInstance().isDisableAD()) {
            return false;
        }
        try {
            if (CRSource.isAPISource(crModel)) {
                if (!crModel.source.equals("myad")) {
                    return getInstance().handleCheckValidateLog(crModel, crModel.getTitle() + crModel.getContent(), crModel.getAttr_text(), crModel.toString());
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Runs on the handler's thread for LOAD_AD_FINISH and changes mtaskModel.map in place, so the
     * listener later receives only the ads that stay in it. A destroyed or missing config clears
     * the map and returns at once, without any RN bundle download. If mtaskModel itself is null,
     * the code after this check throws and the outer catch sends it straight to downloadRN.
     */
    private TaskModel handleADFilter(TaskModel mtaskModel) {
        try {
            if (mtaskModel != null && (mtaskModel.mCRRequestConfig == null || mtaskModel.mCRRequestConfig.isDestoryed())) {
                if (mtaskModel != null && mtaskModel.map != null)
                    mtaskModel.map.clear();
                return mtaskModel;
            }
            // One bucket per ad slot. Each ad goes into at most one bucket, because every
            // successful filterAndRemove is followed by continue.
            List<CRModel> pregnancyHomeList = new ArrayList<CRModel>();
            List<CRModel> pregnancyHomeTopiclist = new ArrayList<CRModel>();
            List<CRModel> todaySuggestion = new ArrayList<CRModel>();

            List<CRModel> communityHomeBannerList = new ArrayList<CRModel>();
            List<CRModel> topicBannerList = new ArrayList<CRModel>();
            List<CRModel> miniBannerList = new ArrayList<CRModel>();
            List<CRModel> communityHomeFeedList = new ArrayList<CRModel>();
            List<CRModel> communityHomeFeedFollowList = new ArrayList<CRModel>();
            List<CRModel> homeList = new ArrayList<CRModel>();
            List<CRModel> homeFollowList = new ArrayList<CRModel>();
            List<CRModel> topicItem = new ArrayList<CRModel>();
            List<CRModel> pregnancyHomeBesideList = new ArrayList<CRModel>();
            List<CRModel> blockBesideList = new ArrayList<CRModel>();
            List<CRModel> topicDetailItem = new ArrayList<CRModel>();
            List<CRModel> topicDetailHeader = new ArrayList<CRModel>();
            List<CRModel> topicDetailBesideList = new ArrayList<CRModel>();
            List<CRModel> todayTipsBanner = new ArrayList<CRModel>();
            List<CRModel> todayTipsItemList = new ArrayList<CRModel>();
            List<CRModel> pWelfareList = new ArrayList<>();
            List<CRModel> searchWordsList = new ArrayList<>();
            List<CRModel> searchResultsList = new ArrayList<>();
            List<CRModel> blockSignList = new ArrayList<>();
            List<CRModel> insertList = new ArrayList<>();
            List<CRModel> motherChangeList = new ArrayList<>();
            List<CRModel> newsDetailRecommend = new ArrayList<>();
            List<CRModel> newsDetailHeaderList = new ArrayList<>();
            List<CRModel> newsDetailRecommendItem = new ArrayList<>();
            List<CRModel> photoAlubmBesideList = new ArrayList<CRModel>();
            HashMap<Integer, List<CRModel>> map = mtaskModel.map;
            if (map != null) {
                for (Map.Entry<Integer, List<CRModel>> entry : map.entrySet()) {
                    List<CRModel> list = entry.getValue();

                    if (list != null && list.size() > 0) {
                        Iterator<CRModel> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            CRModel crModel = iterator.next();
                            // Ads with no source are dropped from the map before any slot
                            // matching.
                            if (StringUtils.isEmpty(crModel.source)) {
                                iterator.remove();
                            } else {
                                // Only API and SDK sources are kept; any other source is removed
                                // from the map further down.
                                if (CRSource.isAPISource(crModel) || CRSource.isSDKSource(crModel.source)) {
                                    // On non-ARM devices ads with a video are removed; ads without
                                    // a video are kept on every device.
                                    if (isArm || StringUtils.isEmpty(crModel.video)) {
                                        //非ARM设备只保留不带视频的广告

                                        DownloadStatisticsManager.INSTANCE.put(crModel);
                                        // Copies the page's forum, topic, news and category ids
                                        // onto each ad. oldOrdinal saves the server ordinal before
                                        // the pregnancy-home shift further down can change it.
                                        if (mtaskModel != null && mtaskModel.mCRRequestConfig != null) {
                                            crModel.setForum_id(mtaskModel.mCRRequestConfig.getForum_id());
                                            crModel.setTopic_id(mtaskModel.mCRRequestConfig.getTopic_id());
                                            crModel.setNews_id(mtaskModel.mCRRequestConfig.getNews_id());
                                            crModel.setCat_id(mtaskModel.mCRRequestConfig.getCat_id());
                                            //记录下广告原始的位置
                                            crModel.oldOrdinal = crModel.ordinal;
                                        }
                                        if (CRSource.isAPISource(crModel)) {
                                            //有加载上报地址时立即上报
                                            if (crModel.load_ping != null && crModel.load_ping.size() > 0) {
                                                handlePingCRUrl(crModel, crModel.load_ping);
                                            }
                                        }
                                        // From here on, filterAndRemove puts a matching ad in its
                                        // bucket when reserved. It removes the ad from the map
                                        // when the ad is not reserved or when isRemove is true.
                                        // Reserved ads called with isRemove false stay in both
                                        // places, so the listener still receives them.
                                        if (mtaskModel.mCRRequestConfig.isEnablePregnancyHomeTop()) {
                                            if (!mtaskModel.mCRRequestConfig.isOnlyRefreshHomeTopic() && filterAndRemove(crModel, CR_ID.PREGNANCY_HOME.value(), pregnancyHomeList, iterator, CRSource.isPregnancyHomeItemSDKSource(crModel), true)) {
                                                continue;
                                            }
                                            if (mtaskModel.mCRRequestConfig.isEnablePregnancyHomeTopic() && filterAndRemove(crModel, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value(), pregnancyHomeTopiclist, iterator, CRSource.isPregnancyHomeTopicItemSDKSource(crModel), true)) {
                                                continue;
                                            }

                                            // When only the topic module is refreshing,
                                            // today-suggestion ads are dropped from the map and go
                                            // in no bucket.
                                            if (mtaskModel.mCRRequestConfig.isEnablePregnancyTodaySuggestion() && crModel.position == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                                                if (!mtaskModel.mCRRequestConfig.isOnlyRefreshHomeTopic()) {
                                                    if (filterAndRemove(crModel, CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value(), todaySuggestion, iterator, CRSource.isPregnancyTodayItemSDKSource(crModel), false))
                                                        continue;
                                                } else {
                                                    iterator.remove();
                                                    continue;
                                                }
                                            }
                                        }
                                        // Beside slots accept only non-SDK sources; SDK ads at
                                        // these positions are removed and not kept. Pregnancy-home
                                        // beside ads stay in the map as well as in their bucket.
                                        if (mtaskModel.mCRRequestConfig.isEnableBesideAD() && (filterAndRemove(crModel, CR_ID.BLOCK_BESIDE.value(), blockBesideList, iterator, !CRSource.isSDKSource(crModel.source), true)
                                                || filterAndRemove(crModel, CR_ID.TOPIC_DETAIL_BESIDE.value(), topicDetailBesideList, iterator, !CRSource.isSDKSource(crModel.source), true)
                                                || filterAndRemove(crModel, CR_ID.PREGNANCY_HOME_BESIDE.value(), pregnancyHomeBesideList, iterator, !CRSource.isSDKSource(crModel.source), false)
                                                || filterAndRemove(crModel, CR_ID.PHOTOALBUM2_BESIDE.value(), photoAlubmBesideList, iterator, !CRSource.isSDKSource(crModel.source), true)))
                                            continue;

                                        if (mtaskModel.mCRRequestConfig.isEnableTopicDetailHeaderAD() && filterAndRemove(crModel, CR_ID.TOPIC_DETAIL_HEADER.value(), topicDetailHeader, iterator, CRSource.isTopicDetailHeaderSDKSource(crModel), true)) {
                                            continue;
                                        }

                                        if (mtaskModel.mCRRequestConfig.isEnableTopicDetailItemAD() && filterAndRemove(crModel, CR_ID.TOPIC_DETAIL_ITEM.value(), topicDetailItem, iterator, CRSource.isTopicDetailItemSDKSource(crModel), true)) {
                                            continue;
                                        }

                                        if (mtaskModel.mCRRequestConfig.isEnableNewsDetailHeaderAD() && filterAndRemove(crModel, CR_ID.NEWS_DETAIL_HEADER_ITEM.value(), newsDetailHeaderList, iterator, CRSource.isNewsDetailHeaderSDKSource(crModel), true)) {
                                            continue;
                                        }

                                        // Home-feed ads take the request's style type and news
                                        // fields before they are sorted into buckets.
                                        if (mtaskModel.mCRRequestConfig.isEnableHomeAD()) {
                                            if (crModel.position == CR_ID.HOME.value() || crModel.position == CR_ID.HOME_ITEM_FOLLOW.value() || crModel.position == CR_ID.HOME_P_NEWS_TAB.value() || crModel.position == CR_ID.HOME_P_NEWS_FOLLOW.value()) {
                                                crModel.styleType = mtaskModel.mCRRequestConfig.getStyleType();
                                                crModel.news_cid = mtaskModel.mCRRequestConfig.getNewsCid();
                                                crModel.news_ordinal = mtaskModel.mCRRequestConfig.getNewsOrdinal();
                                            }
                                            // On the video tab an ad is kept only if its
                                            // image_style is 1 or -1, it has a video, or it is an
                                            // RN ad.
                                            if (mtaskModel.mCRRequestConfig.isVideoTab()) {
                                                if (crModel.image_style != 1 && crModel.image_style != -1 && StringUtils.isEmpty(crModel.video) && !crModel.isRNAd()) {
                                                    iterator.remove();
                                                    continue;
                                                }
                                            }
                                            // TAB_VIDEO_ITEM, HOME and HOME_P_NEWS_TAB share
                                            // homeList; the two follow positions share
                                            // homeFollowList.
                                            if (filterAndRemove(crModel, CR_ID.TAB_VIDEO_ITEM.value(), homeList, iterator, CRSource.isHomeItemSDKSource(crModel), true)) {
                                                continue;
                                            }
                                            if (filterAndRemove(crModel, CR_ID.HOME.value(), homeList, iterator, CRSource.isHomeItemSDKSource(crModel), true)) {
                                                continue;
                                            }
                                            if (filterAndRemove(crModel, CR_ID.HOME_ITEM_FOLLOW.value(), homeFollowList, iterator, CRSource.isHomeItemSDKSource(crModel), true)) {
                                                continue;
                                            }
                                            if (filterAndRemove(crModel, CR_ID.HOME_P_NEWS_TAB.value(), homeList, iterator, CRSource.isHomeItemSDKSource(crModel), true)) {
                                                continue;
                                            }
                                            if (filterAndRemove(crModel, CR_ID.HOME_P_NEWS_FOLLOW.value(), homeFollowList, iterator, CRSource.isHomeItemSDKSource(crModel), true)) {
                                                continue;
                                            }
                                        }
                                        if (mtaskModel.mCRRequestConfig.isEnableCommunityBlockBanner() &&
                                                (filterAndRemove(crModel, CR_ID.BLOCK_BANNER.value(), topicBannerList, iterator, CRSource.isTopicBannerItemSDKSource(crModel), true)
                                                || filterAndRemove(crModel, CR_ID.BLOCK_MINI_BANNER.value(), miniBannerList, iterator, !CRSource.isSDKSource(crModel.source), true))) {
                                            continue;
                                        }
                                        if (mtaskModel.mCRRequestConfig.isEnableTopicItemAD() && filterAndRemove(crModel, CR_ID.BLOCK_ITEM.value(), topicItem, iterator, CRSource.isTopicItemSDKSource(crModel), true)) {
                                            continue;
                                        }


                                        // The outer test already requires a non-SDK source, so
                                        // isReserver is always true here. SDK ads at BLOCK_SIGN
                                        // skip this step and are left for the checks that follow.
                                        if (mtaskModel.mCRRequestConfig.isEnableBlockSignAD() && !CRSource.isSDKSource(crModel.source) && filterAndRemove(crModel, CR_ID.BLOCK_SIGN.value(), blockSignList, iterator, !CRSource.isSDKSource(crModel.source), false)) {
                                            continue;
                                        }


                                        if (mtaskModel.mCRRequestConfig.isEnableCommunityHomeListAD() && (filterAndRemove(crModel, CR_ID.COMUNITY_HOME_FEED.value(), communityHomeFeedList, iterator, CRSource.isCommunityHomeItemSDKSource(crModel), true)
                                                || filterAndRemove(crModel, CR_ID.COMUNITY_HOME_FEED_FOLLOW.value(), communityHomeFeedFollowList, iterator, CRSource.isCommunityHomeItemSDKSource(crModel), true)))
                                            continue;
                                        if (mtaskModel.mCRRequestConfig.isEnableCommunityHomeBanner() && filterAndRemove(crModel, CR_ID.COMUNITY_HOME.value(), communityHomeBannerList, iterator, CRSource.isCommunityHomeBannerItemSDKSource(crModel), true))
                                            continue;


                                        if (mtaskModel.mCRRequestConfig.isEnablePWelfareAD() && filterAndRemove(crModel, CR_ID.PREGNANCY_WELFARE_ITEM.value(), pWelfareList, iterator, !CRSource.isSDKSource(crModel.source), false)) {
                                            continue;
                                        }
                                        if (mtaskModel.mCRRequestConfig.isEnableMotherChangeAd() && filterAndRemove(crModel, CR_ID.MOTHER_CHANGE_ITEM.value(), motherChangeList, iterator, !CRSource.isSDKSource(crModel.source), false)) {
                                            continue;
                                        }
                                        // Which insert positions are accepted depends on the
                                        // requested page: screen-insert requests try home first
                                        // and then community, and the video tab accepts only its
                                        // own insert.
                                        if (mtaskModel.mCRRequestConfig.getCr_id() == CR_ID.SCREEN_INSERT.value()) {
                                            if (mtaskModel.mCRRequestConfig.isEnableHomeInsert() && filterAndRemove(crModel, CR_ID.SCREEN_INSERT_HOME.value(), insertList, iterator, !CRSource.isSDKSource(crModel.source), true)) {
                                                continue;
                                            }else if (mtaskModel.mCRRequestConfig.isEnableCommunityInsert() && filterAndRemove(crModel, CR_ID.SCREEN_INSERT_COMMUNITY.value(), insertList, iterator, !CRSource.isSDKSource(crModel.source), true)) {
                                                continue;
                                            }
                                        }else if (mtaskModel.mCRRequestConfig.getCr_id() == CR_ID.TAB_VIDEO.value()) {
                                            if (mtaskModel.mCRRequestConfig.isEnableVideoTabInsert() && filterAndRemove(crModel, CR_ID.TAB_VIDEO_INSERT.value(), insertList, iterator, !CRSource.isSDKSource(crModel.source), true)) {
                                                continue;
                                            }
                                        }


                                        // Search and today-tips buckets are filled on every
                                        // response, whatever the enable flags say.
                                        if (
                                                filterAndRemove(crModel, CR_ID.SEARCH_WORDS.value(), searchWordsList, iterator, !CRSource.isSDKSource(crModel.source), true)
                                                        || filterAndRemove(crModel, CR_ID.SEARCH_RESULTS_ITEM.value(), searchResultsList, iterator, !CRSource.isSDKSource(crModel.source), true)
                                        ) {
                                            continue;
                                        }
                                        if (filterAndRemove(crModel, CR_ID.TODAY_TIPS_BANNER.value(), todayTipsBanner, iterator, !CRSource.isSDKSource(crModel.source), true)) {
                                            continue;
                                        }

                                        if (filterAndRemove(crModel, CR_ID.TODAY_TIPS_ITEM.value(), todayTipsItemList, iterator, !CRSource.isSDKSource(crModel.source), true)) {
                                            continue;
                                        }
                                        // Recommend ads are removed from the map. Recommend-item
                                        // ads stay in the map as well as in their bucket.
                                        if (mtaskModel.mCRRequestConfig.isEnableNewsDetailAD() && filterAndRemove(crModel, CR_ID.NEWS_DETAIL_RECOMMEND.value(), newsDetailRecommend, iterator, !CRSource.isSDKSource(crModel.source), true)) {
                                            continue;
                                        }
                                        if (mtaskModel.mCRRequestConfig.isEnableNewsDetailAD() && filterAndRemove(crModel, CR_ID.NEWS_DETAIL_RECOMMEND_ITEM.value(), newsDetailRecommendItem, iterator, !CRSource.isSDKSource(crModel.source), false)) {
                                            continue;
                                        }
                                    } else {
                                        iterator.remove();
                                    }
                                } else {
                                    iterator.remove();
                                }
                            }

                        }
                    }
                }
            }


            //非追加广告时刷新列表的广告适配器
            if (!mtaskModel.mCRRequestConfig.isAppendAD() && !(mtaskModel.mCRRequestConfig.isOnlyRefreshHomeTopic())) {
                updateAdapter(null, mtaskModel.mCRRequestConfig, true);
            } else if (mtaskModel.mCRRequestConfig.isOnlyRefreshHomeTopic()) {
                //只刷新话题时，清除话题模块的广告
                getAdapterRecyclerManager().clearADByPosId(mtaskModel.mCRRequestConfig, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value());
            }


            // Checked again after the adapter update. With the map cleared, downloadRN finds no RN
            // ads.
            if (mtaskModel.mCRRequestConfig == null || mtaskModel.mCRRequestConfig.isDestoryed()) {
                if (mtaskModel != null && mtaskModel.map != null) {
                    mtaskModel.map.clear();
                }
                downloadRN(mContext, mtaskModel);
                return mtaskModel;
            }


            // Bucket lists are turned into a TreeMap keyed by zero-based ordinal and handed to the
            // list loader, along with the adapter model already bound to the ListView.
            if (homeList != null && homeList.size() > 0) {
                //处理首页
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class)
                        .loadSDKForListView(mContext, handleConvertCRModelList(homeList), mtaskModel.mCRRequestConfig, getAdapterManager().existInMap(mtaskModel.mCRRequestConfig, mtaskModel.mCRRequestConfig.getFeedsListView()));
            }
            // Follow-position buckets use the follow loader instead of the plain list loader.
            if (homeFollowList != null && homeFollowList.size() > 0) {
                //处理首页
                ProtocolInterpreter.getDefault().create(ILoadFollowSDKFactory.class)
                        .loadSDKForListView(mContext, handleConvertCRModelList(homeFollowList), mtaskModel.mCRRequestConfig, getAdapterManager().existInMap(mtaskModel.mCRRequestConfig, mtaskModel.mCRRequestConfig.getFeedsListView()));
            }
            if (topicItem != null && topicItem.size() > 0) {
                //处理社区版块
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class)
                        .loadSDKForListView(mContext, handleConvertCRModelList(topicItem), mtaskModel.mCRRequestConfig, getAdapterManager().existInMap(mtaskModel.mCRRequestConfig, mtaskModel.mCRRequestConfig.getFeedsListView()));
            }
            if (communityHomeFeedList != null && communityHomeFeedList.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class)
                        .loadSDKForListView(mContext, handleConvertCRModelList(communityHomeFeedList), mtaskModel.mCRRequestConfig, getAdapterManager().existInMap(mtaskModel.mCRRequestConfig, mtaskModel.mCRRequestConfig.getFeedsListView()));
            }
            if (communityHomeFeedFollowList != null && communityHomeFeedFollowList.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadFollowSDKFactory.class)
                        .loadSDKForListView(mContext, handleConvertCRModelList(communityHomeFeedFollowList), mtaskModel.mCRRequestConfig, getAdapterManager().existInMap(mtaskModel.mCRRequestConfig, mtaskModel.mCRRequestConfig.getFeedsListView()));

            }
            if (topicDetailItem != null && topicDetailItem.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class)
                        .loadSDKForListView(mContext, handleConvertCRModelList(topicDetailItem), mtaskModel.mCRRequestConfig, getAdapterManager().existInMap(mtaskModel.mCRRequestConfig, mtaskModel.mCRRequestConfig.getFeedsListView()));
            }
            if (todayTipsItemList != null && todayTipsItemList.size() > 0) {

            }

            if (searchWordsList != null && searchWordsList.size() > 0) {

            }

            if (searchResultsList != null && searchResultsList.size() > 0) {

            }


            // Sorts the pregnancy-home ads by ordinal. When a fixed top item takes the first slot,
            // each ad in the run of consecutive ordinals starting at 1 moves down by one. Ordinals
            // 1, 2, 4 become 2, 3, 4: 1 becomes 2, then 2 is not above the next expected 2 and
            // becomes 3, then 4 is above 3 and the loop stops. Ordinals that start at 2 are left
            // unchanged.
            if (pregnancyHomeList != null && pregnancyHomeList.size() > 0) {
                List<CRModel> tempList = sortADByOrdinal(pregnancyHomeList);
                if (tempList != null && mtaskModel.mCRRequestConfig.isHadTopFixItem()) {
                    //当有坑位需要计算在内时，从ordinal等于1开始的连续广告统一自增1
                    int beginOrdinal = 1;
                    Iterator<CRModel> iterator = tempList.iterator();
                    while (iterator.hasNext()) {
                        CRModel crModel = iterator.next();
                        if(crModel.ordinal > beginOrdinal){
                            break;
                        }
                        beginOrdinal = crModel.ordinal + 1;
                        crModel.ordinal = crModel.ordinal + 1;
                    }
                }

                // Recycler-based pages use the recycler loader, with the adapter model looked up
                // by cr_id and RecyclerView.
                ProtocolInterpreter.getDefault().create(ILoadRecyclerSDKFactory.class).loadSDKForRecyclerView(mContext, handleConvertCRModelList(tempList), mtaskModel.mCRRequestConfig, getAdapterRecyclerManager().existInMap(mtaskModel.mCRRequestConfig.getCr_id(), mtaskModel.mCRRequestConfig.getRecyclerView()));
            }

            if (pregnancyHomeTopiclist != null && pregnancyHomeTopiclist.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadRecyclerSDKFactory.class).loadSDKForRecyclerView(mContext, handleConvertCRModelList(pregnancyHomeTopiclist), mtaskModel.mCRRequestConfig, getAdapterRecyclerManager().existInMap(mtaskModel.mCRRequestConfig.getCr_id(), mtaskModel.mCRRequestConfig.getRecyclerView()));
            }

            // Banner ads are drawn into the shared gallery manager after the old banner is
            // cleared. With no banner ads, the no-banner view is set up only when the banner is
            // enabled, but noADCallback runs either way.
            CommunityBannerCRManager bannerCRManager = getCommunityBannerCRManager();
            if (!communityHomeBannerList.isEmpty()) {
                //处理社区广告
                bannerCRManager.handleClearBanner(mtaskModel.mCRRequestConfig);
                bannerCRManager.handleBannerAD(communityHomeBannerList, mtaskModel.mCRRequestConfig,getGalleryAdapterManager());
            } else {
                if (mtaskModel.mCRRequestConfig.isEnableCommunityHomeBanner()) {
                    bannerCRManager.handleNoBannerAD(mtaskModel.mCRRequestConfig);
                }
                bannerCRManager.noADCallback(mtaskModel.mCRRequestConfig);
            }


            // Only the first ad of the first non-empty bucket is shown, checked in this order:
            // pregnancy home, block, topic detail, photo album. If none has ads, the beside view
            // is cleared. Appended pages leave the beside slot as it is.
            if (mtaskModel.mCRRequestConfig.isEnableBesideAD() && !mtaskModel.mCRRequestConfig.isAppendAD()) {
                if (pregnancyHomeBesideList != null && pregnancyHomeBesideList.size() > 0) {
                    for (CRModel aPregnancyHomeBesideList : pregnancyHomeBesideList) {
                        if (mtaskModel.mCRRequestConfig.isEnableBesideAD()) {
                            getBesideADManager().handlePHomeAD(aPregnancyHomeBesideList, mtaskModel.mCRRequestConfig);
                            break;
                        }
                    }
                } else if (blockBesideList != null && blockBesideList.size() > 0) {
                    for (CRModel crModel : blockBesideList) {
                        if (mtaskModel.mCRRequestConfig.isEnableBesideAD()) {
                            getBesideADManager().handleAD(crModel, mtaskModel.mCRRequestConfig);
                            break;
                        }
                    }
                } else if (topicDetailBesideList != null && topicDetailBesideList.size() > 0) {
                    for (CRModel crModel : topicDetailBesideList) {
                        if (mtaskModel.mCRRequestConfig.isEnableBesideAD()) {
                            getBesideADManager().handleAD(crModel, mtaskModel.mCRRequestConfig);
                            break;
                        }
                    }
                } else if (photoAlubmBesideList != null && photoAlubmBesideList.size() > 0) {
                    for (CRModel crModel : photoAlubmBesideList) {
                        if (mtaskModel.mCRRequestConfig.isEnableBesideAD()) {
                            getBesideADManager().handleAD(crModel, mtaskModel.mCRRequestConfig);
                            break;
                        }
                    }
                } else {
                    getBesideADManager().handleClearAD(null, mtaskModel.mCRRequestConfig);
                }
            }


            // Both banner lists are passed even when they are empty, so the factory sees every
            // non-appended response for the block page.
            if (mtaskModel.mCRRequestConfig.isEnableCommunityBlockBanner() && !mtaskModel.mCRRequestConfig.isAppendAD()) {
                ProtocolInterpreter.getDefault().create(ITopicBannerFactory.class)
                        .handleTopicBanner(mContext, mtaskModel.mCRRequestConfig, topicBannerList, miniBannerList);
            }


            // Header managers get their bucket even when it is empty, once the matching feature is
            // enabled.
            if (mtaskModel.mCRRequestConfig.isEnableTopicDetailHeaderAD()) {
                getTopicDetailADManager().handleAllHeaderAD(topicDetailHeader, mtaskModel.mCRRequestConfig);
            }
            if (mtaskModel.mCRRequestConfig.isEnableNewsDetailAD()) {
                getNewsDetailCRManager().handleAllHeaderAD(newsDetailRecommend, mtaskModel.mCRRequestConfig);
            }
            if (mtaskModel.mCRRequestConfig.isEnableNewsDetailHeaderAD()) {
                getNewsDetailHeaderCRManager().handleAllHeaderAD(newsDetailHeaderList, mtaskModel.mCRRequestConfig);
            }

            // Welfare ads are sorted by ordinal before they are handed over. With none, an enabled
            // welfare view is told about it through a null result.
            if (pWelfareList != null && pWelfareList.size() > 0) {
                List<CRModel> tempList = sortADByOrdinal(pWelfareList);
                getPregnancyWelfareCRManager().handlePWelfareAD(tempList, mtaskModel.mCRRequestConfig);
            } else if (mtaskModel.mCRRequestConfig.isEnablePWelfareAD() && mtaskModel.mCRRequestConfig.getOnPWelfareViewLoadListener() != null) {
                mtaskModel.mCRRequestConfig.getOnPWelfareViewLoadListener().onPWelfareViewLoadOver(null);
            }

            if (mtaskModel.mCRRequestConfig.isEnableBlockSignAD()) {
            }

            // Runs only when getInsertCRManager has already created the manager somewhere else. At
            // most one insert of each kind is shown per response. Home and community inserts also
            // need the cache's permission to show.
            if (insertList != null && insertList.size() > 0) {
                if (mInsertCRManager != null) {
                    boolean isHomeInsertShowed = false;
                    boolean isCommunityInsertShowed = false;
                    boolean isVideoTabInsertShowed = false;
                    for (CRModel model : insertList) {
                        if(mtaskModel.mCRRequestConfig.isEnableHomeInsert() && model.position == CR_ID.SCREEN_INSERT_HOME.value() && getCRCacheManager().isCanShowHomeInsertAD() && !isHomeInsertShowed){
                            getInsertCRManager().handleShowInsertAD(mtaskModel.mCRRequestConfig, model);
                            isHomeInsertShowed = true;
                        }else if(mtaskModel.mCRRequestConfig.isEnableCommunityInsert() && model.position == CR_ID.SCREEN_INSERT_COMMUNITY.value() && getCRCacheManager().isCanShowCommunityInsertAD() && !isCommunityInsertShowed){
                            getInsertCRManager().handleShowInsertAD(mtaskModel.mCRRequestConfig, model);
                            isCommunityInsertShowed =  true;
                        } else if (mtaskModel.mCRRequestConfig.isEnableVideoTabInsert() && model.position == CR_ID.TAB_VIDEO_INSERT.value() && !isVideoTabInsertShowed) {
                            isVideoTabInsertShowed = true;
                            getInsertCRManager().videoTabInsert(mtaskModel.mCRRequestConfig, model);

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both on the normal path and after a caught exception, so RN bundles still
        // download for whatever stays in the map.
        downloadRN(mContext, mtaskModel);
        return mtaskModel;
    }

    /**
     * Sorts in place in ascending order of ordinal and returns the same list object. Returns null
     * if sorting throws, for example on a null ordinal.
     */
    public List<CRModel> sortADByOrdinal(List<CRModel> adLits) {
        try {
            Collections.sort(adLits, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((CRModel) o1).ordinal.compareTo(((CRModel) o2).ordinal);
                }
            });
            return adLits;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 转换filter广告模型
     *
     * @param crModels
     * @return
     */
    private TreeMap<Integer, List<LoadCRModel>> handleConvertCRModelList(List<CRModel> crModels) {
        TreeMap<Integer, List<LoadCRModel>> treeMap = new TreeMap<>();
        for (CRModel crModel : crModels) {
            if (crModel.ordinal > 0) {
                int adposition = crModel.ordinal - 1;
                List<LoadCRModel> tempList = treeMap.get(adposition);
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    treeMap.put(adposition, tempList);
                }

                if (CRSource.isSDKSource(crModel.source)) {
                    tempList.add(new LoadCRModel(false, crModel));
                } else {
                    CRDataModel crDataModel = new CRDataModel(crModel, adposition);
                    tempList.add(new LoadCRModel(crModel, crDataModel));
                }
            }
        }
        return treeMap;
    }

    /**
     * Returns true on any position match, so the caller stops at once. The iterator is removed
     * from at most once per call, and the caller moves on with continue, so remove is never called
     * twice for one next.
     */
    private boolean filterAndRemove(CRModel crModel, int adid, List<CRModel> l, Iterator<CRModel> iterator, boolean isReserver, boolean isRemove) {
        if (crModel.position == adid) {
            if (isReserver) {
                l.add(crModel);
            }
            if (!isReserver || isRemove) {
                iterator.remove();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a data position into a row position in the ListView through the bound feeds adapter.
     * Disabled ads, no bound adapter or any exception give back the input unchanged.
     */
    public int convertToListViewPosition(CRRequestConfig config, int position) {
        if (getInstance().isDisableAD()) {
            return position;
        }
        try {
            AdapterModel adapterModel = getAdapterManager().existInMap(config, config.getFeedsListView());
            if (adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                return adapterModel.getFeedsAdapter().getRealPosition(position);
            }
            return position;
        } catch (Exception e) {
            return position;
        }
    }

    /**
     * Reverse of convertToListViewPosition: a row position goes back to a data position, with the
     * same fallbacks.
     */
    public int convertToDataPosition(CRRequestConfig config, int position) {
        if (getInstance().isDisableAD()) {
            return position;
        }
        try {
            AdapterModel adapterModel = getAdapterManager().existInMap(config, config.getFeedsListView());
            if (adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                return adapterModel.getFeedsAdapter().getOriginalPosition(position);
            }
            return position;
        } catch (Exception e) {
            return position;
        }
    }

    /**
     * Removes the ads from the bound feeds adapter, leaving it attached. Does nothing if no
     * adapter is bound; errors are swallowed.
     */
    public void clearFeedsAD(CRRequestConfig config) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            AdapterModel adapterModel = getAdapterManager().existInMap(config, config.getFeedsListView());
            if (adapterModel != null) {
                adapterModel.getFeedsAdapter().clearAD();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the controller. Every case is handled there, and any exception ends the message
     * silently, so a listener can miss its callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    case LOAD_AD_FINISH:
                        TaskModel mTaskModel = (TaskModel) msg.obj;
                        // Filtering happens before the listener is called, so onComplete receives
                        // the map with the removed ads already gone.
                        handleADFilter(mTaskModel);
                        // Home responses also go to the second-floor manager, which is created
                        // from the framework context if it does not exist yet.
                        if (mTaskModel.mCRRequestConfig.getCr_id() == CR_ID.HOME.value()) {
                            getSecondFloorManager(null).initData(mTaskModel.map);
                        }
                        if (mTaskModel.mListener != null) {
                            boolean isWelcome = (mTaskModel.mCRRequestConfig.getCr_id() == CR_ID.WELCOME.value() && mTaskModel.mCRRequestConfig.getIswake() == OpenScreenManager.Mode.WELCOME.value());
                            if (isWelcome) {
                                LogUtils.log("kaiping", "开屏广告数据传递到UI线程");
                            }
                            mTaskModel.mListener.onComplete(mTaskModel.map);
                        }
                        break;
                    case LOAD_AD_FAIL:
                        TaskModel mTaskModel2 = (TaskModel) msg.obj;
                        if (mTaskModel2.mListener != null) {
                            mTaskModel2.mListener.onFail("");
                        }
                        break;
                    // Submits one request per non-empty URL. Own-domain URLs go through CRManager
                    // and other URLs through CRThirdManager. A failed result is reported only when
                    // a model is attached, and a null result throws and is printed.
                    case API_CR_PING:
                        final PingReportModel pingReportModel = (PingReportModel) msg.obj;
                        if (pingReportModel.ping_urls != null) {
                            for (int i = 0; i < pingReportModel.ping_urls.size(); i++) {
                                //区分自有域名和三方地址
                                final String url = pingReportModel.ping_urls.get(i);
                                if(!StringUtil.isEmptyOrNull(url)) {
                                    TaskManager.getInstance().submit("api_ad_ping", new HttpRunnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                HttpResult mResult;
                                                if(!DomainManager.getInstance().isOwnDomain(url)) {
                                                    mResult = getCRThirdManager().requestWithoutParse(new HttpHelper(), url, 0, null);
                                                }else {
                                                    mResult = getCRManager().requestWithoutParse(new HttpHelper(), url, 0, null);
                                                }
                                                if (!mResult.isSuccess()) {//上报失败，用前端的上报接口进行上报失败信息
                                                    if (pingReportModel.crModel != null) {
                                                        postPingFailedReport(pingReportModel.crModel, url);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // After queuing pings this branch also resumes the stock queue when no
                        // report is in flight, or clears mIsPosting when the queue is empty.
                        CRPositionModel waitSendModel = getCRCacheManager().getFirstWaitSendKucunCache();
                        if (waitSendModel != null && !mIsPosting) {
                            doKucunStaticsReal(waitSendModel);
                        } else if (waitSendModel == null) {
                            mIsPosting = false;
                        }
                        break;
                    case SAVE_CACHE_FOR_STATICS:
                        List<CRPositionModel> postionModels = (List<CRPositionModel>) msg.obj;
                        getCRCacheManager().saveADListForStatics(postionModels);
                        break;
                    case SAVE_CACHE_FOR_RULE:
                        CRRule mCRRule = (CRRule) msg.obj;
                        getCRCacheManager().saveADRule(mCRRule);
                        break;
                    // Replaces both the cached ads and the cached id list for the cr_id in arg1.
                    // Each is cleared before new data is added, so nothing from the previous
                    // response survives.
                    case REFRESH_RESULT_CACHE:
                        List<CRModel> cacheAdList = (List<CRModel>) msg.obj;
                        int plan_id = msg.arg1;
                        getCRCacheManager().clearADCache(plan_id);
                        getCRCacheManager().addADListToCache(plan_id, cacheAdList);
                        getCRCacheManager().clearADCacheIds(plan_id);
                        getCRCacheManager().addADListToCacheIds(plan_id, cacheAdList);
                        break;
                    // Sent when doKucunStaticsReal skips a model, so the skipped head is removed
                    // and the next one starts.
                    case KUCUN_TONGJI_CONTINUE:
                        continueDoKuncunStatics();
                        break;
                    // Starts the drain from the head of the queue. An empty queue clears the
                    // posting flag, since handleCheckNeedToPostKucunStatics set it before sending
                    // this message.
                    case KUCUN_TONGJI_START: {
                        CRPositionModel temp = getCRCacheManager().getFirstWaitSendKucunCache();
                        if (temp != null) {
                            doKucunStaticsReal(temp);
                        } else {
                            mIsPosting = false;
                        }
                    }
                    break;
                    // In the old reporting mode the page mark is removed only after a success,
                    // because a failure sends null. Both modes then move on to the next queued
                    // model.
                    case KUCUN_TONGJI_COMPLETE:
                        CRPositionModel detailPostionModel = (CRPositionModel) msg.obj;
                        if (!ReportManager.useNewStockReport()) {
                            removeMarkADPage(detailPostionModel);
                        }
                        continueDoKuncunStatics();
                        break;
                    // The listener receives the core data and a flag that is true when the server
                    // reports no more data.
                    case LOAD_EVALUATION_FINISH:
                        EvaluationLocalModel evaluationLocalModel = (EvaluationLocalModel) msg.obj;
                        if (evaluationLocalModel.mListener != null && evaluationLocalModel.mModel != null) {
                            evaluationLocalModel.mListener.onFetch(evaluationLocalModel.mModel.getCoreData(), !evaluationLocalModel.mModel.hasMoreData());
                        }
                        break;
                    case LOAD_EVALUATION_FAIL:
                        evaluationLocalModel = (EvaluationLocalModel) msg.obj;
                        if (evaluationLocalModel.mListener != null) {
                            evaluationLocalModel.mListener.onFailure();
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    public void onEventMainThread(AppVisibleEvent event) {
    }

    /**
     * Returns a new manager on every call, unlike the cached getters, so nothing is kept between
     * calls.
     */
    public BesideCRManager getBesideADManager() {
        return new BesideCRManager(mContext);
    }

    public TopicDetailCRManager getTopicDetailADManager() {
        return new TopicDetailCRManager(mContext);
    }

    public NewsDetailCRManager getNewsDetailCRManager() {
        return new NewsDetailCRManager(mContext);
    }

    public NewsDetailHeaderCRManager getNewsDetailHeaderCRManager() {
        return new NewsDetailHeaderCRManager(mContext);
    }

    public PregnancyWelfareCRManager getPregnancyWelfareCRManager() {
        return new PregnancyWelfareCRManager(mContext);
    }

    public BlockSignCRManager getBlockSignCRManager(Activity activity) {
        return new BlockSignCRManager(activity);
    }

    public CommunityBannerCRManager getCommunityBannerCRManager() {
        if (mCommunityBannerCRManager == null) {
            mCommunityBannerCRManager = new CommunityBannerCRManager(mContext);
        }
        return mCommunityBannerCRManager;
    }

    /**
     * Created once, from the given context or else the framework context. An Activity context
     * passed on any call replaces the manager's context each time.
     */
    public SecondFloorManager getSecondFloorManager(Context context) {
        if (mSecondFloorManager == null) {
            if (context != null) {
                mSecondFloorManager = new SecondFloorManager(context);
            } else {
                mSecondFloorManager = new SecondFloorManager(QuavolixFramework.getContext());
            }
        }
        if(context != null && context instanceof Activity) {
            mSecondFloorManager.setContext((Activity) context);
        }
        return mSecondFloorManager;
    }

    public OpenScreenManager getOpenScreenManager() {
        if (mOpenScreenManager == null) {
            mOpenScreenManager = new OpenScreenManager(mContext);
        }
        return mOpenScreenManager;
    }

    /**
     * Also creates the instance that handleADFilter needs before it will show inserts.
     */
    public InsertCRManager getInsertCRManager() {
        if (mInsertCRManager == null) {
            mInsertCRManager = new InsertCRManager(mContext);
        }
        return mInsertCRManager;
    }

    public RecordAdManager getRecordAdManager() {
        if (mRecordAdManager == null) {
            mRecordAdManager = new RecordAdManager(mContext);
        }
        return mRecordAdManager;
    }

    /**
     * Returns a new manager bound to the given context on every call.
     */
    public PhotoAlbumAdManager getPhotoAlbumAdManager(Context context) {
        return new PhotoAlbumAdManager(context);
    }

    /**
     * 是否为ARM架构的CPU
     */
    private boolean isArm = false;

    /**
     * 发送页面加载统计
     *
     * @param ad_type 广告位置标示
     */
    public void postPageLoadStatistics(final String ad_type) {
        // Calls CRManager directly on the calling thread, not through TaskManager.
        if (getInstance().isDisableAD()) {
            return;
        }
        getCRManager().postPageLoadStatistics(new HttpHelper(), ad_type);
    }

    /**
     * 发送页面分享统计
     *
     * @param ad_type 广告位置标示
     */
    public void postPageShareStatistics(String ad_type) {
        // Also calls CRManager on the calling thread, with no background task.
        if (getInstance().isDisableAD()) {
            return;
        }
        getCRManager().postPageShareStatistics(new HttpHelper(), ad_type);
    }
    /**
     * 三方上报url请求失败时，需要上报给后台
     *
     * @param url2Report 需要上报的三方url地址
     */
    public void postPingFailedReport(final CRModel crModel, final String url2Report) {
        // Sends the failed URL with its ad in the background; errors are swallowed.
        if (getInstance().isDisableAD()) {
            return;
        }
        TaskManager.getInstance().submit("api_ping_failed_report", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    getCRThirdManager().postADPingFailed(new HttpHelper(), crModel, url2Report);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Collects the RN ads still in the map and starts their bundle downloads. When a bundle is
     * ready, the feeds adapter of this request is refreshed so the RN ad can render. A null task
     * or map gives an empty list, so the callback is never set up.
     */
    private void downloadRN(Context context, TaskModel mtaskModel) {
        List<CRModel> crModels = new ArrayList<>();
        if (mtaskModel != null && mtaskModel.map != null) {
            for (Map.Entry<Integer, List<CRModel>> entry : mtaskModel.map.entrySet()) {
                List<CRModel> list = entry.getValue();
                if (list != null) {
                    for (CRModel crModel : list) {
                        if (crModel.isRNAd()) {
                            crModels.add(crModel);
                        }
                    }
                }
            }
        }
        downloadRNBundle(context, crModels, new OnRNBundleReady() {
            @Override
            public void onReady() {
                CRRequestConfig config = mtaskModel.mCRRequestConfig;
                BaseAdapter adapter = config.getFeedsAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Ads without rn_param are skipped; the same callback instance is passed to every bundle
     * download.
     */
    private void downloadRNBundle(Context context, List<CRModel> crModels, OnRNBundleReady onRNBundleReady) {
        if (crModels != null) {
            for (CRModel crModel : crModels) {
                if (crModel != null && crModel.rn_param != null) {
                    crModel.rn_param.downloadRNBundle(context, onRNBundleReady);
                }
            }
        }
    }

    private boolean mDisableAD = false;

    /**
     * Sets the flag to the DEBUG constant, so the flag can only be turned on in debug builds. No
     * method in this class sets it back to false.
     */
    public void disableAD() {
        mDisableAD = Contants.DEBUG;
    }

    /**
     * 是否屏蔽了广告
     */
    public boolean isDisableAD() {
        if (Contants.DEBUG) {
            return mDisableAD;
        }
        return false;
    }


    /**
     * requestQuavolixAD copies this value into each request. It is separate from the city id that
     * the location lookup stores in the cache.
     */
    public void setCityID(String mCityID) {
        this.mCityID = mCityID;
    }

    private String mCityID;//城市ID

    /**
     * A successful non-null result goes to the listener through LOAD_EVALUATION_FINISH. A failed
     * result, a null result or a submit error goes through LOAD_EVALUATION_FAIL. When ads are
     * disabled nothing is sent and the listener is never called.
     */
    public void requestTryFeeds(final TryRequestParams input, final FetchEvaluationListener listener) {
        if (handler == null) {
            return;
        }
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            TaskManager.getInstance().submit("ad_try_feeds", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper mHttpHelper = new HttpHelper();
                    HttpResult<EvaluationModel> mHttpResult = getCRManager().requestTryFeeds(mHttpHelper, input);
                    if (mHttpResult != null && mHttpResult.isSuccess()) {
                        EvaluationModel mEvaluationModel = mHttpResult.getResult();
                        if (mEvaluationModel != null) {
                            EvaluationLocalModel mEvaluationLocalModel = new EvaluationLocalModel();
                            mEvaluationLocalModel.mModel = mEvaluationModel;
                            mEvaluationLocalModel.mListener = listener;
                            Message message = Message.obtain();
                            message.obj = mEvaluationLocalModel;
                            message.what = LOAD_EVALUATION_FINISH;
                            handler.sendMessage(message);
                        } else {
                            requestTryFeedsFailed(listener);
                        }
                    } else {
                        requestTryFeedsFailed(listener);
                    }
                }
            });
        } catch (Exception e) {
            requestTryFeedsFailed(listener);
        }
    }

    /**
     * Delivers the failure on the handler's thread so listeners always get their callbacks there.
     */
    private void requestTryFeedsFailed(FetchEvaluationListener listener) {
        if (handler != null) {
            EvaluationLocalModel mEvaluationLocalModel = new EvaluationLocalModel();
            mEvaluationLocalModel.mListener = listener;
            Message message = Message.obtain();
            message.obj = mEvaluationLocalModel;
            message.what = LOAD_EVALUATION_FAIL;
            handler.sendMessage(message);
        }
    }

    /**
     * Fire-and-forget report of an id and type in the background; the result and any submit error
     * are ignored.
     */
    public void requestViewact(final long id, final int type) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            TaskManager.getInstance().submit("ad_viewact", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper mHttpHelper = new HttpHelper();
                    getCRManager().requestViewact(mHttpHelper, id, type);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends the whole list in one background request; the result and any submit error are ignored.
     */
    public void postBatchStat(final List<StatRequestParams> list) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            TaskManager.getInstance().submit("ad_stat", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper mHttpHelper = new HttpHelper();
                    getCRManager().postBatchStat(mHttpHelper, list);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends a GET with the server's user agent, or an empty one when none was given. With no
     * callback supplied, the default handler in get stores the ip and city id.
     */
    private void fetchLocation(String userAgent){
        Map<String,String> heads = new HashMap<String, String>();
        heads.put("User-Agent", TextUtils.isEmpty(userAgent) ? "" : userAgent);
        get("http://ip.taobao.com/service/getIpInfo.php?ip=myip",heads,null);
    }

    /**
     * Builds a new OkHttpClient for each call and queues the request asynchronously, so callbacks
     * run on an OkHttp thread rather than the main thread. The returned Call can be used to cancel
     * the request.
     */
    private Call get(String url, Map<String, String> headers, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.get().url(url);

        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        Request request = builder.build();
        OkHttpClient okHttpClient = (new OkHttpClient.Builder()).build();
        Call call = okHttpClient.newCall(request);
        // A null callback is replaced by a parser that writes the ip and city id into the cache. A
        // failed request is ignored.
        call.enqueue(callback == null ? new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response != null){
                    ResponseBody body = response.body();
                    if(body != null){
                        JSONObject object = null;
                        try {
                            // Reads the whole body as text; an I/O or JSON error leaves object
                            // null and nothing is stored.
                            object = new JSONObject(body.string());
                        } catch (IOException | JSONException e) {

                        }
                        if(object != null){
                            JSONObject data = object.optJSONObject("data");
                            if(data != null){
                                String ip = data.optString("ip");
                                String cityId = data.optString("city_id");
                                // Both values must be non-empty, so the cache never holds an ip
                                // without its city id from the same response.
                                if(!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(cityId)){
                                    CRCacheManager manager = getCRCacheManager();
                                    manager.setIP(ip);
                                    manager.setCityID(cityId);
                                }
                            }
                        }
                    }
                }
            }
        } : callback);
        return call;
    }

    /**
     * Reads the ip cached by the location lookup; nothing is stored there until a lookup has
     * succeeded.
     */
    public String getIP(){
        return getCRCacheManager().getIP();
    }

    /**
     * Reads the city id cached by the location lookup, not the value given to setCityID.
     */
    public String getCityID(){
        return getCRCacheManager().getCityID();
    }




    /**
     * Returns the stored array itself, so changes made by the caller change the controller's copy.
     */
    public String[] getLocation() {
        return mLocation;
    }

}
