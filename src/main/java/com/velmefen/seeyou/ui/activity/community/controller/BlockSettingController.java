/*
 * Turns broadcast subscription on or off for a batch of blocks. setBlockBroadcast and
 * setBlockBroadcastInBackground share the checks in checkBroadcastRequest and the request in
 * requestBlockBroadcast. They differ only in how the task is submitted: the first shows a progress
 * dialog on the "community" queue, and the second goes through submitNetworkTask.
 * requestBlockBroadcast calls the listener from the task's thread, removes local pushes when
 * broadcast is turned off, and posts its toast to the UI thread.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IMessageFunction;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.List;

public class BlockSettingController extends CommunityBaseController {
    private CommunityHttpManager httpManager = new CommunityHttpManager(QuavolixFramework.getContext());

    /**
     * Both callbacks get back the original id list and the requested flag, so one listener can
     * tell which batch and which direction finished.
     */
    public interface OnBlockBroadcastChangeListener {
        void onBroadcastChanged(List<Integer> blockIds, boolean broadcast);

        void onBroadcastChangeFailed(List<Integer> blockIds, boolean broadcast);
    }

    /**
     * The progress text depends on the direction: subscribing or unsubscribing.
     */
    public void setBlockBroadcast(final Activity activity, final List<Integer> blockIds, final boolean broadcast, final OnBlockBroadcastChangeListener listener) {
        if (!checkBroadcastRequest(blockIds, broadcast, listener)) {
            return;
        }
        submitWithProgress(activity, broadcast ? "正在订阅" : "正在退订", "community", "change-block-broadcast-status", new HttpRunnable() {
            @Override
            public void run() {
                requestBlockBroadcast(activity, getHttpHelper(), blockIds, broadcast, listener);
            }
        });
    }

    private boolean checkBroadcastRequest(List<Integer> blockIds, boolean broadcast, OnBlockBroadcastChangeListener listener) {
        // A null or empty id list fails at once through the listener, with no toast, and no task
        // is submitted.
        if (blockIds == null || blockIds.size() == 0) {
            if (listener != null) {
                listener.onBroadcastChangeFailed(blockIds, broadcast);
            }
            return false;
        }

        // The network check uses the application context; without a network the user sees a toast
        // and the listener gets a failure.
        if (!NetWorkStatusUtils.isNetworkAvailable(FrameworkApplication.getContext())) {
            ToastUtils.showToastRes(FrameworkApplication.getContext(), com.velmefen.seeyou.p_community.R.string.network_broken);
            if (listener != null) {
                listener.onBroadcastChangeFailed(blockIds, broadcast);
            }
            return false;
        }

        return true;
    }

    /**
     * Same checks as setBlockBroadcast but no progress dialog; activity must still be non-null,
     * because a successful request calls activity.runOnUiThread.
     */
    public void setBlockBroadcastInBackground(final Activity activity, final List<Integer> blockIds, final boolean broadcast, final OnBlockBroadcastChangeListener listener) {
        if (!checkBroadcastRequest(blockIds, broadcast, listener)) {
            return;
        }
        submitNetworkTask("change-block-broadcast-status", new HttpRunnable() {
            @Override
            public void run() {
                HttpHelper httpHelper = getHttpHelper();
                requestBlockBroadcast(activity, httpHelper, blockIds, broadcast, listener);
            }
        });
    }

    private void requestBlockBroadcast(final Activity activity, HttpHelper httpHelper, final List<Integer> blockIds, final boolean broadcast, final OnBlockBroadcastChangeListener listener) {
        // Success needs the wrapper's own isSuccess as well as a non-null HTTP result.
        final HttpResult<LingganDataListWrapper<Object>> result = httpManager.submitBatchOperation(httpHelper, blockIds, broadcast);
        if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
            if (listener != null) {
                // The listener is told before the toast is scheduled, on the task's thread rather
                // than the UI thread.
                listener.onBroadcastChanged(blockIds, broadcast);
            }
            // 退订时去除推送
            if (!broadcast) {
                // Turning broadcast off also asks IMessageFunction to drop community pushes for
                // these ids.
                ProtocolInterpreter.getDefault().create(IMessageFunction.class).unCommunityBroadcast(blockIds);
            }
            final int resId = broadcast ? com.velmefen.seeyou.p_community.R.string.open_block_broadcast_success : com.velmefen.seeyou.p_community.R.string.close_block_broadcast_success;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When subscribing, otherShow is tried first and the toast appears only if it
                    // returns false; unsubscribing always shows the toast.
                    if (!broadcast || !ProtocolInterpreter.getDefault().create(IMessageFunction.class).otherShow(activity, 4)) {
                        ToastUtils.showToastRes(BeanManager.getInstance().getContext(), resId);
                    }
                }
            });
        } else {
            // On failure only the listener is told; no toast is shown.
            if (listener != null) {
                listener.onBroadcastChangeFailed(blockIds, broadcast);
            }
        }
    }
}
