/*
 * Backs the order coin bonus screen: claiming coins for an order and loading the bonus activity
 * list, both through OrderUcoinBonusDataManager. Claim results, success or failure, are posted on
 * the default EventBus as UcoinExchangeRetModel rather than sent to the view. List loading reads
 * the view at response time, hides loading and shows the data. On a failed load-more request it
 * sets the footer error, switching to the main thread when needed.
 */
package com.quavolix.ecoucoin.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavolix.ecoucoin.manager.OrderUcoinBonusDataManager;
import com.quavolix.ecoucoin.model.OrderUcoinBonusActivityModel;
import com.quavolix.ecoucoin.model.UcoinExchangeRetModel;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.view.abs.IBaseView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 订单优币活动
 */

public class OrderUcoinBonusActivityPresenter extends AbsPresenter {
    /**
     * Built in each constructor from getContext().
     */
    private OrderUcoinBonusDataManager dataManager;


    public OrderUcoinBonusActivityPresenter(IBaseView baseView) {
        super(baseView);
        dataManager = new OrderUcoinBonusDataManager(getContext());
    }


    public OrderUcoinBonusActivityPresenter(Context context, IBaseView baseView) {
        super(context, baseView);
        dataManager = new OrderUcoinBonusDataManager(getContext());
    }

    /**
     * 申领优币
     *
     * @param orderId 订单id
     */
    public void exchangeUcoin(@NonNull String orderId) {
        // A null or empty order id returns at once: no request is made and no event is posted, so
        // subscribers receive nothing.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        dataManager.loadExchangeResult(orderId, new LoadCallBack() {

            @Override
            public void loadSyccess(Serializable data) {
                postExchangeResult((UcoinExchangeRetModel) data);
            }

            /**
             * 显示申领的结果
             * @param data
             */
            public void postExchangeResult(UcoinExchangeRetModel data) {
                // Posts the server's model unchanged; its result_code tells subscribers which
                // RET_CODE case applies.
                EventBus.getDefault().post(data);
            }

            @Override
            public void loadFail(int error, String msg) {
                // A failure becomes the same event type, with RET_CODE_FAILED (-1) and the error
                // message, so one subscriber method handles both outcomes. The numeric error
                // argument is not carried into the event.
                UcoinExchangeRetModel data = new UcoinExchangeRetModel();
                data.result_code = UcoinExchangeRetModel.RET_CODE_FAILED;
                data.result_msg = msg;
                EventBus.getDefault().post(data);
            }
        });
    }


    /**
     * 验证数据是否有效，目前总是视为有效
     *
     * @param model 优币收益列表模型
     */
    private boolean isValidBonus(OrderUcoinBonusActivityModel model) {
        return true;
    }


    /**
     * 获取优币列表
     *
     * @param requestParams 请求字段:如LIMIT 和OFFSET
     * @param isLoadMore    是否是加载更多
     */
    public void loadBonusActivity(TreeMap<String, String> requestParams, final boolean isLoadMore) {
        // isLoadMore is final so the anonymous callback can use it after the request returns.
        dataManager.loadBonusActivity(requestParams, new LoadCallBack() {

            @Override
            public void loadSyccess(Serializable data) {
                showBonusActivity((OrderUcoinBonusActivityModel) data);
            }

            /**
             * 显示优币列表
             *
             * @param data 数据模型
             */
            public void showBonusActivity(OrderUcoinBonusActivityModel data) {
                // A null view means the result is dropped. The cast requires the view to implement
                // IOrderUcoinBonusView.
                final IOrderUcoinBonusView view = ((IOrderUcoinBonusView) getView());
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (isValidBonus(data)) {
                    view.showData(data);
                    // After each successful response the footer is set to hasMore false and
                    // isError false.
                    view.setFooterState(false, false);
                } else {
                    if (isLoadMore) {
                        view.setFooterState(true, true);
                    }
                }
            }

            @Override
            public void loadFail(int error, String msg) {
                final IOrderUcoinBonusView view = ((IOrderUcoinBonusView) getView());
                if (view == null) {
                    return;
                }

                // On the main thread the view calls run directly; otherwise they are posted
                // through a Handler bound to the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    view.hideLoading();
                    // For a first-page failure only the loading animation is hidden; the footer
                    // error is set only for load-more requests.
                    if (isLoadMore) {
                        view.setFooterState(true, true);
                    }
                } else {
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
