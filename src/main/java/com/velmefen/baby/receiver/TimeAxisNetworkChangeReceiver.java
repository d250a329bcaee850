/*
 * Reacts to connectivity broadcasts for time-axis uploads once the application is ready. Each
 * broadcast classifies the network as none, mobile or wifi and posts a TimeAxisNetworkChangeType
 * of -1, 0 or 1 at once. It also schedules one of three handler messages 2000 ms later. A new
 * broadcast replaces a pending message of the same kind, so quick flapping collapses into one
 * action. When a message fires, the handler starts TimeSyncService and then runs the wifi,
 * restored or break action against publishController. onReceive refreshes publishController on
 * every broadcast, and the handler reads it at fire time.
 */
package com.velmefen.baby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.utils.UpLoadStatusUtil;

import de.greenrobot.event.EventBus;

/**
 * 客户端宝宝时光网络状态监听广播<br>
 *
 */
public class TimeAxisNetworkChangeReceiver extends BroadcastReceiver {

    /**
     * These are message codes for the handler; they only need to differ from each other.
     */
    private final int messageNetBreak = 1000; // 断网
    private final int messageNetConnected = 1009; // wifi链接成功
    private final int messageNetRestored = 1010; // 非wifi网络连接，执行handleNetRestored
    /**
     * Created in the constructor with the no-argument Handler, so it is bound to the Looper of the
     * thread that builds the receiver.
     */
    MHandler handler;

    public TimeAxisPublishController publishController;

    public TimeAxisNetworkChangeReceiver() {
        super();
        handler = new MHandler();
    }

    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The sync service is started before any branch, so it runs for every message kind.
            startSyncService();
            if (msg.what == messageNetConnected) {
                publishController.onWifiConnected();
            } else if (msg.what == messageNetRestored) {
                handleNetRestored();
            } else if (msg.what == messageNetBreak) {
                handleNetBreak();
            }
        }
    }

    public static class TimeAxisNetworkChangeType {
        public int type; // 0有网连接; 1wifi连接 ; -1无网络

        public TimeAxisNetworkChangeType(int type) {
            super();
            this.type = type;
        }

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Before the application is ready nothing is posted or scheduled, and publishController
        // keeps its previous value, which is null on a fresh receiver.
        if (!BabyApplication.isReady()) {
            return;
        }
        publishController = new TimeAixsNetworkJobHelper().getController();
        // 获取网络状态管理器
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取当前WIFI网络状态
        NetworkInfo wifiNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 获取当前手机网络状态
        NetworkInfo mobileNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean wifiIsConnected = false;
        boolean mobileIsConnected = false;
        // Only isConnected counts here, so a network that is still connecting is treated as down.
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            wifiIsConnected = true; // WIFI网络
        }
        if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
            mobileIsConnected = true;// 手机网络
        }
        if (!wifiIsConnected && !mobileIsConnected) { // 断网
            // 通知在统计时光轴的下载类型
            EventBus.getDefault().post(new TimeAxisNetworkChangeType(-1));
            if (handler.hasMessages(messageNetBreak)) {
                handler.removeMessages(messageNetBreak);
            }
            // Removing a pending break first restarts the 2000 ms wait. A wifi or restored message
            // that is already pending is not removed, so it still fires.
            handler.sendEmptyMessageDelayed(messageNetBreak, 2000);
        } else {
            // 通知在统计时光轴的下载类型
            int tempType = 0;
            // Wifi takes priority: with both wifi and mobile up, the type is 1 and the wifi action
            // is scheduled.
            if (wifiIsConnected) { // 从移动网 ---> wifi
                tempType = 1;
            }
            EventBus.getDefault().post(new TimeAxisNetworkChangeType(tempType));
            scheduleNetworkResult(wifiIsConnected);// 延迟2秒执行动作
            // 通知开启同步服务
            EventBus.getDefault().post(new TimeSyncService.OpServiceEvent(true));

        }
    }

    private void scheduleNetworkResult(boolean wifiIsConnected) {
        if (wifiIsConnected) {// 链接wifi
            if (handler.hasMessages(messageNetConnected)) {
                handler.removeMessages(messageNetConnected);
            }
            handler.sendEmptyMessageDelayed(messageNetConnected, 2000);
        } else { // 链接手机网
            if (handler.hasMessages(messageNetRestored)) {
                handler.removeMessages(messageNetRestored);
            }
            handler.sendEmptyMessageDelayed(messageNetRestored, 2000);
        }
    }

    private void startSyncService() {
        // Any exception from starting the service is printed and dropped, so handleMessage still
        // reaches its action.
        try {
            BabyApplication.getInstance();
            Context context = BabyApplication.getContext();
            Intent syncIntent = new Intent(context, TimeSyncService.class);
            BabyApplication.getInstance();
            BabyApplication.getContext().startService(syncIntent); // 开启同步服务
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNetBreak() {
        publishController.pauseUpload(); // 暂停可能在上传的队列
        BabyFileUploadUtil.getInstance(BabyApplication.getContext()).pause(); // 暂停可能在执行的上传
        // After pausing, the status shows NET_BREAK only if the controller still holds pending
        // items; otherwise it is hidden.
        if (publishController.hasPendingYuer()) {
            UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.NET_BREAK);
        } else {
            UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.HIDE);
        }
    }

    private void handleNetRestored() {
        // wifi下执行
        if (PublishNetDefaultChooseUtil.isDefaultWifiOnly() && NetWorkStatusUtils.isWifi(BabyApplication.getContext())) {// 默认wifi上传&&当前wifi
            publishController.resetPauseState(); // 重置UpNetJobHelper暂停状态为false，等待wifi开启后执行上传时使用
            // Status checks run in priority order: uploading, then paused items, then failed, then
            // hidden; the first match wins.
            if (publishController.isUploading()) {// 处于正在上传的队列中，继续操作
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.START);
            } else if (publishController.getPausedCount() > 0) {// 处于暂停队列中，将其移入正在等待上传队列中
                publishController.markCompleted();
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.START);
            } else if (publishController.getFailedYuerCount() > 0) {// 处于失败队列中，提示失败
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
            } else {// 其他情况隐藏
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.HIDE);
            }
            // The uploader is resumed only after the pause flag has been reset above.
            BabyFileUploadUtil.getInstance(BabyApplication.getContext()).resume(); // 恢复可能执行的上传，如果执行当前wifi关闭，暂停状态变为true，无法执行上传操作
        } else {
            publishController.pauseUpload();
            // Same priority order as the wifi branch, but pending items show WIFIPUBLSH instead of
            // being started.
            if (publishController.isUploading()) {// 移除正在上传的队列，将其移入暂停队列中等待唤醒
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING_PAUSE);
            } else if (publishController.getPendingYuerCount() > 0) {// 处于等待队列中，提示等待wifi
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.WIFIPUBLSH);
            } else if (publishController.getFailedYuerCount() > 0) {// 处于失败队列中，提示失败
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
            } else {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.HIDE);
            }
            BabyFileUploadUtil.getInstance(BabyApplication.getContext()).pause();
        }
    }
}
