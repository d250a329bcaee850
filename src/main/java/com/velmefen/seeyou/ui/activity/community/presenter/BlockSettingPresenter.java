/*
 * Loads one block's settings in the background through CommunityHttpManager and reports the
 * outcome to the IBlockSettingView. loadData checks the network first, then shows loading and runs
 * getBlockSetting on a ThreadUtil task; onFinish either fills the UI or falls back to
 * showEmptyOrNetworkError. detach clears the view, and onFinish checks for that so a result
 * arriving after detach is dropped.
 */
package com.velmefen.seeyou.ui.activity.community.presenter;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockSettingModel;
import com.velmefen.seeyou.ui.activity.community.ui.IBlockSettingView;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class BlockSettingPresenter implements IPresenter{
    private CommunityHttpManager httpManager;
    private IBlockSettingView blockSettingView;

    public BlockSettingPresenter(IBlockSettingView blockSettingView) {
        this.blockSettingView = blockSettingView;
        // The view must already return its activity at construction, since the manager is built
        // from that activity's application context.
        httpManager = new CommunityHttpManager(this.blockSettingView.getActivityInstance().getApplicationContext());
    }

    /**
     * @param showErrorTip 需要显示错误提示时为true，通常用于下拉刷新失败
     */
    public void loadData(final int blockId, final boolean showErrorTip) {
        if(!NetWorkStatusUtils.isNetworkAvailable(blockSettingView.getActivityInstance())) {
            // Only a pull-to-refresh call ends the refresh indicator and shows the toast, but the
            // empty or no-network state is applied in both cases.
            if(showErrorTip) {
                blockSettingView.onRefreshComplete();
                ToastUtils.showToastById(blockSettingView.getActivityInstance(), R.string.network_broken);
            }
            showEmptyOrNetworkError();
            return;
        }

        blockSettingView.showLoading();

        //我们使用异步任务来执行网络请求，最后执行完毕将结果回调函数
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(blockSettingView.getActivityInstance(), blockSettingView.getActivityInstance().getClass().getSimpleName(), "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return httpManager.getBlockSetting(new HttpHelper(), blockId);
            }

            @Override
            public void onFinish(Object result) {
                // The view may have been detached while the request was running.
                if (blockSettingView == null) {
                    return;
                }
                blockSettingView.hideLoading();

                HttpResult httpResult = (HttpResult) result;

                // A null result, a missing wrapper or a wrapper whose isSuccess is false all go to
                // the empty/error path; the casts assume the wrapper's data is a
                // BlockSettingModel.
                if(httpResult != null && httpResult.getResult() != null && ((LingganDataWrapper) httpResult.getResult()).isSuccess()) {
                    blockSettingView.fillUI((BlockSettingModel) ((LingganDataWrapper) httpResult.getResult()).data);
                }
                else {
                    showEmptyOrNetworkError();
                }
            }
        });
    }

    /**
     * 没有数据的情况有两种：
     * 1、有网络但是没有数据
     * 2、没有网络，并且没有缓存
     * 这两种情况需要掉用不同的方法进行处理
     */
    private void showEmptyOrNetworkError() {
        // Content already on screen is left in place; connectivity is checked again here to choose
        // between the no-data and no-network states.
        if (!blockSettingView.isDataViewVisible()) {
            if (NetWorkStatusUtils.isNetworkAvailable(blockSettingView.getActivityInstance())) {
                blockSettingView.showNoData();
            } else {
                blockSettingView.showNoneNetwork();
            }
        }
    }


    @Override
    public void detach() {
        blockSettingView = null;
    }
}
