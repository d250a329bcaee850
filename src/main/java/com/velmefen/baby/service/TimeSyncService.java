/*
 * Background service that keeps two polling loops. One syncs the time axis every 30 seconds while
 * unsynced data and a network exist; the other uploads photos and bills every 5 seconds while
 * photos are pending and the network is connected. Each loop runs on its own thread, guarded by a
 * boolean flag that main-thread EventBus handlers set and clear; the thread clears its flag when
 * it exits, so a later start can relaunch it. onCreate registers the EventBus subscriber and a
 * connectivity receiver, onStartCommand starts syncing and loads native libraries, and onDestroy
 * undoes the registrations.
 */
package com.velmefen.baby.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.HuCaiBillModel;
import com.velmefen.baby.event.OpHuCaiTaskEvent;
import com.velmefen.baby.event.SwitchAccountWhenUploadPicEvent;
import com.velmefen.baby.receiver.TimeAixsNetworkJobHelper;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.oblatia.app.common.event.ScreenStatusChangeEvent;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 互播圈同步service：定时同步互播圈，定时上传互采照片和订单
 */
public class TimeSyncService extends Service {

    public static String TAG = TimeSyncService.class.getSimpleName();

    /**
     * Filled by the injection adapter; getController builds one when it is still null.
     */
    @Inject
    public TimeAxisPublishController controller;


    // 是否正在同步中
    protected boolean syncing = false;

    /**
     * Read by the upload thread once per round, so clearing it takes effect only at the loop's
     * next condition check.
     */
    protected boolean uploading = false;

    // 同步周期（毫秒）
    private final long syncIntervalMs = 30 * 1000;
    /**
     * Upload rounds wait 5000 ms before each pass, six times as often as the 30000 ms sync
     * interval.
     */
    private final long uploadIntervalMs = 5 * 1000;

    /**
     * Created once and re-registered in onCreate for connectivity changes.
     */
    TimeAxisNetworkChangeReceiver networkReceiver;
    Thread syncThread;
    Thread uploadThread;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        if(networkReceiver == null){
            networkReceiver = new TimeAxisNetworkChangeReceiver();
        }
        try{
            // Unregistering first keeps the receiver from being registered twice; when it is not
            // registered the platform throws, and the empty catch absorbs that.
            unregisterReceiver(networkReceiver);
        }catch (Exception e){

        }
        IntentFilter net = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, net);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command retries sync; startSync returns at once if a loop is already running,
        // so repeated starts do not add threads.
        startSync();
        loadQuPaiLibs();
        // Returns the base Service restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Load QuPai native libs and init its http client
     */
    private void loadQuPaiLibs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // 配置开启且 cpu 为 x86 时不加载 so 包
                    boolean bCpuX86 = ConfigManager.getInstance(BabyApplication.getContext()).isEnabled() && Build.CPU_ABI.equalsIgnoreCase("x86") ;
                    // Native libraries are skipped only when the config is enabled and the ABI is
                    // exactly x86 (case-insensitive); the HTTP client is initialized in both
                    // cases.
                    if(!bCpuX86){
                        //load libs
                        System.loadLibrary("live-openh264");
                        System.loadLibrary("QuCore-ThirdParty");
                        System.loadLibrary("QuCore");
                    }

                    QupaiHttpFinal.getInstance().initOkHttpFinal();
                }catch(Throwable e){
                    // Any Throwable, including a failed native library load, is reported to
                    // analytics and the crash reporter instead of propagating, so the service
                    // keeps running without the libraries.
                    Map<String, String> analysis = new HashMap<String, String>();
                    analysis.put("code", "404");
                    analysis.put("msg", "load qu pai error:"+e.getMessage());
                    AnalysisClickAgent.onEvent(BabyApplication.getContext(), "zpscsb", analysis);
                    CrashReport.postCatchedException(new Throwable("load qu pai error:"+e.getMessage()));
                }
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new binder on each bind; callers reach this service instance through
        // getService.
        return new TimeSyncServiceBinder();
    }

    public class TimeSyncServiceBinder extends Binder {
        public TimeSyncService getService() {
            return TimeSyncService.this;
        }
    }

    /**
     * 同步互播圈
     */
    private void syncTimeAxis() {
        // Nothing is synced while logged out, but the loop keeps polling until its own condition
        // fails.
        if(BabyApplication.isLoggedIn())
            getController().syncTimeAxis(false);
    }

    /**
     * 停止同步
     */
    public void stopSync() {
        // Only clears the flag: a thread asleep in the loop still wakes, runs one more sync, and
        // exits at the next condition check.
        syncing = false;
    }

    /**
     * 开始同步
     */
    private void startSync() {
        // 避免重复启动
        if (syncing) {
            return;
        }
        // The flag is set on the calling thread before the worker starts, so a second call
        // arriving meanwhile sees true and returns.
        syncing = true;
        if(syncThread != null){
            // Clearing the reference does not stop an earlier thread; that thread ends only
            // through its own loop condition.
            syncThread = null;
        }
        syncThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The condition is checked before each 30 s sleep, so the first sync happens
                    // 30 s after start. Example: with unsynced data and a network, sync runs at 30
                    // s, 60 s and so on, until hasUnsyncedData returns false or the network drops.
                    while (syncing && getController().hasUnsyncedData()
                            && NetWorkStatusUtils.isNetworkAvailable(BabyApplication.getContext())) {
                        Thread.sleep(syncIntervalMs);

                        syncTimeAxis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset on every exit path, normal or exception, so a later startSync can launch a
                // new loop.
                syncing = false;
            }
        });
        syncThread.start();
    }



    public void onEventMainThread(SwitchAccountWhenUploadPicEvent event){
        // When the account changes during an upload, hands the controller its own pending list.
        if(BabyApplication.isLoggedIn())
            getController().onSwitchAccountWhenUpload(getController().getPendingYuerList());
    }

    public void onEventMainThread(ScreenStatusChangeEvent event) {
        // Turning the screen on restarts both loops; each start does nothing if that loop is still
        // running.
        if (event.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            startSync();
            startUpload();
        }
    }

    public void onEventMainThread(OpServiceEvent event) {
        // A false start value only clears the sync flag; the running thread finishes its current
        // round.
        if (event.start) {
            startSync();
        } else {
            stopSync();
        }
    }

    public void onEventMainThread(OpHuCaiTaskEvent event) {
        if (event.success) {
            startUpload();
        } else {
            stopUpload();
        }
    }

    public void onEventMainThread(TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType event) {
        // Any change type other than -1 restarts uploading; -1 is ignored.
        if (event.type != -1) {
            startUpload();
        }
    }

    public void onEventMainThread(UploadPhotoEvent event) {
        // Runs on the main thread, so republish executes there.
        getController().republish(event.photos);
    }

    public static class OpServiceEvent {
        /**
         * Package-private; read by the OpServiceEvent handler.
         */
        boolean start;

        public OpServiceEvent(boolean start) {
            this.start = start;
        }
    }

    public static class UploadPhotoEvent {
        public List<YuerPublishModel> photos;

        public UploadPhotoEvent(List<YuerPublishModel> photos) {
            this.photos = photos;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing both flags makes each loop exit at its next condition check; the threads are
        // not interrupted.
        syncing = false;
        uploading = false;
        syncThread = null;
        try{
            unregisterReceiver(networkReceiver);
        }catch (Exception e){

        }
        EventBus.getDefault().unregister(this);
        // Pauses pending file uploads held by the shared upload utility.
        BabyFileUploadUtil.getInstance(this).pause();
        super.onDestroy();
        stopSync();
    }

    private TimeAxisPublishController getController() {
        // Fallback for when injection has not set the field; the created controller is kept for
        // later calls.
        if (controller == null) {
            controller = new TimeAixsNetworkJobHelper().getController();
        }
        return controller;
    }

    private void startUpload() {
        if (uploading) {
            return;
        }
        // Same guard as startSync: the flag is raised before the thread starts.
        uploading = true;
        if(uploadThread != null){
            uploadThread = null;
        }
        uploadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Each round waits 5 s, uploads photos, then settles bills. This loop checks
                    // isNetworkConnected, while the sync loop checks isNetworkAvailable.
                    while (uploading && NetWorkStatusUtils.isNetworkConnected(getApplicationContext())
                            && getController().hasHuCaiPhotos()) {
                        LogUtils.d("UploadUtil", "check upload");

                        Thread.sleep(uploadIntervalMs);

                        getController().uploadHuCaiPhotos();
                        for (HuCaiBillModel bill : getController().getHuCaiBills()) {
                            // A bill is uploaded once its count equals getHuCaiStatus for its
                            // order id; otherwise it is marked uploaded without sending when
                            // isOlderThanOneDay is true for its create time. Example: count 3 and
                            // status 3 uploads it; count 3, status 2 and two days old marks it;
                            // count 3, status 2 and an hour old waits for the next round.
                            if (bill.getCount() == getController()
                                    .getHuCaiStatus(bill.getOrder_id())) {
                                getController().uploadHuCaiBill(bill.getOrder_id());
                            } else if (HuCaiUtils.isOlderThanOneDay(bill.getCreate_at())) {
                                getController().markHuCaiBillUploaded(bill.getOrder_id());
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset however the loop ends, so the next startUpload can run.
                uploading = false;
            }
        });
        uploadThread.start();
    }


    private void stopUpload() {
        uploading = false;
    }


    public static void startTimeSyncService(Context context) {
        try {
            // Exceptions from starting the service are printed and swallowed, so callers never see
            // a failed start.
            context.startService(new Intent(context, TimeSyncService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
