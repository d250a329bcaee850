/*
 * Loads the coupon tabs for an ISpecialCouponView through SpecialCouponHttpModel.
 * loadSpecialCoupon shows the loading state and sends the request. The OnSpecialTabListener
 * callbacks then show the tabs and pick the view state from whether item_list has entries and
 * whether the network is available.
 */
package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.http.SpecialCouponHttpModelImp;
import com.oblatia.ecomain.inf.OnSpecialTabListener;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.view.ISpecialCouponView;
import com.oblatia.ecomain.presenter.view.SpecialCouponHttpModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class SpecialCouponPresenter extends AbsPresenter<ISpecialCouponView> implements OnSpecialTabListener{
    private SpecialCouponHttpModel httpModel;

    public SpecialCouponPresenter(ISpecialCouponView iSpecialCouponView) {
        super(iSpecialCouponView);
        httpModel = new SpecialCouponHttpModelImp();
    }

    /**
     * 加载网购券tab
     */
    public void loadSpecialCoupon(SpecialCouponFragmentModel fragmentModel) {
        getView().updateState(LoadingView.STATUS_LOADING);
        httpModel.requestSpecialTabs(getContext(), fragmentModel,this);
    }

    private void showCouponTabs(SpecialTabModel specialTabModel){
        if (specialTabModel != null && specialTabModel.item_list != null && specialTabModel.item_list.size() != 0){
            getView().updateState(0);
        }else{
            /**
             * 判断网络情况
             */
            if(!NetWorkStatusUtils.isNetworkAvailable((getContext()))){
                getView().updateState(LoadingView.STATUS_NONETWORK);
            }else{
                getView().updateState(LoadingView.STATUS_NODATA);
            }
        }
    }

    @Override
    public void onTabLoadSuccess(BaseModel<SpecialTabModel> tabModel) {
        // A null reply changes nothing, so the view keeps whatever state it had.
        if(tabModel != null){
            if (tabModel.status){
                // Tabs are passed to the view before the state is chosen, even when item_list is
                // empty.
                getView().showTabs(tabModel.data);
                showCouponTabs(tabModel.data);
            }else{
                getView().updateState(LoadingView.STATUS_NODATA);
            }

        }
    }

    @Override
    public void onTabLoadStart() {
        // A start notice sets no-network or no-data right away, replacing the loading state from
        // loadSpecialCoupon until a successful reply changes it.
        showCouponTabs((SpecialTabModel) null);
    }
}
