/*
 * Hosts a React Native root view with a loading overlay stacked above it, and starts a React
 * application from settings given either by a link key or by an AdvancedReactConfig. Both entry
 * points copy the settings into fields, build the launch bundle once to normalize params, apply
 * the loading style and call startApplication. That method either skips rendering, starts at once
 * from a local, file or debug bundle, or first downloads the source to disk through a DiskProducer
 * and then starts from the saved file. Render and download outcomes reach the two optional
 * listeners, and markDestroyed only sets a flag checked before starting.
 */
package android.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.quavolix.android.react.ReactLinksManager;
import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.pkg.FacebookReactPackage;
import com.quavolix.android.react.pkg.VelmefenReactBridgePackage;
import com.quavolix.android.react.pkg.VectorIconsPackage;
import com.quavolix.android.react.producers.AbstractProducer;
import com.quavolix.android.react.producers.DiskProducer;
import com.quavolix.android.react.supportlibs.LinearGradient.LinearGradientPackage;
import com.quavolix.android.react.svg.SvgPackage;
import com.quavolix.android.react.utils.ReactUtils;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.cjump.jni.DeviceUtils;

public class AdvancedReactView extends RelativeLayout {

    private final static String TAG = "AdvancedReactView";

    private ReactRootView rootView;
    private LoadingView loadingView;

    private AdvancedReactListener.OnReactRenderListener onReactRenderListener;
    private AdvancedReactListener.OnProducerListener onProducerListener;

    // Create from links.
    private String linksKey;

    // Common properties.
    private String source;
    private String extraSource;
    /**
     * Stays true until a config or link data overwrites it, so the overlay shows by default.
     */
    private boolean showLoading = true;
    private String moduleName;
    private String backgroundColor;
    private String localBundle;
    private String fileBundle;
    @Deprecated
    private Map<String, String> extraParams;
    private String params;
    private boolean debug;

    /**
     * Created on the first download and reused by later startApplication calls on this view,
     * keeping the source it was given when created.
     */
    private DiskProducer diskProducer;

    private List<ReactPackage> reactPackages;

    // Whether the view has been marked as destroyed.
    private boolean destroyed = false;

    public AdvancedReactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public AdvancedReactView(Context context) {
        this(context, null);
    }

    /**
     * Runs from every constructor; createViews must come first because addViews adds the views it
     * creates, and setShowLoading and the getters expect both views to exist.
     */
    private final void init(){
        createViews();
        addViews();
    }

    /**
     * Create the child Views.
     */
    protected void createViews(){
        // default root view
        rootView = new ReactRootView(getContext());
        loadingView = new LoadingView(getContext(), null);
    }

    /**
     * Add the created Views to AdvancedReactView.
     */
    protected void addViews(){
        // default layout params
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
             LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        // add ReactRootView and LoadingView to this layout
        addView(rootView, layoutParams);
        // Added second, so it sits over the root view and covers it while visible.
        addView(loadingView, layoutParams);
    }

    /**
     * Get the ReactRootView which is useful to view render status.
     * @return the ReactRootView
     */
    public final ReactRootView getReactRootView(){
        return rootView;
    }

    /**
     * Ge the LoadingView which is useful to set something.
     * @return the LoadingView
     */
    public final LoadingView getLoadingView(){
        return loadingView;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getSource() {
        return source;
    }

    public String getFileBundle() {
        return fileBundle;
    }

    public String getLocalBundle() {
        return localBundle;
    }

    public String getParams() {
        return params;
    }

    public String getModuleName() {
        return moduleName;
    }

    public List<ReactPackage> getReactPackages() {
        return reactPackages;
    }

    /**
     * To create a React Native Instance from links.
     * @param linksKey It could be found by ReactLinksManager.
     */
    public final void setLinksKey(String linksKey){
        // Fails through assertNotNull when no link data is registered under the key.
        ReactLinksData data = ReactLinksManager.getInstance().findLinkData(linksKey);
        Assertions.assertNotNull(data);
        this.linksKey = linksKey;
        // Link data sets only the common properties; fileBundle, extraParams, debug and
        // reactPackages keep whatever values they already had.
        applyLinksData(data);
        // The returned bundle is discarded. The call still turns empty params into "{}" and a null
        // extraParams into an empty map before startup builds the bundle again.
        buildBundle();
        applyLoadingStyle();
        startApplication();
    }

    /**
     * Build a React Native Instance with AdvancedReactConfig.
     * @param config The AdvancedReactConfig instance.
     */
    public final void applyConfig(AdvancedReactConfig config){
        // Every field is overwritten, so a value the config left unset becomes null or false here.
        this.source = config.getSource();
        this.extraSource = config.getExtraSource();
        this.showLoading = config.isShowLoading();
        this.moduleName = config.getModuleName();
        this.backgroundColor = config.getBackgroundColor();
        this.localBundle = config.getLocalBundle();
        this.params = config.getParams();
        this.fileBundle = config.getFileBundle();
        this.extraParams = config.getExtraParams();
        this.debug = config.isDebugMode();
        this.reactPackages = config.getReactPackages();
        buildBundle();
        applyLoadingStyle();
        startApplication();
    }

    /**
     * In this class it is sent only on paths that end without starting the application: skips,
     * failures and destroyed views.
     */
    protected void notifyRenderFinish(){
        if( getOnReactRenderListener() != null ){
            getOnReactRenderListener().onRenderFinish(this);
        }
    }

    protected void notifyRenderStart(){
        if( getOnReactRenderListener() != null ){
            getOnReactRenderListener().onRenderStart(this);
        }
    }

    private final boolean isDestroyed(){
        return destroyed;
    }

    /**
     * Builds a new instance manager on each call. It applies the bundle settings first, then the
     * five built-in packages, then any caller packages, and turns on developer support only in
     * debug mode.
     */
    protected ReactInstanceManager createReactInstanceManager(){

        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(QuavolixFramework.getApplication());

        if( isDestroyed() ){
            notifyRenderFinish();
        }

        if( !StringUtils.isNull(getLocalBundle()) ){
            builder.setBundleAssetName(getLocalBundle());
            builder.setJSSource(getLocalBundle());
        }

        if( !StringUtils.isNull( getFileBundle() )){
            builder.setJSBundleFile(getFileBundle());
        }

        // Runs after the local bundle branch, so when both are set the source is the last value
        // passed to setJSSource.
        if( !StringUtils.isNull(getSource()) ){
            builder.setJSSource(getSource());
        }

        if( isDebug() ){
            // In debug mode the source is stored as the dev server host; commit writes it
            // synchronously before the manager is built.
            PreferenceManager.getDefaultSharedPreferences(QuavolixFramework.getApplication())
             .edit()
             .putString("debug_http_host", getSource())
             .commit();
        }

        // VelmefenReactBridgePackage is keyed by this view's hashCode so bridge calls can be told
        // apart per view.
        builder.addPackage(new FacebookReactPackage())
         .addPackage(new VelmefenReactBridgePackage(hashCode()))
         .addPackage(new VectorIconsPackage())
         .addPackage(new LinearGradientPackage())
         .addPackage(new SvgPackage())
         .setJSMainModuleName("index.android")
         .setUseDeveloperSupport(isDebug())
         .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        if( getReactPackages() != null ){
            for( ReactPackage rp : getReactPackages() ){
                builder.addPackage(rp);
            }
        }

        final ReactInstanceManager instanceManager = builder.build();

        return instanceManager;
    }

    /**
     * Starts from a bundle that is already available. With no local bundle, no file bundle and
     * debug off there is nothing to load, so it only reports finish.
     */
    private final void startWithoutDownload(){

        LogUtils.log(TAG, "startReactApplicationWithoutDownload() start");

        if( StringUtils.isNull(getLocalBundle()) && StringUtils.isNull(getFileBundle()) && !isDebug() ){
            notifyRenderFinish();
        }else{

            // 创建ReactInstanceManager
            final ReactInstanceManager instanceManager = createReactInstanceManager();

            // 1.删除已下载的Bundle
            try {
                if( isDebug() && instanceManager != null ){

                    // Any failure in locating or deleting this file is only printed, and startup
                    // continues.
                    File file = new File(instanceManager.getDevSupportManager().getDownloadedJSBundleFile());

                    if( file.exists() ){
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 2.设置启动参数
            final Bundle bundle = buildBundle();

            // 3.通知渲染开始
            notifyRenderStart();

            // 4.启动React应用
            getReactRootView().startReactApplication(
                    instanceManager,
                    getModuleName(),
                    bundle);

            // Requires the view's context to be an Activity that also implements
            // DefaultHardwareBackBtnHandler; any other context throws ClassCastException here.
            instanceManager.onHostResume(
                    (Activity) getContext(),
                    (DefaultHardwareBackBtnHandler) getContext()
            );

        }
    }

    /**
     * Chooses among three paths. An exception on the way, including one from startWithoutDownload,
     * is printed and reported as render finish.
     */
    private final void startApplication(){

        try {

            LogUtils.log(TAG, "startReactApplication() start");

            ConfigManager.Environment environment = ConfigManager.getInstance(getContext()).getEnvironment();

            // 正式环境下的x86真机不启动RN
            if( DeviceUtils.isRealX86Arch() && environment == ConfigManager.Environment.PRODUCT ){

                notifyRenderFinish();

            }else{

                // Starts at once in debug mode, when there is no source to download, or when a
                // file bundle is already set. For example, a non-debug view with a source and no
                // file bundle takes the download branch.
                if( isDebug() || StringUtils.isNull( getSource() ) || !StringUtils.isNull(getFileBundle()) ){

                    startWithoutDownload();

                }else{

                    if( diskProducer == null ){
                        diskProducer = new DiskProducer( getContext(), getSource(), new AbstractProducer.ProducerListener() {
                            @Override
                            public void onException(String path, Exception e) {
                                // The file at the failed path is deleted before the error is
                                // reported, and render finish follows.
                                FileUtils.deleteFile(path);
                                if( getOnProducerListener() != null ){
                                    getOnProducerListener().onProduceError(path, e);
                                }
                                notifyRenderFinish();
                            }

                            @Override
                            public void onFinish(String path) {
                                if( isDestroyed() ){

                                    LogUtils.log(TAG, "ReactView was destoryed.");

                                    notifyRenderFinish();
                                }else{

                                    LogUtils.log(TAG, "startReactApplication disk cache onFinish() start");

                                    // Setting fileBundle lets startWithoutDownload pass its bundle
                                    // check, and makes any later startApplication call start
                                    // directly without downloading again.
                                    fileBundle = path;
                                    startWithoutDownload();
                                    // The produce-finish callback fires only after
                                    // startWithoutDownload has returned.
                                    if( getOnProducerListener() != null ){
                                        getOnProducerListener().onProduceFinish(path);
                                    }
                                }
                            }
                        } );
                    }
                    // Passes null; the outcome is reported through the listener above.
                    diskProducer.produce(null);
                }

            }

        }catch(Exception e){
            e.printStackTrace();
            notifyRenderFinish();
        }
    }

    private void applyLinksData(ReactLinksData data){
        source = data.getSource();
        extraSource = data.getExtraSource();
        showLoading = data.isShowLoading();
        moduleName = data.getModuleName();
        backgroundColor = data.getBackgroundColor();
        localBundle = data.getLocalBundle();
        params = data.getParams();
    }

    protected void applyLoadingStyle(){
        setShowLoading(showLoading);
        applyBgColor(backgroundColor);
    }

    /**
     * Returns -1 when the string is empty or when parseColor yields -1. Any other result is
     * applied to the overlay both as its color field and as its view background.
     */
    public int applyBgColor(String bgColor){

        int color = -1;
        if (!StringUtils.isEmpty(bgColor)) {
            color = ReactUtils.parseColor(bgColor);
            if( loadingView != null && color != -1 ){
                loadingView.setBgColor(color);
                loadingView.setBackgroundColor(color);
            }
        }
        return color;
    }

    /**
     * Uses loadingView without a null check, so it must not run before createViews.
     */
    public void setShowLoading(boolean v){
        if( v ){
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the launch bundle. It holds a nativeProps bundle of environment, device, channel and
     * user values, and a nativeParams bundle from the params JSON merged with extraParams; each
     * extraParams entry is also copied to the top level.
     */
    private final Bundle buildBundle(){

        Bundle bundle = new Bundle();
        Bundle nativeProps = new Bundle();

        // 设置参数
        ConfigManager.Environment environment = ConfigManager.getInstance(getContext()).getEnvironment();
        // env codes: TEST gives 1, PRE_PRODUCT gives 3, and any other environment, PRODUCT
        // included, gives 2.
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            nativeProps.putInt("env", 3);
        } else if (environment == ConfigManager.Environment.TEST) {
            nativeProps.putInt("env", 1);
        } else {
            nativeProps.putInt("env", 2);
        }
        nativeProps.putString("platform", "android");
        nativeProps.putBoolean("debug", isDebug());
        nativeProps.putString("auth", FrameworkDocker.getInstance().getAuth());
        nativeProps.putString("deviceid", com.oblatia.sdk.core.DeviceUtils.getDeviceId(QuavolixFramework.getContext()));
        nativeProps.putString("channelID", ChannelUtil.getChannelId(QuavolixFramework.getContext()));
        nativeProps.putString("myclient", ChannelUtil.getMyClient(QuavolixFramework.getContext()));
        nativeProps.putInt("mode", FrameworkDocker.getInstance().getMode());
        nativeProps.putString("v", PackageUtil.getVersionName(QuavolixFramework.getContext()));
        nativeProps.putInt("themeid", FrameworkDocker.getInstance().getThemeId());
        nativeProps.putLong("userid", FrameworkDocker.getInstance().getUserId());
        // True only when the real user id is above zero; an id of 0 gives false.
        nativeProps.putBoolean("hasLogin", FrameworkDocker.getInstance().getRealUserId() > 0);

        nativeProps.putString("RNSource",getSource());
        nativeProps.putString("RNLocalBundle",getLocalBundle());

        bundle.putBundle("nativeProps", nativeProps);

        // Writes back to the field, so getParams returns "{}" from then on.
        if (StringUtils.isNull(getParams())) {
            // 防止JSON解析异常
            params = "{}";
        }

        if( extraParams == null ){
            extraParams = new HashMap<>();
        }

        final JSONObject jsonObj = JSON.parseObject(getParams());

        // Entries replace params keys of the same name. For example, params {"a":"1"} with
        // extraParams {a=2} yields a = "2" in nativeParams.
        for( Map.Entry<String, String> entry : extraParams.entrySet() ){
            bundle.putString( entry.getKey(), entry.getValue() );
            jsonObj.put( entry.getKey(), entry.getValue() );
        }

        bundle.putBundle("nativeParams", ReactUtils.jsonToBundle(jsonObj));

        // 日志中不输出auth
        Bundle loggedProps = new Bundle(nativeProps);
        // The copy is a separate bundle, so removing auth from it leaves the nativeProps that are
        // sent unchanged.
        loggedProps.remove("auth");
        LogUtils.log(TAG,"RN初始化-nativeParams:" + jsonObj.toJSONString() + ",nativeProps:" + JSON.toJSONString(loggedProps));

        return bundle;
    }

    public void setOnReactRenderListener(AdvancedReactListener.OnReactRenderListener onReactRenderListener) {
        this.onReactRenderListener = onReactRenderListener;
    }

    public AdvancedReactListener.OnReactRenderListener getOnReactRenderListener() {
        return onReactRenderListener;
    }

    public void setOnProducerListener(AdvancedReactListener.OnProducerListener onProducerListener) {
        this.onProducerListener = onProducerListener;
    }

    public AdvancedReactListener.OnProducerListener getOnProducerListener() {
        return onProducerListener;
    }

    /**
     * Only sets the flag. A start already under way continues, but a download that finishes later
     * reports render finish instead of starting the application.
     */
    public void markDestroyed(){
        this.destroyed = true;
    }
}
