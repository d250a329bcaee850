/*
 * Loads the user's coin reward list through MyRewardListDataManager and forwards the result to a
 * view that must implement IMyRewardListView. Both constructors create the data manager from the
 * presenter's context. Each load passes an anonymous callback that captures isLoadMore. On success
 * the callback hides the loading animation and shows the page. On failure it hides the animation
 * and, for a load-more request, marks the footer as having an error.
 */
package com.quavolix.ecoucoin.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavolix.ecoucoin.manager.MyRewardListDataManager;
import com.quavolix.ecoucoin.model.RewardListModel;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 获取优币数据和请求接口
 */

public class MyRewardListPresenter extends AbsPresenter {
    /**
     * Created in each constructor from getContext(), after the superclass constructor has run.
     */
    private MyRewardListDataManager dataManager;


    public MyRewardListPresenter(IBaseView baseView) {
        super(baseView);
        dataManager = new MyRewardListDataManager(getContext());
    }

    /**
     * 验证数据是否有效，目前总是视为有效
     * @param model 优币收益列表模型
     */
    private boolean isValidReward(RewardListModel model) {
        return true;
    }

    public MyRewardListPresenter(Context context,IBaseView baseView) {
        super(context,baseView);
        dataManager = new MyRewardListDataManager(getContext());
    }


    /**
     * 获取优币列表
     * @param requestParams 请求字段:如LIMIT 和OFFSET
     * @param isLoadMore 是否是加载更多
     */
    public void loadRewardList(TreeMap<String, String> requestParams, final boolean isLoadMore) {
        // isLoadMore is final so the callback can read it when the response arrives.
        dataManager.loadRewardList(requestParams,new LoadCallBack() {

            @Override
            public void loadSyccess(Serializable data) {
                showRewardList((RewardListModel) data);
            }

            /**
             * 显示优币列表
             * @param data 数据模型
             */
            public void showRewardList(RewardListModel data) {
                // The view is fetched and cast at callback time. A null view means nothing is
                // shown and the callback returns. A view that does not implement IMyRewardListView
                // would throw ClassCastException here.
                final IMyRewardListView view = ((IMyRewardListView) getView());
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (isValidReward(data)) {
                    view.showData(data);
                    // After a successful page the footer is set to no more data and no error.
                    view.setFooterState(false, false);
                } else {
                    if (isLoadMore) {
                        view.setFooterState(true, true);
                    }
                }
            }

            @Override
            public void loadFail(int error, String msg) {
                final IMyRewardListView view = ((IMyRewardListView) getView());
                if (view == null) {
                    return;
                }

                // The failure callback can arrive on any thread. On the main thread the view calls
                // run directly; on any other thread they are posted to a Handler on the main
                // looper, so UI work stays on the UI thread.
                if(Looper.myLooper() == Looper.getMainLooper()){
                    view.hideLoading();
                    // Only a load-more request sets the footer to has-more with an error; a
                    // first-page failure only hides the loading animation.
                    if (isLoadMore) {
                        view.setFooterState(true, true);
                    }
                }else{
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            if (isLoadMore) {
                                view.setFooterState(true, true);
                            }
                        }
                    });
                }


            }
        });
    }

}
