/*
 * Reacts to connectivity broadcasts by debouncing them through a Handler, then pausing or resuming
 * publishing and image upload. onReceive reads the wifi and mobile connection states and posts a
 * delayed message: a break after 1 second, or a wifi or reconnect message after 2 seconds.
 * TimeAxisNetworkChangeReceiver$1 sends each code to one of the three handlers below. Those
 * handlers share the injected controller and the BabyQiniuUtil and UpLoadStatusUtil singletons,
 * and pick an upload state from the controller's counts.
 */
package com.velmefen.baby.ui.main.timeaxis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisController;
import com.velmefen.baby.ui.util.BabyQiniuUtil;
import com.velmefen.baby.ui.util.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.util.UpLoadStatusUtil;
import com.oblatia.sdk.core.LogUtils;

import javax.inject.Inject;

/**
 * 接收网络更改状态。管理发布不同的网络状态下发布任务的开始，停止；
 *
 */
public class TimeAxisNetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Filled by BabyApplication.inject in the constructor; the handlers use it without a null
     * check.
     */
    @Inject
    TimeAxisController controller;
    /**
     * These codes must match the literals tested in TimeAxisNetworkChangeReceiver$1.
     */
    private final int networkBreakWhat = 1000;
    private final int wifiConnectedWhat = 1009;
    private final int reconnectWhat = 1010;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the receiver, so
     * the handlers run on that thread.
     */
    Handler handler = new TimeAxisNetworkChangeReceiver$1(this);

    public TimeAxisNetworkChangeReceiver() {
        register();
    }

    /**
     * 注册BabyApplication
     */
    private void register() {
        BabyApplication.inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean isWifi = false;
        boolean isMobile = false;

        if (wifi != null && wifi.isConnected()) {
            isWifi = true;
        }
        if (mobile != null && mobile.isConnected()) {
            isMobile = true;
        }

        if (!isWifi && !isMobile) {
            LogUtils.log("网络断开");
            //延迟处理网络断开
            if (handler.hasMessages(networkBreakWhat)) {
                handler.removeMessages(networkBreakWhat);
            }
            handler.removeMessages(wifiConnectedWhat);
            handler.removeMessages(reconnectWhat);
            handler.sendEmptyMessageDelayed(networkBreakWhat, 1000);
        } else {
            // When wifi and mobile are both connected, isWifi is true and the wifi path is taken.
            scheduleUpload(isWifi);
        }

    }

    /**
     * 上传数据 是wifi下就发布权限内全部任务
     * 是mobile下就module的允许流量上传全部任务
     *
     * @param isWifi
     */
    private void scheduleUpload(boolean isWifi) {
        if (isWifi) {
            LogUtils.log("wifi 连接上传数据，发起wifi发布的任务");
            //已有待处理的消息则先移除，重新延迟2秒
            if (handler.hasMessages(wifiConnectedWhat)) {
                handler.removeMessages(wifiConnectedWhat);
            }
            // A later broadcast within 2000 ms replaces this message, so a burst of broadcasts
            // yields one call. It does not remove a queued break message, so a break at 0 ms
            // followed by wifi at 500 ms runs handleNetworkBreak at 1000 ms and onWifiConnected at
            // 2500 ms.
            handler.sendEmptyMessageDelayed(wifiConnectedWhat, 2000);
        } else { //流量下同理
            LogUtils.log("网络重新连接RePublishEvent");
            if (handler.hasMessages(reconnectWhat)) {
                handler.removeMessages(reconnectWhat);
            }
            handler.sendEmptyMessageDelayed(reconnectWhat, 2000);
        }
    }

    /**
     * 处理网络断开问题，1 暂停发表状态 2 暂停上传图片，
     */
    final void handleNetworkBreak() {
        // Runs on the handler's thread after the 1000 ms delay; publishing and image upload are
        // both paused before the status icon is chosen.
        controller.cancelPublish();
        BabyQiniuUtil.getInstance(BabyApplication.getContext()).pauseUpload();
        //如果有待发布的显示暂停发布图标
        if (controller.isPublishPending()) {
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.NET_BREAK);
            //否则隐藏
        } else {
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.HIDE);
        }
    }

    /**
     * 处理wifi连接上的问题
     */
    final void onWifiConnected() {
        //重先发布任务
        controller.resetPublish();
        // The branches are checked in order: an active task, then waiting items, then failures,
        // then nothing; only the first match sets the status.
        int waitCount = controller.getPublishCount();
        if (controller.hasPublishTask()) {//发布中
            controller.uploadPublishData();
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.START);
            BabyQiniuUtil.getInstance(BabyApplication.getContext()).resumeUpload();
            //发布等待但是前面没有正在发布的,开始新的发布
        } else if (waitCount > 0) {
            controller.uploadPublishData();
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.START);
        } else if (controller.getFailureCount() > 0) {//有发布失败
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.FAILED);
        } else { //隐藏，1没有发布需求，2没有失败任务
            UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.HIDE);
        }
        // In the active-task branch resumeUpload is reached twice. The second call does nothing
        // unless the first left BabyQiniuUtil paused, for example because uploadNext found no
        // network.
        BabyQiniuUtil.getInstance(BabyApplication.getContext()).resumeUpload();
    }


    /**
     * 网路重新连接问题
     */
    final void onNetworkReconnected() {
        // 如果已经选择了
        if (PublishNetDefaultChooseUtil.hasNetChoice()) {
            if (PublishNetDefaultChooseUtil.isNetChoiceAllowed()) {//wifi 或则用户允许流量连接
                controller.resetPublish();
                if (controller.hasPublishTask()) {//发布中
                    controller.uploadPublishData();
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.START);
                    //发布等待但是前面没有正在发布的,开始新的发布
                } else if (controller.getPublishCount() > 0) {
                    controller.uploadPublishData();
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.START);
                } else if (controller.getFailureCount() > 0) {//有发布失败
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.FAILED);
                } else { //隐藏，1没有发布需求，2没有失败任务
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.HIDE);
                }
                BabyQiniuUtil.getInstance(BabyApplication.getContext()).resumeUpload();
            } else { //用户不允许流量连接与wifi连接
                controller.cancelPublish();
                if (controller.hasPublishTask()) {//暂停发布
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.UPLOADING_PAUSE);
                } else if (controller.getTotalCount() > 0) {
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.WIFIPUBLSH);
                } else if (controller.getFailureCount() > 0) {//有发布失败
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.FAILED);
                } else { //隐藏，1没有发布需求，2没有失败任务
                    UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.HIDE);
                }
                BabyQiniuUtil.getInstance(BabyApplication.getContext()).pauseUpload();
            }
        } else {//没有选择过
            controller.cancelPublish();
            if (controller.hasPublishTask()) {//暂停上传
                UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.UPLOADING_PAUSE);
            } else if (controller.getTotalCount() > 0) {//显示wifi时发布图标
                UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.WIFIPUBLSH);
            } else if (controller.getFailureCount() > 0) {
                UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.FAILED);
            } else { //隐藏，1没有发布需求，2没有失败任务
                UpLoadStatusUtil.getInstance().setStatus(UpLoadStatusUtil.UploadState.HIDE);
            }
            BabyQiniuUtil.getInstance(BabyApplication.getContext()).pauseUpload();
        }
    }
}
