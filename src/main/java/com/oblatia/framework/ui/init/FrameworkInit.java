/*
 * Sets up the framework at application start. init is guarded by the initialized flag so that a
 * second call does nothing. It sets up networking first, then the file store and cache loader,
 * crash handling outside debug, routing, the player, toasts, downloads and the gray filter.
 * initThread, marked with the Thread annotation, sets up image upload, statistics, device DNS, RN
 * skins, logging and emoji. When debug is on and HttpDNS is enabled, a counting interceptor and an
 * activity-created callback share requestUrls and recordRequests: URLs are collected until the
 * first activity is created, then recording stops and the list is logged.
 */
package com.oblatia.framework.ui.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsData;
import com.oblatia.dilutions.data.DilutionsGlobalListener;
import com.oblatia.framework.common.App;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.devicedns.DeviceDnsController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.DefaultInterceptor;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.http.V2Interceptor;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.httpdns.HttpDnsExController;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderConfig;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.http.DefaultRequestInterceptor;
import com.oblatia.framework.ui.http.HttpDnsInterceptor;
import com.oblatia.framework.ui.http.QuavolixHost;
import com.oblatia.framework.ui.http.V2RequestInterceptor;
import com.oblatia.framework.ui.init.http.AesRequestInterceptor;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.rnskin.RNSkinController;
import com.oblatia.framework.ui.utils.GrayColorFliter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.framework.util.CrashManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestExecutorManager;
import com.oblatia.sdk.common.http.volley.toolbox.GzipRequestInterceptor;
import com.oblatia.sdk.common.log.AMYLogBridge;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.oblatia.usopp.annotations.FrameworkApplication;
import com.oblatia.usopp.annotations.Usopp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tv.cjump.jni.DeviceUtils;

/**
 * 框架初始化过程
 *
 */
@Usopp("")
public class FrameworkInit {
    private boolean initialized = false;

    @FrameworkApplication
    public void init() {
        if (!this.initialized) {
            // The flag is set before any step runs, so a step that throws still leaves init marked
            // done and a later call will not retry it.
            this.initialized = true;
            Context context = QuavolixFramework.getContext();
            WebViewController.isFirstTimeUseX5 = true;
            initNetwork();
            FileStoreProxy.init(context);
            QuavolixCacheLoader.init(context);
            // Crash handling is set up only outside debug configuration.
            if (!ConfigManager.getInstance(context).isDebug()) {
                CrashManager.getInstance().init(context);
            }
            ProtocolUIManager.getInstance();
            initDilutions(QuavolixFramework.getContext());
            initPlayer();
            initToast();
            initDownloadManager();
            GrayColorFliter.getInstance().init();

        }
    }

    // 初始化下载控制器
    private void initDownloadManager() {
        DLManager.getInstance(QuavolixFramework.getContext()).init(QuavolixFramework.getApplication());
    }

    // 初始化播放器
    private void initPlayer() {
        try {
            QuavolixPlayerEngine.Instance().init(QuavolixFramework.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void initNetwork() {
        Context context = QuavolixFramework.getContext();
        // The "DisableHttpDNS" status defaults to false. When true, it skips HttpDnsExController
        // and its startup callback, and it is passed inverted to HttpHelper.init and
        // Mountain.setHttpDnsEnabled.
        boolean mDisableHttpDNS = DoorHelper.getStatus(context,
                "DisableHttpDNS", false);

        // initHttpHelper also sets HostConfig, QuavolixHost, the Mountain maker and the Photo
        // controller; initHostConfig, initMountain and the Photo call below repeat that work.
        initHttpHelper(context, mDisableHttpDNS);
        initHostConfig();

        initHttpDns(context, mDisableHttpDNS);
        initMountain(mDisableHttpDNS);

        // 初始化Photo控制器
        PhotoController.getInstance((Context) null).init(QuavolixFramework.getContext());

    }

    @Cost
    private void initMountain(boolean mDisableHttpDNS) {
        // HTTP DNS for Mountain is the inverse of the disable switch.
        Mountain.setHttpDnsEnabled(!mDisableHttpDNS);
        Mountain.setMaker(new MountainMakerImpl());

    }

    @Cost
    private void initHostConfig() {
        // 初始化 host
        HostConfig.setInitializer(new HostInit());
        // The initializer is installed before HostConfig.init is called, the same order that
        // initHttpHelper uses.
        HostConfig.init(QuavolixFramework.getContext());
        QuavolixHost.init();
    }

    @Cost
    private void initHttpDns(Context context, boolean mDisableHttpDNS) {
        // 初始化HTTPDNS服务
        if (!mDisableHttpDNS) {
            HttpDnsExController.getInstance().init(
                    context,
                    ConfigManager.getInstance(context).isDebug());
            QuavolixWatcher.getInstance().addLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {// 监听application的startup的过程
                        @Override
                        public void onActivitySaveInstanceState(
                                Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {

                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                        }

                        @Override
                        public void onActivityCreated(Activity activity,
                                                      Bundle savedInstanceState) {
                            try {
                                // activityCreateCount goes from 0 to 1 on the first created
                                // activity only, so HttpDnsExController.start and the request log
                                // run once and later activities skip the block.
                                if (activityCreateCount == 0) {// 只在第一个页面创建时执行
                                    HttpDnsExController.getInstance().start();
                                    activityCreateCount++;
                                    // Clearing recordRequests under the requestUrls lock pairs
                                    // with the lock in DebugCountHttpInterceptor, so once it is
                                    // false no further URL is added and the loop below reads a
                                    // list that no longer grows.
                                    synchronized (requestUrls) {
                                        recordRequests = false;
                                    }
                                    // The list is filled only in debug, where
                                    // DebugCountHttpInterceptor is registered; otherwise it stays
                                    // empty and nothing is logged.
                                    if (requestUrls.size() > 0) {
                                        StringBuilder requestUrlsLog = new StringBuilder();
                                        requestUrlsLog
                                                .append("application阶段请求的接口可能导致接口请求量暴增：\n");
                                        for (String url : requestUrls) {
                                            requestUrlsLog.append("==>")
                                                    .append(url).append("\n");
                                        }
                                        LogUtils.printLog(requestUrlsLog.toString());

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void initToast() {
        ToastUtils
                .setShowToastConditionListener(new ToastUtils.onShowToastConditionListener() {
                    @Override
                    public boolean canShowToast() {
                        try {
                            // Toasts are refused while the app state is background; if the state
                            // lookup throws, the listener falls through and allows the toast.
                            if (QuavolixWatcher.getInstance().getAppState().isBackground()) {
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
    }

    /**
     * Shared between the startup callback and DebugCountHttpInterceptor; requestUrls also serves
     * as the lock for recordRequests.
     */
    private int activityCreateCount = 0;
    private boolean recordRequests = true;
    private List<String> requestUrls = new ArrayList<String>();

    /**
     * An okhttp interceptor that records each request URL while recordRequests is true and always
     * passes the request on unchanged.
     */
    private class DebugCountHttpInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            synchronized (requestUrls) {
                if (recordRequests) {
                    String url = request.url().toString();
                    requestUrls.add(url);
                }
            }

            return chain.proceed(request);
        }
    }

    /*
     * 初始化HttpHelper及请求拦截器
     */
    @Cost
    private void initHttpHelper(Context context, boolean mDisableHttpDNS) {

        // 调试模式下统计请求
        if (ConfigManager.getInstance(context).isDebug()) {
            // The counting interceptor is added both here and to Mountain, so URLs from both
            // clients land in the same requestUrls list.
            HttpHelper.addInterceptor(new DebugCountHttpInterceptor());
        }

        // The debug-counting and AES interceptors are added before HttpHelper.init; the AES switch
        // is checked again for Mountain below.
        if (AesRequestInterceptor.isEnabled(context)) {
            HttpHelper.addInterceptor(new AesRequestInterceptor());
        }

        HttpHelper.init(context, !mDisableHttpDNS, "utf-8");
        HttpHelper.addHttpInterceptor(new DefaultInterceptor(context));

        // The "append_user_agent" status defaults to true and is handed to V2Interceptor.
        boolean append_user_agent = DoorHelper.getStatus(context, "append_user_agent",
                true);
        HttpHelper.addHttpInterceptor(new V2Interceptor(context, append_user_agent));

        HttpHelper.setCreateInterceptorDataListener(new HttpHelper.CreateInterceptorDataListener() {

            @Override
            public HttpInterceptor.InterceptorData createInterceptorData(String path, int method,
                                     HttpBizProtocol protocol, RequestParams params) {
                // Fields are filled after construction; for a VelmefenProtocol its own map is used
                // instead of generate().
                HttpInterceptor.InterceptorData data = new HttpInterceptor.InterceptorData(null, 0, null, null);
                data.path = path;
                data.method = method;
                data.protocol = protocol;
                data.params = params;
                // A null protocol leaves protocolMap unset.
                if (protocol != null) {
                    if (protocol instanceof VelmefenProtocol) {
                        data.protocolMap = ((VelmefenProtocol) protocol).getMap();
                    } else {
                        data.protocolMap = protocol.generate();
                    }
                }
                return data;
            }
        });

        // 发送请求之前对请求进行修改
        RequestExecutorManager.getInstance().addExecutor(new V2RequestInterceptor());
        RequestExecutorManager.getInstance().addExecutor(new HttpDnsInterceptor());
        RequestExecutorManager.getInstance().addExecutor(new DefaultRequestInterceptor());

        // Gzip is always added to Mountain, ahead of the optional AES and debug interceptors.
        Mountain.addInterceptor(new GzipRequestInterceptor());

        if (AesRequestInterceptor.isEnabled(context)) {
            Mountain.addInterceptor(new AesRequestInterceptor());
        }
        if (ConfigManager.getInstance(context).isDebug()) {
            Mountain.addInterceptor(new DebugCountHttpInterceptor());
        }
        HostConfig.setInitializer(new HostInit());
        HostConfig.init(context);
        QuavolixHost.init();

        Mountain.setMaker(new MountainMakerImpl());
        // 初始化Photo控制器
        PhotoController.getInstance((Context) null).init(QuavolixFramework.getContext());
    }

    public void initAtom() {
    }

    @FrameworkApplication
    @com.oblatia.usopp.annotations.Thread(true)
    public void initThread() {

        initImageUploader();

        initGa();

        // Device DNS starts only when App.isMainApp() holds.
        if (App.isMainApp()) {
            DeviceDnsController.getInstance().start();
        }

        initRnSkin();
        initLog(QuavolixFramework.getContext());

        // 初始化Emoji
        EmojiConversionUtil.getInstance().init(QuavolixFramework.getContext());
    }

    private void initImageUploader() {
        try {
            HttpProtocolHelper protocolHelper = new HttpProtocolHelper(
                    QuavolixFramework.getContext());
            // The protocol is built from HttpProtocolHelper's params and passed into the uploader
            // config; any failure is caught so the remaining initThread steps still run.
            VelmefenProtocol protocol = HttpProtocolHelper
                    .createProtocol(QuavolixFramework.getContext(), protocolHelper.getParams());
            ImageUploaderConfig uploaderConfig = ImageUploaderConfig.newBuilder()
                .setProtocol(protocol)
		        .build();

            ImageUploader.getInstance().init(QuavolixFramework.getContext(), uploaderConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGa() {
        Context application = QuavolixFramework.getContext();
        GaConfig config = new GaConfig();
        // Batching for GaController takes the "GABatch" status, with true as the default.
        config.batch = DoorHelper.getStatus(application,
                "GABatch", true);
        GaController.getInstance(application).init(config);
    }

    @Cost
    private void initDilutions(Context context) {
        // A single config file, "uiInterpreter.conf", is handed to QuavolixDilutions, and "wukong"
        // becomes its default scheme.
        List<String> list = new ArrayList<String>();
        list.add("uiInterpreter.conf");
        QuavolixDilutions.init(context, list);
        QuavolixDilutions.getInstance().setDefaultScheme("wukong");
        QuavolixDilutions.getInstance().setGlobalListener(new DilutionsGlobalListener() {

            @Override
            public boolean onAfterExecute(DilutionsData dilutionsData) {
                return false;
            }

            @Override
            public boolean handleUrl(String url) {
                if (!StringUtils.isEmpty(url) && url.contains("//web/")) {
                    Uri uri = Uri.parse(url);
                    String params = uri.getQueryParameter("params");
                    if (StringUtils.isNull(params)) {
                        QuavolixDilutions.getInstance().handle("oblatia:///web");
                    } else {
                        QuavolixDilutions.getInstance().handle(
                                "oblatia:///web?params=" + Uri.encode(params));
                    }
                }
                return false;
            }

            @Override
            public boolean isIgnoreUrl(String scheme) {
                // 可以拦截一些scheme不用dilutions处理的
                if (StringUtils.isEmpty(scheme) || scheme.contains("//web/")) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onBeforeExecute(DilutionsData dilutionsData) {
                return false;
            }

        });
    }

    private void initRnSkin() {
        RNSkinController.getInstance().init();
    }

    /**
     * Builds a one-line warning from call details. className and methodName are cut to their last
     * dot-separated segment. args keeps only the part before the first ";", split on commas, with
     * each entry reduced by getSimpleName. For example, className "a.b.Foo", methodName "a.b.Bar",
     * method "run" and args "java.lang.String,int;x" log tag + "Bar    Foo.run(String,int)".
     * className, methodName and args must be non-null.
     */
    public void log(String app, String tag, String Message,
                    String className, String methodName, String method,
                    String args) {
        String simpleName = className;
        final String[] split = simpleName.split("\\.");
        // A string made only of dots splits to an empty array, so this check keeps the value
        // unchanged instead of indexing -1.
        if (split.length > 0) {
            simpleName = split[split.length - 1];
        }

        String callerClassName = methodName;
        final String[] split1 = callerClassName.split("\\.");
        if (split1.length > 0) {
            callerClassName = split1[split1.length - 1];
        }

        final String[] split2 = args.split(";")[0].split(",");
        StringBuilder newArgs = new StringBuilder();
        for (int i = 0; i < split2.length; i++) {
            newArgs.append(getSimpleName(split2[i]));
            if (i + 1 < split2.length) {
                newArgs.append(",");
            }
        }
        Log.w(app, tag + callerClassName + "    " + simpleName + "."
                + method + "(" + newArgs.toString() + ")");
    }

    /**
     * Returns the text after the last dot, so "java.lang.String" gives "String"; a name with no
     * dot comes back as it is.
     */
    public String getSimpleName(String name) {
        final String[] split = name.split("\\.");
        if (split.length > 0) {
            name = split[split.length - 1];
        }
        return name;
    }

    private void initLog(Context context) {
        ConfigManager.Environment environment = ConfigManager.getInstance(
                context).getEnvironment();
        boolean isX86Emu = DeviceUtils.isRealX86Arch();

        // PRE_PRODUCT and TEST pass the same arguments, with the first depending on
        // DeviceUtils.isRealX86Arch; every other environment passes false for both.
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            AMYLogBridge.init(context, !isX86Emu, true);
        } else if (environment == ConfigManager.Environment.TEST) {
            AMYLogBridge.init(context, !isX86Emu, true);
        } else {
            AMYLogBridge.init(context, false, false);
        }
    }
}
