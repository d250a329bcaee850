/*
 * Drives the coin mall screen by asking for mall data from the network or cache, tips, the coin
 * balance and a red envelope, then pushing each result to the view. The presenter is its own
 * OnLoadFinishedListener, so mall data, tips and balance come back through its callback methods,
 * while the red envelope uses an anonymous callback. Starting a mall load puts the view into the
 * loading state. updateLoadingState settles that state once data or a failure arrives.
 */
package com.quavolix.ecoucoin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.quavolix.ecoucoin.http.CoinMallModleImp;
import com.quavolix.ecoucoin.listener.OnLoadFinishedListener;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.abs.CoinMallHttpModle;
import com.quavolix.ecoucoin.model.abs.CoinMallView;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.model.RedEnvelopeDo;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.view.redenvelope.RedEnvelopeModel;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.Serializable;

public class CoinMallPresenter extends AbsPresenter<CoinMallView>
        implements OnLoadFinishedListener {

    /**
     * Created in the constructor as CoinMallModleImp; every load method in this presenter goes
     * through it.
     */
    private CoinMallHttpModle httpModel;
    private RedEnvelopeModel redEnvelopeModel;

    public CoinMallPresenter(CoinMallView view) {
        super(view);
        httpModel = new CoinMallModleImp();
        redEnvelopeModel = new RedEnvelopeModel();
    }

    /**
     * 請求商城數據
     */
    public void loadCoinMall(boolean hasNetWork) {
        // The view shows the loading state first. updateLoadingState later replaces it, reached
        // through onCoinMallLoaded or onLoadFailed.
        getView().updateLoading(LoadingView.STATUS_LOADING);
        // The caller decides connectivity: true fetches from the network, false reads the cached
        // copy.
        if (hasNetWork) {
            httpModel.loadCoinMallData(getContext(), this);
        } else {
            httpModel.loadCoinMallCacheData(getContext(), this);
        }
    }

    /**
     * 優惠券数据读取
     */
    public void loadTipsCacheData() {
        httpModel.loadtipsCacheData(getContext(), this);
    }

    /**
     * 获取优币数量
     */
    public void fetchCoinNumber() {
        httpModel.getCoinNumber(getContext(), this);
    }

    /**
     * Sends each section of the model to the view, then settles the loading indicator from how
     * much data arrived.
     */
    @Override
    public void onCoinMallLoaded(CoinMallModel model) {
        getView().updateBanner(model.banner_list);
        getView().updateCategroy(model.category_list);
        getView().updateItem(model);
        getView().updateShopWindows(model);
        getView().updateSlogan(model);
        getView().updateTitle(model);
        updateLoadingState(model);
    }

    /**
     * && binds tighter than ||, so the test reads: model is null, or categories, shop windows and
     * items are all null or empty. Example: no categories and no shop windows but 3 items gives
     * the content state 0. All three empty gives STATUS_NONETWORK without a network and
     * STATUS_NODATA with one.
     */
    private void updateLoadingState(CoinMallModel model) {
        if (model == null ||
                (model.category_list == null || model.category_list.size() == 0) &&
                        (model.shopwindow_list == null || model.shopwindow_list.size() == 0) &&
                        (model.item_list == null || model.item_list.size() == 0)) {
            if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                getView().updateLoading(LoadingView.STATUS_NONETWORK); //无网络
            } else {
                getView().updateLoading(LoadingView.STATUS_NODATA); //请求错误
            }
        } else {
            getView().updateLoading(0); //显示内容
        }
    }

    /**
     * A failed load is treated as no data, so the view shows the no-network or no-data state
     * according to the connection at that moment.
     */
    @Override
    public void onLoadFailed() {
        updateLoadingState(null);
    }

    @Override
    public void onTipsLoaded(TaeTipsModel taeTipsModel) {
        getView().updateTips(taeTipsModel);
    }

    /**
     * Shows the balance as text and stores it per user under the key made of the user id followed
     * by coin, for example 42coin for user 42.
     */
    @Override
    public void onCoinNumberLoaded(int number) {
        getView().updateCoinNumber(number + "");
        SharedPreferencesUtil.saveInt(BeanManager.getInstance().getUserId(getContext()) + "coin", number, getContext());
    }

    /**
     * Requests the red envelope. Every outcome calls updateRedEnvelope: with the model only when
     * it has a non-empty picture URL, and with null otherwise or on failure.
     */
    public void loadRedEnvelope() {
        redEnvelopeModel.loadRedEnvelope(new ReLoadCallBack() {
            @Override
            public void loadSyccess(String tag, Serializable date) {
                showRedEnvelope(tag, (RedEnvelopeDo) date);
            }

            public void showRedEnvelope(String tag, RedEnvelopeDo model) {
                if (model != null && !TextUtils.isEmpty(model.getPictureUrl())) {
                    getView().updateRedEnvelope(model);
                } else {
                    getView().updateRedEnvelope(null);
                }
            }

            @Override
            public void loadFail(int error, String msg) {
                Log.i(getClass().getSimpleName(), "loadFail: code = " + error + " msg = " + msg);
                getView().updateRedEnvelope(null);
            }

            @Override
            public Class<RedEnvelopeDo> getDataClass() {
                return RedEnvelopeDo.class;
            }
        });
    }
}
