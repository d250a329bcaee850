package com.oblatia.pregnancy.app;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.proxy.CommunityJumpListener;
import com.oblatia.pregnancy.proxy.CompatInit;
import com.oblatia.pregnancy.proxy.EcoJumpListener;
import com.oblatia.pregnancy.proxy.PregnancyHomeJumpListener;
import com.oblatia.pregnancy.proxy.PregnancyHomeUserInfoListener;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.push.manager.PushLoginManager;
import com.oblatia.pregnancy.service.CoreService;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.LogUtils;
import com.quavolix.crsdk.CRController;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 主进程的应用初始化：把孕期主模块接到各模块上（跨模块的实现与监听、账号状态监听、http拦截），
 * 再在用户同意隐私政策后启动消息模块与核心服务。
 * <p>
 * 由PregnancyApp.onCreate调用；若有页面在初始化完成前就创建了，也由页面创建时补调。
 * 未同意隐私政策时，同意后由setPrivacyAgreed(true)、initAfterPrivacyAgreed()接着完成。
 */
public class ApplicationInit {
    private static final String TAG = "ApplicationInit";

    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<CompatInit> compatInit;
    @Inject
    Lazy<PushLoginManager> pushLoginManager;
    @Inject
    Lazy<CommunityJumpListener> communityJumpListener;
    @Inject
    Lazy<EcoJumpListener> ecoJumpListener;
    @Inject
    Lazy<PregnancyHomeJumpListener> pregnancyHomeJumpListener;
    @Inject
    Lazy<PregnancyHomeUserInfoListener> pregnancyHomeUserInfoListener;
    @Inject
    Lazy<WebViewShareHandler> webViewShareHandler;

    private Context context;
    private volatile boolean initialized = false;
    private boolean privacyAgreed = false;
    private boolean servicesStarted = false;

    private static final class Holder {
        static final ApplicationInit instance = new ApplicationInit();
    }

    public static ApplicationInit getInstance() {
        return Holder.instance;
    }

    ApplicationInit() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void initApplication(Context appContext) {
        if (initialized) {
            return;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        PregnancyApp.inject(this);

        // 跨模块的实现（ProtocolInterpreter）、事件分发的监听
        compatInit.get().init(context);
        CommunityEventDispatcher.getInstance().setListener(communityJumpListener.get());
        EcoEventDispatcher.getInstance().setListener(ecoJumpListener.get());
        PregnancyHomeJumpDispatcher.getInstance().setJumpListener(pregnancyHomeJumpListener.get());
        PregnancyHomeJumpDispatcher.getInstance().setUserInfoListener(pregnancyHomeUserInfoListener.get());
        // 电商交易（阿里百川）
        AliTaeManager.get().init(context);
        // 广告（欢迎页的initConfigByServer与各页的广告请求都要在此之后）
        CRController.getInstance().init(context);

        // 账号登录、登出、切换身份时通知各处
        accountManager.get().addAccountStatusCallback(compatInit.get());
        accountManager.get().addAccountStatusCallback(pushLoginManager.get());

        // 可疑用户的接口返回由拦截器处理
        HttpHelper.addInterceptor(new SeeyouDoubtfulUserInterceptor(context));
        // 分享前后的处理与统计
        SocialService.getInstance().addShareInterceptor(new ShareHandler());
        // 网页的分享
        WebViewController.getInstance().setWebViewListener(webViewShareHandler.get());

        initialized = true;
        LogUtils.info(TAG, "application initialized");

        // 隐私政策已同意（或无需弹出）时直接启动，否则等同意后由setPrivacyAgreed(true)、initAfterPrivacyAgreed()启动
        setPrivacyAgreed(MainController.shouldShowPrivacyPolicy());
        initAfterPrivacyAgreed();
    }

    /**
     * 记下用户是否已同意隐私政策
     */
    public synchronized void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * 同意隐私政策后的初始化：消息模块与核心服务，只做一次
     */
    public synchronized void initAfterPrivacyAgreed() {
        if (!initialized || !privacyAgreed || servicesStarted) {
            return;
        }
        servicesStarted = true;
        MessageManager2.getInstance().init2();
        startCoreService(context);
    }

    /**
     * 启动常驻的核心服务（虚拟登录、本地提醒、系统变化的广播接收）
     */
    public static void startCoreService(Context context) {
        context.startService(new Intent(context, CoreService.class));
    }
}
