/*
 * Binds an ADEntity row in a multi-type list to a FeedsRectItemView ad card. convert reads the
 * entity's CRModel and request config and fills a FeedsRectItemView.Params with image sizes from
 * HomeItemCRManager and a show-report flag. It then wraps the row's rl_ad_container in a new
 * FeedsRectItemView and hands it the params. A row whose entity holds no CRModel is not bound at
 * all, so a recycled container keeps what it showed before.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.globalsearch.adapter.TabVisible;
import com.oblatia.globalsearch.entity.ADEntity;

public class ADDelegate extends AMultiAdapterDelegate {
    /**
     * May be null; convert then treats the tab as visible.
     */
    private TabVisible tabVisible;

    public ADDelegate(RecyclerView.Adapter adapter, TabVisible tabVisible) {
        super(adapter);
        this.tabVisible = tabVisible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_feeds_rect_item;
    }

    @Override
    public int getItemType() {
        // Item type 10 routes ADEntity rows to this delegate; the other delegates here use 1, 2,
        // 8, 11 and 12.
        return 10;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        ADEntity adItem = (ADEntity) item;
        CRModel adModel = adItem.getAD();
        if (adModel != null) {
            FeedsRectItemView.Params entity = new FeedsRectItemView.Params();
            // The ordinal is shifted down by one when wrapped, so a model with ordinal 3 is passed
            // as 2.
            entity.data = new CRDataModel(adModel, adModel.ordinal - 1);
            entity.feedsAdapter = null;
            entity.crRequestConfig = adItem.getConfig();
            entity.imageWidth = HomeItemCRManager.getImageWidth(b);
            entity.mSmallImageWidth = HomeItemCRManager.getSmallImageWidth(b);
            entity.mSmallImageHeight = HomeItemCRManager.getSmallImageHeight(b);
            entity.iconWH = HomeItemCRManager.getIconWH(b);

            if (entity.crRequestConfig != null) {
                entity.onCRRemoveListener = entity.crRequestConfig.getOnCRRemoveListener();
            }
            // With no TabVisible the card always reports being shown; otherwise it reports only
            // while the tab is visible.
            entity.mReportShow = tabVisible != null ? tabVisible.isTabVisible() : true;

            // The id is fully qualified because the imported R is com.quavolix.crsdk.R, which
            // supplies the layout, while the container id comes from the globalsearch R. A new
            // view wrapper is built on every bind.
            FeedsRectItemView view = new FeedsRectItemView(b, helper.getView(com.oblatia.globalsearch.R.id.rl_ad_container));
            view.setData(entity);
        }
    }
}
