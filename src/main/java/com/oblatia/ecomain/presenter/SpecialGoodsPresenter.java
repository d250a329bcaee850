/*
 * Loads special goods for an ISpecialGoodsView, either the default set or one coupon's goods, and
 * maps the OnSpecialGoodsLoadListener callbacks onto the view. A true status shows the goods and
 * their extras and sets the state to 0. A false status shows no-data with the server message. A
 * null reply shows no-network or no-data, depending on connectivity. Tips are forwarded to the
 * view unchanged.
 */
package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.http.SpecialGoodsHttpModelImp;
import com.oblatia.ecomain.inf.OnSpecialGoodsLoadListener;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.presenter.view.ISpecialGoodsView;
import com.oblatia.ecomain.presenter.view.SpecialGoodsHttpModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class SpecialGoodsPresenter extends AbsPresenter<ISpecialGoodsView> implements OnSpecialGoodsLoadListener {
    private SpecialGoodsHttpModel httpModel;

    public SpecialGoodsPresenter(ISpecialGoodsView iSpecialGoodsView) {
        super(iSpecialGoodsView);
        httpModel = new SpecialGoodsHttpModelImp();
    }


    /**
     * 加载商品
     */
    public void loadSpecialGoods() {
        // Unlike loadSpecialGoodsById, this does not set the loading state first.
        httpModel.requestSpecialGoods(getContext(), this);
    }

    @Override
    public void onGoodsLoadTips(TaeTipsModel taeTipsModel) {
        getView().showTips(taeTipsModel);
    }

    @Override
    public void onGoodsLoadSuccess(BaseModel<SpecialGoodsModel> data) {
        if(data != null){
            if (data.status){
                getView().showGoods(data.data);
                getView().showGoodsExtras(data.data);
                showGoodsResult(data.data);
            }else{
                // A failed status reports the error code together with the server message.
                getView().updateState(LoadingView.STATUS_NODATA,data.msg);
            }
        }else{
            showGoodsResult((SpecialGoodsModel) null);
        }
    }

    private void showGoodsResult(SpecialGoodsModel data) {
        // Only a null model counts as missing; a non-null model with no goods still sets the state
        // to 0.
        if (data != null){
            getView().updateState(0, null);
        }else{
            /**
             * 判断网络情况
             */
            if(!NetWorkStatusUtils.isNetworkAvailable((getContext()))){
                getView().updateState(LoadingView.STATUS_NONETWORK, null);
            }else{
                getView().updateState(LoadingView.STATUS_NODATA, null);
            }
        }
    }

    @Override
    public void onGoodsLoadStart() {
        // Same fallback as a null reply: at request start the state becomes no-network or no-data
        // until a reply replaces it.
        showGoodsResult((SpecialGoodsModel) null);
    }


    public void loadSpecialGoodsById(long couponId) {
        getView().updateState(LoadingView.STATUS_LOADING,null);
        // The id is sent as its decimal string; for example, 1024 becomes "1024".
        httpModel.requestSpecialGoodsById(getContext(), this, couponId+"");
    }
}
