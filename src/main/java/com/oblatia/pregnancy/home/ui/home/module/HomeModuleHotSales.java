/*
 * Home module for hot-selling goods, shown in a view pager instead of the list that most sibling
 * modules fill. The title fallback comes from the controller. The pager adapter lives in its own
 * field, is built once from the first data list and is rebound on each content bind.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.HotGoodsAdapter;

import java.util.List;

/**
 * 热卖商品
 */
public class HomeModuleHotSales extends IHomeModule {

    /**
     * Kept apart from the inherited list adapter field. Null until the first bindContent.
     */
    private PagerAdapter adapter3 = null;

    public HomeModuleHotSales(Context context, HomeFragmentController controller,
                              int positionIndex) {
        super(context, controller, positionIndex);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 13;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, controller.getHotSalesTitle2(), b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter3 == null) {
            // The raw List cast passes the wildcard list through unchecked. Later data lists do
            // not reach an existing pager adapter.
            adapter3 = new HotGoodsAdapter((List) datas, context);
        }
        holder.bindViewPager(adapter3);
    }

}
