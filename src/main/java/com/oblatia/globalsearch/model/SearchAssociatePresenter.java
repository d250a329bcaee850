/*
 * Requests keyword suggestions through SearchManager and hands the returned associate items to the
 * view. A response with no body, and any failure, leave the view untouched, so it keeps whatever
 * list it showed before.
 */
package com.oblatia.globalsearch.model;

import com.oblatia.globalsearch.entity.SearchAssociateEntity;
import com.oblatia.globalsearch.manager.SearchManager;
import com.oblatia.period.base.presenter.BasePresenter;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.CallResponse;
import com.oblatia.sdk.common.http.mountain.Callback;

import java.util.List;

public class SearchAssociatePresenter extends BasePresenter<SearchAssociatePresenter.IView> {

    private SearchManager mSearchManager;

    public SearchAssociatePresenter(IView view) {
        super(view);
        mSearchManager = SearchManager.getInstance();
    }

    /**
     * The returned Call is not kept, so this presenter has no way to cancel a request once it is
     * sent.
     */
    public void requestAssociateList(String keyword) {
        mSearchManager.searchAssociate(keyword, new Callback<SearchAssociateEntity>() {
            @Override
            public void onResponse(Call<SearchAssociateEntity> call, CallResponse<SearchAssociateEntity> response) {
                SearchAssociateEntity data = response.body();
                if (null != data) {
                    view.showSearchAssociateList(data.getAssociate());
                }
            }

            @Override
            public void onFailure(Call<SearchAssociateEntity> call, Throwable t) {

            }
        });
    }

    /**
     * Implemented by the screen that displays the suggestion list.
     */
    public interface IView {
        void showSearchAssociateList(List<SearchAssociateEntity.AssociateItem> dataList);
    }

}
