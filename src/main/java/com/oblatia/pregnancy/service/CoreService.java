/*
 * Long-lived Android service that keeps account, reminder and tool data and open-screen ad
 * handling in step with app-wide events. onCreate injects its Lazy dependencies, registers with
 * EventBus, runs one virtual login sync, schedules a background reminder reload and creates the
 * dynamic system-change receiver; onDestroy unregisters from EventBus and unregisters the
 * receiver. The onEventMainThread handlers, run by EventBus on the main thread, respond to
 * network, login, virtual-id, time and foreground or background events by calling into the
 * managers through Lazy.get, so each dependency is built only when a handler first needs it.
 * onBind returns a binder that gives bound clients this service instance.
 */
package com.oblatia.pregnancy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.VirtualIdEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.interceptor.ImageloaderInterceptors;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.ImageLoaderAvatarInterceptor;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.my.ReminderController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.receiver.PregnancySysChangeDynamicReceiver;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.pregnancy.tools.event.TimeChangeEvent;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class CoreService extends Service {

    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<AvatarManager> avatarManager;
    @Inject
    Lazy<LoginController> loginController;
    @Inject
    Lazy<ReminderController> reminderController;
    @Inject
    Lazy<JumperUtil> promotionJumperUtil;
    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject
    Lazy<AntenatalCareController> antenatalCareController;
    @Inject
    Lazy<VaccineController> vaccineController;
    private PregnancySysChangeDynamicReceiver dynamicReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to come first, because every Lazy field used below stays null until it
        // runs.
        PregnancyApp.inject(this);
        // Registration comes after injection, since the event handlers read the injected fields.
        EventBus.getDefault().register(this);
        loginController.get().syncVirtualLogin(this);//启动服务时，自动登录一次
        initLocalReminders();
        registerDynamicReceiver();
    }

    private void initLocalReminders(){
        // The reload runs as the TaskManager task "init_local_reminders" rather than on onCreate's
        // main thread.
        TaskManager.getInstance().submit("init_local_reminders", new HttpRunnable() {

            @Override
            public void run() {
                reminderController.get().reloadAndReschedule();
            }
        });
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
         // START_STICKY asks the system to recreate the service after killing it, and
         // onStartCommand may then receive a null intent, which this method ignores.
         return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind makes a new binder, and every one of them returns this same service instance.
        return new QuavoLixServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterDynamicReceiver();
    }

    /**
     * Only connected events act: the virtual login is synced again and an avatar image interceptor
     * is added for the current user id, configured from thumb mode, Wi-Fi state, picture quality
     * and the avatar timestamp.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event.connected) {
            loginController.get().syncVirtualLogin(this);
            ImageloaderInterceptors.getInstance().addInterceptor(ImageLoaderAvatarInterceptor.newBuilder()//头像
                    .setContext(this)
                    .setUrl(String.valueOf(accountManager.get().getUserId()))
                    .setRoundAvatar(BeanManager.getInstance().isThumbMode(this))//是否节省流量模式下
                    .setDisableCdnRewrite(NetWorkStatusUtils.isWifi(this))//是否wifi
                    .setImageQuality(BeanManager.getInstance().getPictureQuality(this))
                    .setTimestamp(avatarManager.get().getTimestamp())
                    .build());
        }
    }
    /**
     * 注册系统变化广播接收器
     */
    private void registerDynamicReceiver() {
        // The receiver is created at most once per service instance and is given the application
        // context.
        if (dynamicReceiver == null) {
            dynamicReceiver = new PregnancySysChangeDynamicReceiver(PregnancyApp.getContext());
        }
    }

    /**
     * 注销系统变化广播接收器
     */
    private void unregisterDynamicReceiver() {
        if (dynamicReceiver != null) {
            dynamicReceiver.unregister();
        }
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        try {
            // Background ad handling needs the guide flag to be false (it reads as true when never
            // stored), a logged-in user, and isOldLogin false; any exception is printed and
            // swallowed inside this handler.
            boolean shouldShow = FileStoreProxy.getBoolean("should_show_guide", true);
            if (!shouldShow && accountManager.get().getLoginUser() != null && !accountManager.get().isOldLogin()) {
                CRController.getInstance().getOpenScreenManager().handleOpenScreenAppBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(VirtualIdEvent event){
        MessageManager2.getInstance().onAccountLogin();
        // After notifying the message manager, antenatal care data and the vaccine list are
        // reloaded; the argument 2 is passed through unchanged.
        antenatalCareController.get().loadAllData(true);
        vaccineController.get().requestVaccineList(this, 2);
    }

    public void onEventMainThread(LoginEvent event) {
        MessageManager2.getInstance().onAccountLogin();

        // Menstrual records sync on a background task through that task's HTTP helper, while the
        // reminder reload below runs right away on the main thread without waiting for the sync.
        TaskManager.getInstance().submit("sysRemote", new HttpRunnable() {

            @Override
            public void run() {
                menstrualTimeManager.get().syncMenstrualRecords(getHttpHelper(),
                        accountManager.get().getUserId());
            }
        });
        reminderController.get().reloadAndReschedule();
    }

    public void onEventMainThread(TimeChangeEvent event) {
        // The static receiver posts this event on date, time and timezone changes, so reminders
        // are reloaded and rescheduled against the new clock.
        reminderController.get().reloadAndReschedule();
    }

    public void onEventMainThread(AppForgroundEvent event) {
        try {
            boolean shouldShow = FileStoreProxy.getBoolean("should_show_guide", true);

            // The foreground path uses the same gating as the background handler, then requests an
            // open-screen ad in awaken mode.
            if (!shouldShow && accountManager.get().getLoginUser() != null && !accountManager.get().isOldLogin()) {
                CRRequestConfig crRequestConfig = new CRRequestConfig(
                        CRBaseReqInfo.newBuilder()
                                .withIswake(OpenScreenManager.Mode.AWAKEN.value())
                                .withLocalKucunKey(1000)
                                .build()
                );
                crRequestConfig.setEnableOpenScreenAD();
                crRequestConfig.setOnOpenScreenListener(new OnOpenScreenListener() {
                    @Override
                    public void onStart(CRModel crModel) {

                    }

                    @Override
                    public void onShowComplete(CRModel crModel) {

                    }

                    @Override
                    public void onClickAD(CRModel crModel, boolean isLikeTalent) {
                        try {
                            // The click is sent with the application context rather than the
                            // service, and the tag "kpgg"; the other listener callbacks are left
                            // empty.
                            promotionJumperUtil.get().handleCrModelClick(getApplicationContext(), crModel, "kpgg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseAD(CRModel crModel) {

                    }

                    @Override
                    public void noAd() {

                    }
                });
                // The splash image, logo and bottom view ids come from AppSwitcher.
                CRController.getInstance().getOpenScreenManager().handleOpenScreenAppForground(
                        crRequestConfig, AppSwitcher.getSplashImageViewId(), AppSwitcher.getSplashLogoViewId(), AppSwitcher.getSplashBottomViewId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder handed to bound clients; getService returns the enclosing service.
     */
    public class QuavoLixServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }
}
