/*
 * Loads a secondary category page for an ISecondaryClsView through SecondaryClsHttpModel and turns
 * its callbacks into view states. A non-empty item_list is shown and the state is set to 0. A
 * false status or an empty list shows no-data with the server message. A missing response falls
 * back to no-network or no-data, depending on connectivity.
 */
package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.http.SecondaryClsHttpModelImp;
import com.oblatia.ecomain.inf.OnSecondaryClsListener;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.presenter.view.ISecondaryClsView;
import com.oblatia.ecomain.presenter.view.SecondaryClsHttpModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class SecondaryClsPresenter extends AbsPresenter<ISecondaryClsView> implements OnSecondaryClsListener {
    private SecondaryClsHttpModel httpModel;

    public SecondaryClsPresenter(ISecondaryClsView iSecondaryClsView) {
        super(iSecondaryClsView);
        httpModel = new SecondaryClsHttpModelImp();
    }

    public void loadSecondaryClass(String categoryId, boolean isNetwork) {
        // The loading state is shown only when isNetwork is false. The flag is passed on to the
        // request, and onSecondarySuccess hands its own isNetwork value to showClassifyData.
        if (!isNetwork) {
            getView().updateState(LoadingView.STATUS_LOADING, null);
        }
        httpModel.requestSecondaryClass(getContext(), categoryId, isNetwork, this);
    }

    public void loadSecondaryClassList() {
        httpModel.requestClassList(getContext(), this);
    }

    @Override
    public void onSecondarySuccess(BaseModel<SecondClassifyModle> secondClassifyResultBaseModel, boolean isNetwork) {
        //数据成功返回之后，需要告诉view层，并且让其隐藏等待界面
        if (secondClassifyResultBaseModel != null) {
            if (secondClassifyResultBaseModel.status) {
                SecondClassifyModle secondClassifyModle = secondClassifyResultBaseModel.data;
                if (secondClassifyModle != null && secondClassifyModle.item_list != null && secondClassifyModle.item_list.size() != 0) { // 有返回数据
                    getView().showClassifyData(secondClassifyModle, isNetwork);
                    handleClassifyData(secondClassifyModle);
                } else {
                    getView().updateState(LoadingView.STATUS_NODATA, secondClassifyResultBaseModel.msg);
                }
            } else {
                getView().updateState(LoadingView.STATUS_NODATA, secondClassifyResultBaseModel.msg);
            }
        } else { // 网络请求出问题
            handleClassifyData((SecondClassifyModle) null);
        }
    }


    @Override
    public void onSecondaryStart() {
        // When the request starts, the view is set to no-network or no-data at once; a later
        // successful reply replaces that state.
        handleClassifyData((SecondClassifyModle) null);
    }

    @Override
    public void onSecondaryTips(TaeTipsModel tipsModel) {
        // 通知提示tips
        getView().showTips(tipsModel);
    }

    private void handleClassifyData(SecondClassifyModle secondClassifyModle) {
        if (secondClassifyModle != null) {
            getView().updateState(0, null);
        } else {
            /**
             * 判断网络情况
             */
            if (!NetWorkStatusUtils.isNetworkAvailable((getContext()))) {
                getView().updateState(LoadingView.STATUS_NONETWORK, null);
            } else {
                getView().updateState(LoadingView.STATUS_NODATA, null);
            }
        }


    }
}
